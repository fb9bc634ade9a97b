// Stand-in for the maker's billing SDK, which no registry serves: no payment can be made, so it
// always answers unpaid (it never calls onSuccess) and says so in a Toast.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.widget.Toast;

public final class PayUtil {
    private PayUtil() {
    }

    /** Never succeeds: shows "支付未完成". */
    public static void pay(Activity activity, String money, PayListener.GetPayResult result) {
        Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
    }

    /** Finds nothing to restore: shows "没有可恢复的购买". */
    public static void restorePay(Activity activity, PayListener.GetPayResult result) {
        Toast.makeText(activity, "没有可恢复的购买", Toast.LENGTH_SHORT).show();
    }
}
