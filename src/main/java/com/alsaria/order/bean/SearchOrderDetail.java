/*
 * One priced line with a name, an integer quantity and a double price.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class SearchOrderDetail implements Serializable {
    public String detailName;
    public int quantity;
    public double price;
}
