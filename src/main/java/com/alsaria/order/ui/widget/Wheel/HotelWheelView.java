/*
 * Adds no behaviour of its own: the three constructors hand straight to WheelView's, so the view
 * can be built from code or from a layout with or without a style.
 */
package com.alsaria.order.ui.widget.Wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of the hotel and date pickers. It is the same view as WheelView.
 */
public class HotelWheelView extends WheelView {

    public HotelWheelView(Context context) {
        super(context);
    }

    public HotelWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotelWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
