/*
 * Single-method callback asking its implementer to request order details.
 */
package com.alsaria.order.idal;

public interface IRequestOderDetail {

    /**
     * 描述: 请求网络
     */
    void requestOrderDetail();
}
