// Stand-in for the maker's statistics/config SDK, which no registry serves: the more-app picture
// request answers at once, from the local settings or with the app's own launcher icon.
package com.bafenyi.zh.bafenyilib.request;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;

public final class BFYRequest {
    private BFYRequest() {
    }

    /**
     * Calls back at once with success and the pictures of local setting "more_app_pics", or, when
     * that is not set, one picture: android.resource://&lt;package&gt;/mipmap/ic_launcher.
     */
    public static void getMoreAppPic(BFYRequestListener.getMoreAppPicResult listener) {
        ArrayList<String> pics = BFYConfig.getMoreAppPics();
        if (pics == null) {
            pics = new ArrayList<>();
            pics.add("android.resource://" + Utils.getApp().getPackageName() + "/mipmap/ic_launcher");
        }
        if (listener != null) {
            listener.onResult(true, pics);
        }
    }
}
