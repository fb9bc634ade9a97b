// Stand-in for the maker's statistics/config SDK, which no registry serves: its page and update
// kinds.
package com.bafenyi.zh.bafenyilib.util;

public final class Enum {
    private Enum() {
    }

    public enum UrlType {
        UrlTypeUserAgreement, UrlTypePrivacy, UrlTypeFeedBack, UrlTypeMoreApp
    }

    public enum ShowUpdateType {
        /** No newer version. */
        ShowUpdateTypeNone,
        /** A newer version the user may skip. */
        ShowUpdateTypeOptionalUpdate,
        /** A newer version the user must install. */
        ShowUpdateTypeForceUpdate
    }
}
