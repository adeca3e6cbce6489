/*
 * Response model for a hotel price calculation: stay dates and night count, a total price, refund
 * rule type and content, a flag for showing the price, and two per-day price lists. Each day is a
 * SinglePrice with date, breakfast and a price detail string. All fields are private and reached
 * only through getters.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class HotelOrderCalPriceBean extends CommonModel implements Serializable {
    private String breakfast;
    private String startDate;
    private String endDate;
    /**
     * Night count is an int that defaults to 0. The other values, including the total price, stay
     * strings.
     */
    private int nightNum;
    private String tntPriceTotal; //总价
    private String returnRuleType;
    private String returnRuleContent;
    private String showTntPriceFlag;
    /**
     * Two parallel per-day lists of SinglePrice, one under the commission name and one under the
     * tnt name. Each getter returns the stored list as is.
     */
    private List<SinglePrice> room_and_singlePrice_commission;
    private List<SinglePrice> room_and_singlePrice_tnt;

    public String getBreakfast() {
        return breakfast;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getNightNum() {
        return nightNum;
    }

    public String getTntPriceTotal() {
        return tntPriceTotal;
    }

    public String getReturnRuleType() {
        return returnRuleType;
    }

    public String getReturnRuleContent() {
        return returnRuleContent;
    }

    public String getShowTntPriceFlag() {
        return showTntPriceFlag;
    }

    public List<SinglePrice> getRoom_and_singlePrice_commission() {
        return room_and_singlePrice_commission;
    }

    public List<SinglePrice> getRoom_and_singlePrice_tnt() {
        return room_and_singlePrice_tnt;
    }

    /**
     * Static nested and serializable so it travels with the outer bean. Its fields are
     * package-private with getters only.
     */
    public static class SinglePrice implements Serializable {
        String breakfast;
        String date;
        String priceDetail;

        public String getPriceDetail() {
            return priceDetail;
        }

        public String getDate() {
            return date;
        }

        public String getBreakfast() {
            return breakfast;
        }
    }
}
