// Stand-in for the maker's ad SDK, which no registry serves: the splash-ad callback type.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnShow();

    void OnError(boolean isLoadFinish, String error, int time);

    void skipNextPager();

    void OnClick();
}
