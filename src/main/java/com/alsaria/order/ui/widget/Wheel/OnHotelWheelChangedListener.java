package com.alsaria.order.ui.widget.Wheel;

/**
 * Same callback shape as OnWheelChangedListener, but reporting a HotelWheelView.
 */
public interface OnHotelWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(HotelWheelView wheel, int oldValue, int newValue);
}
