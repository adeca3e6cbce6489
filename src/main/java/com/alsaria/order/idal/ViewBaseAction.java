/*
 * Two-method contract for showing and hiding a view.
 */
package com.alsaria.order.idal;

public interface ViewBaseAction {

    /**
     * 描述：显示view
     */
    void show();

    /**
     * 描述：隐藏view
     */
    void hide();
}
