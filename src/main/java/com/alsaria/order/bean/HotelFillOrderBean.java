/*
 * Response model for the hotel order form: product, goods, branch and room names, the allowed room
 * quantity range, the stay dates, breakfast, arrival time choices and a contact field. Fields are
 * private with getters only and there is no setter or constructor, so nothing in this code assigns
 * them.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class HotelFillOrderBean extends CommonModel implements Serializable {
    private String productName;
    private String goodsId;
    private String branchName;
    private String goodsName;
    private String hotelMaxVisitor;
    /**
     * minQuantity and maxQuantity are ints and default to 0 when never set, while the string and
     * list fields default to null.
     */
    private int minQuantity;
    private int maxQuantity;
    private String startDate;
    private String endDate;
    private String breakfast;
    /**
     * Arrival time options as plain strings. The getter returns the stored list itself, which is
     * null until set.
     */
    private List<String> arriveTimeList;
    private String availableContact;

    public String getProductName() {
        return productName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getHotelMaxVisitor() {
        return hotelMaxVisitor;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public List<String> getArriveTimeList() {
        return arriveTimeList;
    }

    public String getAvailableContact() {
        return availableContact;
    }
}
