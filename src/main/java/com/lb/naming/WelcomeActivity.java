/*
 * Splash screen that gates startup behind a notice dialog and a permission dialog, records whether
 * phone-state access was granted, runs the library's startup reporting and ad initialisation, then
 * either shows a splash ad or opens MainActivity. Control flows from initView through the dialogs
 * (and possibly the system permission request answered in onRequestPermissionsResult) into
 * startInitData, whose callback picks showSplashAd or startToMain. The "PhoneState" preference is
 * written by the permission paths and read by startInitData. startToMain can be reached from the
 * skip button, the ad's skip callback and the init callback, and returns early when MainActivity
 * is already on top.
 */
package com.lb.naming;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lb.naming.base.BaseActivity;
import com.lb.naming.test.CardMode;
import com.lb.naming.util.CommonUtil;
import com.lb.naming.util.DBManager;
import com.lb.naming.util.DialogClickInterface;
import com.lb.naming.util.DictionaryUtil;
import com.lb.naming.util.NotifyUtil;
import com.lb.naming.util.PreferenceUtil;

import java.util.ArrayList;

public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    ViewGroup container;
    @BindView(R.id.iv_splash_icon)
    ImageView iv_splash_icon;
    @BindView(R.id.skip_view)
    TextView skipView;



    private ArrayList<CardMode> cardModes;
    //开屏请求到广告
    private boolean isAdLoaded = false;
    private int mVersion = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Swipe-back is disabled here so the splash cannot be dismissed by a gesture.
        getSwipeBackLayout().setEnableGesture(false);
        iv_splash_icon.setImageResource(CommonUtil.getAppIcon());
        // The skip button jumps straight to startToMain, even before any ad has appeared.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startToMain();
            }
        });
        // If the package lookup fails, mVersion keeps its default of 0.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            mVersion = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // "app_version" holds the version name for which the notice was accepted. It is empty on a
        // first install, so the dialogs run on first launch and again whenever the name changes,
        // e.g. stored "1.0" against current "1.1".
        String version = SPUtils.getInstance().getString("app_version", "");
        if (TextUtils.isEmpty(version) || !version.equals(AppUtils.getAppVersionName())) {
            NotifyUtil.showNoticeDialog(WelcomeActivity.this, new DialogClickInterface() {
                @Override
                public void onKnow() {
                    // The version is saved before the permission dialog, so the next launch skips
                    // both dialogs even if that dialog is refused.
                    SPUtils.getInstance().put("app_version", AppUtils.getAppVersionName());
                    NotifyUtil.closeNoticeDialog();
                    NotifyUtil.setSplashPermission(WelcomeActivity.this, new DialogClickInterface() {
                        @Override
                        public void onKnow() {
                            NotifyUtil.closeNoticeDialog();
                            // When all three permissions are already granted, the system request
                            // is skipped and startup continues at once.
                            if (ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission
                                    .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(WelcomeActivity.this, Manifest.permission
                                    .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                PreferenceUtil.put("PhoneState", true);
                                startInitData();
                            } else {
                                // Request code 1315 must match the case in
                                // onRequestPermissionsResult, which is where startup resumes after
                                // the system dialog.
                                ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                        .READ_PHONE_STATE}, 1315);
                            }
                        }

                        @Override
                        public void onRefused() {
                            NotifyUtil.closeNoticeDialog();
                            // Refusing in the app's own dialog records no phone-state access and
                            // continues without asking the system.
                            PreferenceUtil.put("PhoneState", false);
                            startInitData();
                        }
                    });

                }

                @Override
                public void onRefused() {
                    // The second notice offers two outcomes: onKnow only closes this dialog, while
                    // onRefused finishes the activity.
                    NotifyUtil.showNoticeDialog2(WelcomeActivity.this, new DialogClickInterface() {
                        @Override
                        public void onKnow() {
                            NotifyUtil.closeNoticeTwoDialog();
                        }

                        @Override
                        public void onRefused() {
                            finish();
                        }
                    });

                }
            });
        } else {
            startInitData();
        }
    }

    /**
     * Passes the stored choice to the library before reporting; it defaults to false when nothing
     * was ever stored.
     */
    private void startInitData() {
        if (PreferenceUtil.getBoolean("PhoneState", false)) {
            BFYMethod.setPhoneState(true);
        } else {
            BFYMethod.setPhoneState(false);
        }
        // The first lambda initialises the ad SDK under the app name plus "_android" and hands it
        // the callback the library supplies. The second lambda receives the outcome and decides
        // where startup goes next.
        BFYMethod.splashReportStatistical(this,
                withCallBack -> BFYAdMethod.initAd(WelcomeActivity.this, getResources().getString(R.string.app_name)+"_android", false, withCallBack,false),
                (isload, errorMsg, detail) -> {
                    // The privacy-policy value is seeded only once, with the remote value or "1"
                    // when the key is absent. AboutActivity later compares this stored value
                    // against the remote one.
                    if (PreferenceUtil.getString("PrivacyPolicy", "").equals("")) {
                        PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "1"));
                    }
                    // The splash ad runs only when isload is false and the library reports ad
                    // display enabled; every other combination goes straight to MainActivity.
                    if (!isload && BFYMethod.isShowAdState()) {
                        showSplashAd();
                    } else {
                        startToMain();
                    }
                });
    }

    private void showSplashAd() {
        // The ad is shown only if this splash is still the top activity, for example when the skip
        // button has not already moved on.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (!(topActivity instanceof WelcomeActivity)) {
            return;
        }
        boolean pro = PreferenceUtil.getBoolean("pro", false);
        BFYAdMethod.showSplashAd(this, container, skipView, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), pro, BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
            @Override
            public void OnShow() {


            }

            @Override
            public void OnError(boolean isLoadFinish, String error, int time) {

            }

            // Of the four callbacks, only skipNextPager leaves the splash; OnShow, OnError and
            // OnClick do nothing here.
            @Override
            public void skipNextPager() {
                startToMain();

            }

            @Override
            public void OnClick() {

            }
        });
    }

    private void startToMain() {
        // This guard stops a second MainActivity launch when more than one path reaches this
        // method.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity instanceof MainActivity) {
            return;
        }
        Log.i("zzz", "1111111");
        // The character list is loaded into the static DictionaryUtil.zis only while it is null or
        // empty, so later launches in the same process reuse it. If the database cannot be opened,
        // MainActivity starts without it. The database is closed right after the read.
        SQLiteDatabase db = DBManager.openDatabase(this);
        if (db != null) {
            if (DictionaryUtil.zis == null || DictionaryUtil.zis.size() == 0) {
                DictionaryUtil.zis = DictionaryUtil.getAllZiFromDB(db);
            }
            db.close();
        }
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed while the splash is showing, so the user must skip or wait.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // do nothing.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup does not resume when the views are gone or when the permissions array is empty,
        // which Android delivers when the request is interrupted.
        if (skipView == null) {
            return;
        } else if (permissions.length == 0) {
            return;
        } else {
            // Only request 1315 is handled; any other code is ignored.
            switch (requestCode) {
                case 1315:
                    // Only READ_PHONE_STATE sets PhoneState, to true or false. Startup continues
                    // whether or not it was granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        PreferenceUtil.put("PhoneState", true);
                    } else {
                        PreferenceUtil.put("PhoneState", false);
                    }
                    startInitData();
                    break;
            }
        }
    }

}
