/*
 * Serializable pair of a selected date and its price, both strings.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

public class DateSelectBean implements Serializable {
    public String selectDate;
    public String selectPrice;
}
