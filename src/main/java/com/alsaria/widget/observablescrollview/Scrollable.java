/*
 * Declares a scroll view that notifies ObservableScrollViewCallbacks listeners, which can be
 * added, removed or cleared. It can also scroll to a y offset, report its current offset and route
 * touch interception through a given ViewGroup.
 */
package com.alsaria.widget.observablescrollview;

import android.view.ViewGroup;

public interface Scrollable {
    @Deprecated
    void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    void removeScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

    void clearScrollViewCallbacks();

    void scrollVerticallyTo(int y);

    int getCurrentScrollY();

    void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}
