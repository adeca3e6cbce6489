/*
 * Response model for a created order: order id, total price due, adult count, product name and
 * remaining time to pay, all as strings.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;

public class CreateOrderBean extends CommonModel implements Serializable {

    /**
     * orderId : 134170640
     * totalPrice : 5
     * quantity : 1
     * productName : 台北直飞（独立接送）5大昼夜节省型5日半自由行【天天发班高品质旅游首选】
     */

    public String orderId;
    /**
     * 应付总额
     */
    public String totalPrice;
    /**
     * 总成人数
     */
    public String quantity;
    /**
     * 商品名称
     */
    public String productName;
    /**
     * 剩余等待支付时间
     */
    public String waitPayTime;
}
