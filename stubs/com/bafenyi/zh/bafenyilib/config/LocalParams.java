// Stand-in for the maker's statistics/config SDK, which no registry serves: the remote parameters
// it would fetch are read instead from one local SharedPreferences file, "bfy_local_params".
package com.bafenyi.zh.bafenyilib.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The stand-in's local settings. Keys: any remote-param key itself (e.g. "PrivacyPolicy",
 * "money"), "ad_server", "more_app_pics" (comma-separated picture URIs), "latest_version",
 * "force_update". A value may be stored as any type; it is read back as text.
 */
public final class LocalParams {
    public static final String PREFS_NAME = "bfy_local_params";

    private LocalParams() {
    }

    public static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value as text, or null when the key is absent. */
    public static String get(String key) {
        Object value = prefs().getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String get(String key, String def) {
        String value = get(key);
        return value == null ? def : value;
    }
}
