/*
 * One payment option with its validity, link, name, amount and type as strings.
 */
package com.alsaria.order.bean;

public class PayTypeBean {

    public String valid;
    public String url;
    public String name;
    public String payAmount;
    public String type;

}
