/*
 * Scroll state handed to onUpOrCancelMotionEvent when a touch ends: STOP, UP or DOWN.
 */
package com.alsaria.widget.observablescrollview;

public enum ScrollState {
    STOP, UP, DOWN
}
