/*
 * Generic callback fired when a popup closes, handing back a bean of type T.
 */
package com.alsaria.order.idal;

public interface OnPopClosed<T> {

    void onPopClosed(T bean);
}
