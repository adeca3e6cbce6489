/*
 * View callback that receives a PayBean through setPayType to show payment options.
 */
package com.alsaria.order.idal;

import com.alsaria.order.bean.PayBean;

/**
 * @professional 主体支付方式展示view
 */
public interface IPayView {
    void setPayType(PayBean payBean);
}
