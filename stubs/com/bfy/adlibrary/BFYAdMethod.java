// Stand-in for the maker's ad SDK, which no registry serves: it shows no ad and moves on.
package com.bfy.adlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public final class BFYAdMethod {
    private BFYAdMethod() {
    }

    /** Nothing to set up: reports the setup over at once. */
    public static void initAd(Activity activity, String appName, boolean debug,
                              BFYMethod.AdInitDone callBack, boolean extra) {
        if (callBack != null) {
            callBack.onInitDone();
        }
    }

    /** Shows no ad and goes straight on: calls callBack.skipNextPager(). */
    public static void showSplashAd(Activity activity, ViewGroup container, View skipView,
                                    String adServer, String adJson, boolean pro, String splashAd,
                                    SplashAdCallBack callBack) {
        if (callBack != null) {
            callBack.skipNextPager();
        }
    }
}
