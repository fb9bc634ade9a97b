// Stand-in for the maker's statistics/config/update/web-page SDK, which no registry serves: no
// statistics are sent; remote answers come from the local settings (config.LocalParams, file
// "bfy_local_params"); pages, store, share and score go out as ordinary Android intents.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.base.BFYBaseActivity;
import com.bafenyi.zh.bafenyilib.config.LocalParams;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.blankj.utilcode.util.Utils;

public final class BFYMethod {
    private BFYMethod() {
    }

    /** Starts the ad side's setup; given the handle the ad side reports back through. */
    public interface AdInit {
        void init(AdInitDone withCallBack);
    }

    /** Passed to BFYAdMethod.initAd, which calls it once its setup is over. */
    public interface AdInitDone {
        void onInitDone();
    }

    /** The splash report's answer. */
    public interface SplashResult {
        void onResult(boolean isload, String errorMsg, String detail);
    }

    /** Answer of getUpdateType. */
    public interface UpdateTypeListener {
        void onResult(Enum.ShowUpdateType showUpdateType);
    }

    private static boolean phoneState;

    /** Whether the user allowed reading the phone state; only remembered here. */
    public static void setPhoneState(boolean allowed) {
        phoneState = allowed;
    }

    /**
     * Runs the ad-side setup, then answers once with isload false (nothing was loaded from a
     * server), an empty errorMsg and a detail saying this is the local stand-in. The answer comes
     * when the ad side reports its setup over, or right after adInit returns if it did not.
     */
    public static void splashReportStatistical(Activity activity, AdInit adInit, SplashResult result) {
        final boolean[] answered = {false};
        AdInitDone done = () -> {
            if (!answered[0]) {
                answered[0] = true;
                if (result != null) {
                    result.onResult(false, "", "local stand-in: no statistics server");
                }
            }
        };
        if (adInit != null) {
            adInit.init(done);
        }
        done.onInitDone();
    }

    /**
     * Always true. The app uses this switch to gate its paywall (CommonUtil.isShowAd), so it
     * stays on; the ad stand-in itself never shows an ad.
     */
    public static boolean isShowAdState() {
        return true;
    }

    /** Opens the page in a browser with ACTION_VIEW (placeholder addresses). */
    public static void openUrl(BFYBaseActivity activity, Enum.UrlType urlType) {
        String page;
        switch (urlType) {
            case UrlTypeUserAgreement:
                page = "user-agreement";
                break;
            case UrlTypePrivacy:
                page = "privacy";
                break;
            case UrlTypeFeedBack:
                page = "feedback";
                break;
            default:
                page = "more-apps";
                break;
        }
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/" + page)));
    }

    /** A display string for the given version: the version itself, "" when null. */
    public static String getRelyVersion(String version) {
        return version == null ? "" : version.trim();
    }

    /**
     * Compares local setting "latest_version" with the installed versionName. None when it is not
     * set or not newer; otherwise ShowUpdateTypeForceUpdate when local setting "force_update" is
     * "true", else ShowUpdateTypeOptionalUpdate. When onlyForced is true a non-forced update is
     * reported as None. manual (true when the user asked) gets the same answer: the stand-in keeps
     * no "asked recently" state.
     */
    public static void getUpdateType(boolean onlyForced, boolean manual, UpdateTypeListener listener) {
        Enum.ShowUpdateType type = Enum.ShowUpdateType.ShowUpdateTypeNone;
        String latest = LocalParams.get("latest_version");
        if (latest != null && compareVersions(latest, installedVersionName()) > 0) {
            if ("true".equalsIgnoreCase(LocalParams.get("force_update", "false"))) {
                type = Enum.ShowUpdateType.ShowUpdateTypeForceUpdate;
            } else if (!onlyForced) {
                type = Enum.ShowUpdateType.ShowUpdateTypeOptionalUpdate;
            }
        }
        if (listener != null) {
            listener.onResult(type);
        }
    }

    /** Opens the app's store page: ACTION_VIEW market://details?id=&lt;package&gt;. */
    public static void updateApk(Activity activity) {
        openStore(activity);
    }

    /** ACTION_SEND text chooser with the app name and a placeholder address. */
    public static void share(Activity activity) {
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        String url = "https://example.com/app?id=" + activity.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, name);
        send.putExtra(Intent.EXTRA_TEXT, name + " " + url);
        start(activity, Intent.createChooser(send, "分享到"));
    }

    /** Opens the app's store page to rate it: ACTION_VIEW market://details?id=&lt;package&gt;. */
    public static void score(Activity activity) {
        openStore(activity);
    }

    /** Shows the more-app entry. */
    public static void setShowMoreApp(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private static void openStore(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String installedVersionName() {
        try {
            Context app = Utils.getApp();
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "0" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
