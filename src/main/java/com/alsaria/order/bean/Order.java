/*
 * Serializable summary of one order, holding its id, names, price and wait-payment time as
 * strings.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class Order implements Serializable {
    public String orderId;
    public String goodsName;
    public String orderName;
    public String price;
    public String waitPaymentTime;
}
