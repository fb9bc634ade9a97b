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
    private final int itemResourceId;
    private final int itemTextResourceId;
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    private final ArrayList<View> textViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentItem, int maxsize, int minsize) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * cachedView, when given, is refilled instead of inflating a new one.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        TextView textView = view.findViewById(itemTextResourceId);
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        if (!textViews.contains(textView)) {
            textViews.add(textView);
        }
        return view;
    }

    /**
     * The item TextViews made so far, in the order they were first filled.
     */
    public ArrayList<View> getTestViews() {
        return textViews;
    }
}
