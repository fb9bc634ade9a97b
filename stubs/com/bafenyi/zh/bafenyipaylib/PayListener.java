// Stand-in for the maker's billing SDK, which no registry serves: its result listener type.
package com.bafenyi.zh.bafenyipaylib;

public final class PayListener {
    private PayListener() {
    }

    public interface GetPayResult {
        void onSuccess();
    }
}
