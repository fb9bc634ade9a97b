/*
 * Shows one of three fragments at a time in the single container fl_container and hides the
 * others. showTab adds a fragment the first time it is shown, commits at once, records the shown
 * index in current and selects the matching bottom icon. The three bottom icons and setToMain
 * reach the tabs only through showTab. Back presses go first to the shown fragment. A successful
 * payment stores two Pro flags and tells the settings fragment.
 */
package com.lb.naming;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.lb.naming.base.BaseActivity;
import com.lb.naming.fragment.ExNameFragment;
import com.lb.naming.fragment.GetNameFragment;
import com.lb.naming.fragment.SettingFragment;
import com.lb.naming.util.PreferenceUtil;

/**
 * The app's frame: three tabs, 起名 (GetNameFragment), 测名 (ExNameFragment) and 设置
 * (SettingFragment).
 */
public class MainActivity extends BaseActivity {

    ImageView iv_item_1;
    ImageView iv_item_2;
    ImageView iv_item_3;
    WebView wb;
    ImageView iv_policy_tips;

    GetNameFragment getNameFragment = new GetNameFragment();
    ExNameFragment exNameFragment = new ExNameFragment();
    SettingFragment settingFragment = new SettingFragment();
    /**
     * The order here fixes the tab indexes: 0 is getNameFragment, 1 is exNameFragment, 2 is
     * settingFragment. onClick and onBackPressed depend on that order.
     */
    Fragment[] fragments = {getNameFragment, exNameFragment, settingFragment};
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped by the equality check.
     */
    int current = -1;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With the swipe-back gesture off, a sideways swipe cannot close the main frame.
        getSwipeBackLayout().setEnableGesture(false);
        showTab(0);
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing and commits no transaction.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                // A fragment is added only once, because adding an already added fragment makes
                // the fragment manager throw. Later calls only show or hide it.
                if (!fragments[i].isAdded()) {
                    transaction.add(R.id.fl_container, fragments[i]);
                }
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the change right away, so isAdded is already true for this fragment
        // when showTab runs again.
        transaction.commitNow();
        current = index;
        iv_item_1.setSelected(index == 0);
        iv_item_2.setSelected(index == 1);
        iv_item_3.setSelected(index == 2);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_item_1:
                showTab(0);
                break;
            case R.id.iv_item_2:
                showTab(1);
                break;
            case R.id.iv_item_3:
                showTab(2);
                break;
        }
    }

    public void TXMD(String unit) {
    }

    /**
     * Pays for Pro from the settings tab; a success unlocks everything and reloads the name deck.
     */
    public void checkToPay() {
        // The price comes from the service's "money" parameter, and "18" is used when the service
        // gives none.
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("money", "18"), new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                // Both the "pro" and "newpro" flags are set to true, then the settings tab
                // refreshes through setAfter.
                PreferenceUtil.put("pro", true);
                PreferenceUtil.put("newpro", true);
                settingFragment.setAfter();
            }
        });
    }

    public void setToMain() {
        showTab(0);
    }

    /**
     * The shown tab first closes its own layer; only when it had none does back leave the app.
     */
    @Override
    public void onBackPressed() {
        // leave starts as true, so back leaves the app when current matches no tab, for example
        // -1.
        boolean leave = true;
        if (current == 0) {
            leave = getNameFragment.onBackPressed();
        } else if (current == 1) {
            leave = exNameFragment.onBackPressed();
        } else if (current == 2) {
            leave = settingFragment.onBackPressed();
        }
        if (leave) {
            super.onBackPressed();
        }
    }
}
