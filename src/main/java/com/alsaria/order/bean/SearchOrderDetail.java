package com.alsaria.order.bean;

/**
 * The primitive quantity and price default to 0 and 0.0 when absent.
 */
public class SearchOrderDetail {
    public String detailName;
    public int quantity;
    public double price;
}
