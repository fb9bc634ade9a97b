// Stand-in for the maker's statistics/config SDK, which no registry serves: the listener type of
// its more-app picture request.
package com.bafenyi.zh.bafenyilib.request;

import java.util.ArrayList;

public final class BFYRequestListener {
    private BFYRequestListener() {
    }

    public interface getMoreAppPicResult {
        void onResult(boolean isSuccess, ArrayList<String> imageList);
    }
}
