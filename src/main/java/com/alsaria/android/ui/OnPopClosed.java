/*
 * Callback with one no-argument method, documented for when a dialog or pop closes.
 */
package com.alsaria.android.ui;

/**
 * dialog或者pop关闭时的回调
 */
public interface OnPopClosed {

    public void onPopClosed();

}
