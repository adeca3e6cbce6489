package com.alsaria.order.ui.widget.Wheel;

public interface OnHotelWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(HotelWheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     */
    void onScrollingFinished(HotelWheelView wheel);
}
