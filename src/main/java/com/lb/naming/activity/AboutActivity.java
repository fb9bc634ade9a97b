/*
 * About screen that shows the app name, a version line built from the package version name and the
 * library's dependency version, and the app icon. On open it runs a silent update check and shows
 * a dialog only when an update exists. It marks a privacy-policy tip when the stored policy value
 * differs from the remote config value. Clicks on the bound buttons go to onClcik, which closes
 * the screen, runs a throttled manual update check, or opens the user agreement or privacy page;
 * opening the privacy page also records the current policy value.
 */
package com.lb.naming.activity;

import android.animation.Animator;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lb.naming.BuildConfig;
import com.lb.naming.R;
import com.lb.naming.base.BaseActivity;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.view.SYTextView;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.syt_app_name)
    SYTextView syt_app_name;
    @BindView(R.id.iv_about_icon)
    ImageView iv_about_icon;
    @BindView(R.id.iv_policy_tips)
    ImageView iv_policy_tips;
    private boolean hasNew = false;
    private int mVersion = 0;
    /**
     * Time of the last accepted update-button tap, used by onClcik to throttle repeat checks.
     */
    private long currentTime = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            syt_app_name.setText(AppUtils.getAppName());
            // Produces text such as "Version 1.2 / x", where x is whatever the library returns for
            // BuildConfig.relyVersion.
            tv_version.setText("Version " + pi.versionName + " / "+BFYMethod.getRelyVersion(BuildConfig.relyVersion));
            mVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        iv_about_icon.setImageResource(CommonUtil.getAppIcon());
        //在这里检查更新
        BFYMethod.getUpdateType(false, false, showUpdateType -> {
            if (showUpdateType != com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone) {
                showUpdateDialog(showUpdateType == com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
        });
        // Because WelcomeActivity seeds the stored value with "1" when the remote key is missing,
        // while this comparison defaults to "", a missing key leaves "1" against "" and the tip
        // stays visible.
        if (!PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey
                ("PrivacyPolicy", ""))) {
            iv_policy_tips.setVisibility(View.VISIBLE);
        } else {
            iv_policy_tips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The two branches build the same layout but behave differently. The forced dialog ignores
     * outside touches and stays open after Update. The optional one closes on an outside touch and
     * dismisses itself when Update is tapped. Neither can be closed with Back.
     */
    private void showUpdateDialog(boolean isForceUpdate) {
        if (isForceUpdate) {
            AnyLayer.with(AboutActivity.this).contentView(R.layout.popwindow_update).cancelableOnTouchOutside(false)
                    .cancelableOnClickKeyBack(false).backgroundColorInt(getResources().getColor(R.color
                    .update_bg)).gravity(Gravity.CENTER).defaultContentAnimDuration(1000L).contentAnim(new LayerManager.IAnim() {
                @Override
                public Animator inAnim(View content) {
                    return AnimHelper.createAlphaInAnim(content);
                }

                @Override
                public Animator outAnim(View content) {
                    return AnimHelper.createAlphaOutAnim(content);
                }
            }).bindData(new LayerManager.IDataBinder() {
                @Override
                public void bind(AnyLayer anyLayer) {
                    // In this branch isForceUpdate is true, so "not now" is always hidden.
                    anyLayer.getView(R.id.syt_notnow).setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
                }
            }).onClick(R.id.syt_update, new LayerManager.OnLayerClickListener() {
                @Override
                public void onClick(AnyLayer anyLayer, View v) {
                    BFYMethod.updateApk(AboutActivity.this);
                }
            }).onClick(R.id.syt_notnow, new LayerManager.OnLayerClickListener() {
                @Override
                public void onClick(AnyLayer anyLayer, View v) {
                    anyLayer.dismiss();
                }
            }).show();
        } else {
            AnyLayer.with(AboutActivity.this).contentView(R.layout.popwindow_update).cancelableOnTouchOutside(true)
                    .cancelableOnClickKeyBack(false).backgroundColorInt(getResources().getColor(R.color
                    .update_bg)).gravity(Gravity.CENTER).defaultContentAnimDuration(1000L).contentAnim(new LayerManager.IAnim() {
                @Override
                public Animator inAnim(View content) {
                    return AnimHelper.createAlphaInAnim(content);
                }

                @Override
                public Animator outAnim(View content) {
                    return AnimHelper.createAlphaOutAnim(content);
                }
            }).bindData(new LayerManager.IDataBinder() {
                @Override
                public void bind(AnyLayer anyLayer) {
                    // In this branch isForceUpdate is false, so "not now" is always visible.
                    anyLayer.getView(R.id.syt_notnow).setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);
                }
            }).onClickToDismiss(R.id.syt_update, (anyLayer, v) -> {
                BFYMethod.updateApk(AboutActivity.this);
            }).onClick(R.id.syt_notnow, new LayerManager.OnLayerClickListener() {
                @Override
                public void onClick(AnyLayer anyLayer, View v) {
                    anyLayer.dismiss();
                }
            }).show();
        }
    }

    @OnClick({R.id.about_back, R.id.syt_update, R.id.tv_sytk, R.id.tv_yszc})
    public void onClcik(View view) {
        switch (view.getId()) {
            case R.id.about_back:
                finish();
                break;
            case R.id.syt_update:
                // Taps within 1000 ms of the last accepted tap are ignored. For example, taps at 0
                // ms and 600 ms run one check, while a third tap at 1200 ms runs another.
                if (System.currentTimeMillis() - currentTime < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                // The manual check passes true as the second flag. A None result shows a "latest
                // version" toast; any other result, including a forced update, opens the optional
                // dialog.
                BFYMethod.getUpdateType(false, true, showUpdateType -> {
                    if ((showUpdateType == com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone)) {
                        ToastUtils.showShort(getResources().getString(R.string.lastest_version));
                    } else {
                        showUpdateDialog(false);
                    }
                });

                break;
            case R.id.tv_sytk:
                BFYMethod.openUrl(AboutActivity.this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeUserAgreement);
                break;
            case R.id.tv_yszc:
                // Saving the current remote value hides the tip now and keeps it hidden on later
                // visits until the remote value changes.
                iv_policy_tips.setVisibility(View.INVISIBLE);
                PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
                BFYMethod.openUrl(AboutActivity.this, com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypePrivacy);
                break;
        }
    }
}
