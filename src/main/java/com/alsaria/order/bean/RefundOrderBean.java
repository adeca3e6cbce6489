/*
 * Refund request result holding the refund and order amounts as strings, plus an auto-refund flag.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;

public class RefundOrderBean extends CommonModel implements Serializable{
    public String refundAmount;//退款金额
    public String orderAmount;//订单金额
    public boolean isAuto;//是否自动退款
}
