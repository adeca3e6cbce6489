/*
 * View callback that receives a ShipOrRoutePayBean to show ship or group-tour payment options.
 */
package com.alsaria.order.idal;

import com.alsaria.order.bean.ShipOrRoutePayBean;

/**
 * @professional 支付页面view回调接口
 */
public interface IShipOrRoutePayView {
    void setShipOrRoutePayType(ShipOrRoutePayBean shipOrRoutePayBean);
}
