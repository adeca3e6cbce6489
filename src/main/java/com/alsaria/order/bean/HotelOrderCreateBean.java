/*
 * Response model for a created hotel order: order id, wait time, two price totals, night count,
 * product name and room quantity, all as strings.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;

public class HotelOrderCreateBean extends CommonModel implements Serializable {
    public String waitPaymenTime;
    public String tntPriceTotal;
    public String orderId;
    public String nightNum;
    public String productName;
    public String commissionPriceTotal;
    public String quantityNum;
}
