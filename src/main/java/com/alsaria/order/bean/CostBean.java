/*
 * Serializable cost line with a count, sell price and product name, all as strings.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class CostBean implements Serializable{
    public String count;
    public String sellPrice;
    public String productName;
}
