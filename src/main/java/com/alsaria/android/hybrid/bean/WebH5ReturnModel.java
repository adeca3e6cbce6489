/*
 * Serializable carrier for values returned with a page call: tab and class names, product type and
 * order id.
 */
package com.alsaria.android.hybrid.bean;

import java.io.Serializable;

public class WebH5ReturnModel implements Serializable {
    //tab名称
    public String tabClassName;
    //点评用的产品类型
    public String productType;
    //返回的类名称
    public String className;
    //订单Id
    public String orderId;
}
