/*
 * Receives scroll offset changes with first-scroll and dragging flags, plus down and up-or-cancel
 * touch events.
 */
package com.alsaria.widget.observablescrollview;

public interface ObservableScrollViewCallbacks {
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);
    void onDownMotionEvent();
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
