package com.lb.naming.wheelview;

/**
 * Told each time a wheel's current item changes, whether by dragging or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * newValue is already the wheel's current item when this is called.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
