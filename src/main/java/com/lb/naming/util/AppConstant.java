/*
 * Holds app-wide constants: the service base address, a push message key, storage paths built from
 * the external storage root, and two shared mutable date lists.
 */
package com.lb.naming.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppConstant {


    /**
     * servier 域名地址
     */
    public static final String Service_DOMAIN = "https://api.service.example/";
    public static final String PUSHMSG = "pushmsg";
    /**
     * Evaluated once when the class loads, so every derived path reflects the storage root at that
     * moment.
     */
    private static final String SDCARD_PATH =
        Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
            "expresscarpooling";
    public static final String NET_DATA_PATH = SDCARD_PATH + File.separator + "net_cache";
    public static final String IMAGESAVE = SDCARD_PATH + File.separator + "image";
    public static final String IMAGESAVE2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/service";
    public static final String UPDATE_FILE_PATH = SDCARD_PATH + File.separator + "update" + File.separator + "apk";
    public static List<String> dates = new ArrayList<>();
    public static List<String> datesOfOvulation = new ArrayList<>();
}
