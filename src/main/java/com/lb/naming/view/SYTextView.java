package com.lb.naming.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's display face. The face is one the system already has (its serif), so no
 * font file ships with the app. The style set in the layout, such as bold, is kept.
 */
public class SYTextView extends AppCompatTextView {

    private static Typeface typeface;

    public SYTextView(Context context) {
        super(context);
        applyFace(context);
    }

    public SYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFace(context);
    }

    public SYTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFace(context);
    }

    private void applyFace(Context context) {
        Typeface current = getTypeface();
        int style = current == null ? Typeface.NORMAL : current.getStyle();
        setTypeface(getTypeface(context), style);
    }

    /**
     * The shared display face, made once.
     */
    public static synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
        }
        return typeface;
    }
}
