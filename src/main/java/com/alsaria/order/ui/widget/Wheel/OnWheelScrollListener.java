package com.alsaria.order.ui.widget.Wheel;

/**
 * Wheel scrolled listener interface.
 * The onScrollStarts() method is called when wheel view scrolling
 * The onScrollEnds() method is called when wheel view stopped scrolling
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
