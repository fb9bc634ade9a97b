package com.lb.naming;

/**
 * Build constants. The Android plug-in normally generates this class; this build writes it plainly.
 */
public final class BuildConfig {
    /**
     * Version of the maker's service library that AboutActivity shows beside the app version.
     */
    public static final String relyVersion = "1.0.0";
}
