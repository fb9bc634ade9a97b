/*
 * Builds the settings screen. After binding, finishCreateView fills an optional more-app banner
 * and hides the upgrade button when the user is pro or ads are off, while onViewClick dispatches
 * each bound tap by view id. The dialog kept in proLayer is shared by the click handler, the
 * restore flow in huifu, setAfter, showPro and onBackPressed. Pro status lives in the "pro"
 * preference; isPro caches it, onResume rereads it, and setViewAfter then hides the upgrade entry
 * and tightens the layout. Several calls cast the host activity to MainActivity, so the fragment
 * must live inside one.
 */
package com.lb.naming.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.lb.naming.MainActivity;
import com.lb.naming.R;
import com.lb.naming.activity.AboutActivity;
import com.lb.naming.activity.CollectActivity;
import com.lb.naming.application.App;
import com.lb.naming.base.BaseFragment;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.PreferenceUtil;
import com.lb.naming.view.MoreAppViewHolder;
import com.ms.banner.Banner;

import java.util.ArrayList;

import per.goweii.anylayer.AnyLayer;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.wv_setting)
    WebView wb;

    @BindView(R.id.iv_setting_getpro)
    ImageView iv_setting_getpro;

    @BindView(R.id.iv_policy_tips)
    ImageView iv_policy_tips;

    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;

    @BindView(R.id.rly_moreapp)
    ConstraintLayout rly_moreapp;
    @BindView(R.id.banner_more)
    Banner banner_more;
    @BindView(R.id.iv_more_app_close)
    ImageView iv_more_app_close;
    @BindView(R.id.iv_more_app_ad)
    ImageView iv_more_app_ad;
    /**
     * Current upgrade dialog, or the post-purchase layer once pro; null until one is created.
     */
    AnyLayer proLayer;
    /**
     * Read when the fragment object is constructed; onResume reloads it so later preference
     * changes are picked up.
     */
    boolean isPro = PreferenceUtil.getBoolean("pro", false);
    boolean toPay = false;
    boolean isReq = false;
    /**
     * Time of the last accepted tap, shared by all debounced buttons; starting at 0 lets the first
     * tap through.
     */
    private long currentTime = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Once the user closes the banner, the "banShowMoreAppBanner" flag keeps it hidden on
        // every later creation.
        if (!PreferenceUtil.getBoolean("banShowMoreAppBanner", false)){
            if (BFYConfig.getMoreAppPics() != null){
                setMoreApp(BFYConfig.getMoreAppPics());
            }else {
                // Cached images are used when the config already has them; otherwise they are
                // fetched, and the callback checks isAdded so the banner is not touched once the
                // fragment has left its activity.
                BFYRequest.getMoreAppPic(new BFYRequestListener.getMoreAppPicResult() {
                    @Override
                    public void onResult(boolean isSuccess, ArrayList<String> imageList) {
                        if (isAdded()){
                            setMoreApp(imageList);
                        }
                    }
                });
            }
            BFYMethod.setShowMoreApp(rly_moreapp);
        }else {
            banner_more.setVisibility(View.GONE);
            iv_more_app_close.setVisibility(View.GONE);
            iv_more_app_ad.setVisibility(View.GONE);
        }
        // The upgrade button stays visible only for a non-pro user while CommonUtil.isShowAd() is
        // true; every other case hides it.
        if (!PreferenceUtil.getBoolean("pro",false)){
            if (!CommonUtil.isShowAd()) {
                iv_setting_getpro.setVisibility(View.GONE);
            }
        }else {
            iv_setting_getpro.setVisibility(View.GONE);
        }
    }
    public void setMoreApp(ArrayList<String> imageList){
        MoreAppViewHolder holder = new MoreAppViewHolder();
        // Pages through the given image list, drawing each page with a fresh MoreAppViewHolder.
        banner_more.setPages(imageList,holder).setBannerStyle(0).start();
    }

    @OnClick({R.id.iv_more_app_close,R.id.iv_setting_getpro, R.id.rly_feedback, R.id.rly_l_collect, R.id.rly_l_about, R.id.rly_share, R.id.rly_score, R.id.rly_moreapp})
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Closing is not debounced: it saves the ban flag and hides the banner, its close
            // button and its ad image at once.
            case R.id.iv_more_app_close:
                PreferenceUtil.put("banShowMoreAppBanner",true);
                banner_more.setVisibility(View.GONE);
                iv_more_app_close.setVisibility(View.GONE);
                iv_more_app_ad.setVisibility(View.GONE);
                break;
            case R.id.iv_setting_getpro:
                // With currentTime at 1000, a tap at 1300 is dropped (300 < 500) without moving
                // currentTime, and a tap at 1600 is accepted and becomes the new reference. The
                // window is shared, so a tap on another row within 500 ms is dropped too.
                if (System.currentTimeMillis() - currentTime < 500) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                // For a pro user the tap still resets the debounce time but opens nothing. The
                // price and original price come from remote config, with "18" and "66" as
                // fallbacks; the dialog's buy button hands off to MainActivity.checkToPay and its
                // back button runs huifu.
                if (!isPro) {
                    ((MainActivity) getActivity()).TXMD("pro_setting");
                    proLayer = App.getPro(BFYConfig.getOtherParamsForKey("money", "18"), BFYConfig.getOtherParamsForKey("original_price", "66"), 3, getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.ll_getpro_get:
                                    ((MainActivity) getActivity()).checkToPay();
                                    break;
                                case R.id.iv_pop_proback:
                                    huifu();
                                    break;
                            }
                        }
                    });
                    proLayer.show();
                }
        break;
            case R.id.rly_feedback:
            if (System.currentTimeMillis() - currentTime < 500) {
                return;
            }
            currentTime = System.currentTimeMillis();
            // requireActivity throws if the fragment is detached, and the cast requires the host
            // to be a BFYBaseActivity.
            BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeFeedBack);
            break;
            case R.id.rly_l_collect:
            if (System.currentTimeMillis() - currentTime < 500) {
                return;
            }
            currentTime = System.currentTimeMillis();
            startActivity(new Intent(getActivity(), CollectActivity.class));
            break;
            case R.id.rly_l_about:
            if (System.currentTimeMillis() - currentTime < 500) {
                return;
            }
            currentTime = System.currentTimeMillis();
            startActivity(new Intent(getActivity(), AboutActivity.class));
            break;
            case R.id.rly_score:
            if (System.currentTimeMillis() - currentTime < 500) {
                return;
            }
            currentTime = System.currentTimeMillis();
            BFYMethod.score(requireActivity());
            break;
            case R.id.rly_share:
            if (System.currentTimeMillis() - currentTime < 500) {
                return;
            }
            currentTime = System.currentTimeMillis();
            BFYMethod.share(requireActivity());
            break;
            case R.id.rly_moreapp:
            if (System.currentTimeMillis() - currentTime < 500) {
                return;
            }
            currentTime = System.currentTimeMillis();
            BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeMoreApp);
            break;
    }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks the pay library to restore earlier purchases and handles only success. It saves the pro
     * flag, closes any open dialog, replaces it with the pro-show layer, switches the layout to
     * its pro form and calls MainActivity.setToMain.
     */
    public void huifu() {
        PayUtil.restorePay((AppCompatActivity) requireActivity(), new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                PreferenceUtil.put("pro", true);
                if (proLayer != null && proLayer.isShow()) {
                    proLayer.dismiss();
                }
                proLayer = App.getProShow(getActivity());
                isPro = true;
                setViewAfter();
                ((MainActivity) getActivity()).setToMain();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the policy tip dot whenever the locally saved policy value differs from the one in
        // remote config.
        if (!PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            iv_policy_tips.setVisibility(View.VISIBLE);
        } else {
            iv_policy_tips.setVisibility(View.INVISIBLE);
        }
        // Both flags are reread on every resume, so changes made while the fragment was in the
        // background take effect.
        toPay = PreferenceUtil.getBoolean("toPay", false);
        isPro = PreferenceUtil.getBoolean("pro", false);
        if (isPro) {
            setViewAfter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Replaces proLayer with the post-purchase layer without changing isPro or the layout.
     */
    public void showPro(Context context) {
        proLayer = App.getProShow(context);
    }

    /**
     * Returns false after dismissing a showing layer and true when none was showing, so the caller
     * can tell whether this press closed a layer.
     */
    public boolean onBackPressed() {
        if (proLayer != null && proLayer.isShow()) {
            proLayer.dismiss();
            return false;
        } else {
            return true;
        }
    }

    /**
     * ll_setting's params are cast to RelativeLayout.LayoutParams, so it must sit directly in a
     * RelativeLayout or this throws ClassCastException. The 20 dp margin is converted to pixels
     * for the current density.
     */
    public void setViewAfter() {
        iv_setting_getpro.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_setting.getLayoutParams();
        params.topMargin = CommonUtil.dpToPx(getResources(), 20);
        ll_setting.setLayoutParams(params);
    }

    /**
     * Does the same pro switch as a successful restore in huifu, but the "pro" preference is not
     * saved here and setToMain is not called.
     */
    public void setAfter() {
        if (proLayer != null && proLayer.isShow()) {
            proLayer.dismiss();
        }
        proLayer = App.getProShow(getActivity());
        isPro = true;
        setViewAfter();
    }
}
