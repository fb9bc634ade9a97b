package com.lb.naming.util;

import android.content.res.Resources;
import android.text.InputFilter;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.lb.naming.R;

public class CommonUtil {

    public static int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    public static int dpToPx(Resources resources, int dp) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    /**
     * The ad switch of the maker's service. While it is on, the paid parts stay locked for users
     * without Pro.
     */
    public static boolean isShowAd() {
        return BFYMethod.isShowAdState();
    }

    /**
     * Name fields take Chinese characters only: every other character typed or pasted is dropped.
     */
    public static InputFilter getInputFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                    sb.append(c);
                }
            }
            return sb.length() == end - start ? null : sb.toString();
        };
    }

    /**
     * 闰年: divisible by 4 but not by 100, or divisible by 400.
     */
    public static boolean isRunNian(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }
}
