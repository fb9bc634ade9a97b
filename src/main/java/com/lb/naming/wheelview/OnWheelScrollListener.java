package com.lb.naming.wheelview;

/**
 * Told when a wheel starts moving under a drag and when it has settled on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
