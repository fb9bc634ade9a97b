// Stand-in for the maker's statistics/config SDK, which no registry serves: remote parameters
// answer from the local settings (LocalParams, file "bfy_local_params") or the caller's default.
package com.bafenyi.zh.bafenyilib.config;

import android.text.TextUtils;

import java.util.ArrayList;

public final class BFYConfig {
    private BFYConfig() {
    }

    /** The local setting named by key, else def. */
    public static String getOtherParamsForKey(String key, String def) {
        return LocalParams.get(key, def);
    }

    /** Local setting "ad_server", else "" (no ad server: the ad stand-in shows nothing). */
    public static String getAdServer() {
        return LocalParams.get("ad_server", "");
    }

    /**
     * The more-app pictures already known: local setting "more_app_pics" split on commas, or
     * null when it is not set (the caller then asks BFYRequest.getMoreAppPic).
     */
    public static ArrayList<String> getMoreAppPics() {
        String value = LocalParams.get("more_app_pics");
        if (value == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String part : value.split(",")) {
            if (!TextUtils.isEmpty(part.trim())) {
                list.add(part.trim());
            }
        }
        return list;
    }
}
