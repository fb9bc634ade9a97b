package com.lb.naming.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Makes the item views of a WheelView from a layout holding a TextView. The item at currentItem
 * gets text size maxsize and every other item minsize (in sp). Each TextView it fills is kept, so
 * the screens can restyle them later through getTestViews.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /** The item layout; 0 makes a plain TextView. */
    protected int itemResourceId;
    /** The TextView inside the item layout; 0 means the layout's root is the TextView. */
    protected int itemTextResourceId;

    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    private final ArrayList<View> textViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Returns null for an index outside 0..getItemsCount()-1. cachedView, when given, is refilled
     * instead of inflating a new one.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = makeView(parent);
        }
        TextView textView = findTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextSize(index == currentItem ? maxsize : minsize);
            if (!textViews.contains(textView)) {
                textViews.add(textView);
            }
        }
        return view;
    }

    /**
     * The item TextViews made so far, in the order they were first filled.
     */
    public ArrayList<View> getTestViews() {
        return textViews;
    }

    private View makeView(ViewGroup parent) {
        if (itemResourceId == 0) {
            TextView tv = new TextView(context);
            tv.setGravity(android.view.Gravity.CENTER);
            return tv;
        }
        return inflater.inflate(itemResourceId, parent, false);
    }

    private TextView findTextView(View view) {
        if (itemTextResourceId == 0) {
            return view instanceof TextView ? (TextView) view : null;
        }
        View v = view.findViewById(itemTextResourceId);
        return v instanceof TextView ? (TextView) v : null;
    }
}
