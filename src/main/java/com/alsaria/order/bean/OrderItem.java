/*
 * One row of an order list, carrying identity, status, schedule, payment and refund fields, mostly
 * as strings. Two nested enums turn status strings into constants. Each lookup uses valueOf and
 * returns UNKNOWN for any string that is not an exact constant name, null included.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class OrderItem implements Serializable {

    public String orderId;
    public String orderName;
    public String orderAmount;
    public String waitPaymenTime;
    public String goodsName;

    public String orderStatus;
    public String paymentStatus;
    public String resourceConfirmStatus;
    public String certConfirmStatus;

    public boolean suiShiTui;
    public String startDate;
    public String endDate;
    public String visitTime;
    public String productName;
    public String productId;
    public String branchName;
    public String quantity;
    public String nightNum;
    /**
     * Down and final payment amounts are doubles, unlike orderAmount and price, which stay
     * strings.
     */
    public double downpaymentAmount;
    public double finalpaymentAmount;
    public String downpaymentStatus;
    public String finalpaymentStatus;
    public String categoryName;
    public String createTime;
    public String price;
    public String paymentTarget;
    public String productType;
    public String categoryId;
    public String goodsId;
    public String orderChannel;
    public String refundApplyMemo;
    public String refundDetail;
    public String refundStatus;
    public String refundStatusStr;
    public String h5DetailUrl;
    public String hotelCombineOrderStatus;
    public String sysFlag;
    public String tntOrderId;
    public boolean qrOrder;

    /**
     * Free-form tag, the only field here with accessor methods.
     */
    public String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public enum PAYMENT_STATUS {
        UNPAY("未支付"),
        PAYED("支付完成"),
        UNKNOWN("未知");

        PAYMENT_STATUS(String temp) {
        }

        public static PAYMENT_STATUS getPaymentStatus(String status) {
            try {
                // valueOf is case-sensitive: "PAYED" gives PAYED, while "payed" throws
                // IllegalArgumentException and null throws NullPointerException. Both are caught
                // and return UNKNOWN.
                return valueOf(status);
            } catch (Exception e) {
                return UNKNOWN;
            }
        }
    }

    public enum ORDER_STATUS {
        NORMAL("正常"),
        CANCEL("取消"),
        UNPAID("待支付"),
        INCONFIRMATION("审核中"),
        COMFIRMED("已完成"),
        CANCELED("已取消"),
        CHECKIN("已入住"),
        UNKNOWN("未知");

        ORDER_STATUS(String temp) {

        }

        public static ORDER_STATUS getOrderStatus(String status) {
            try {
                // Same lookup as PAYMENT_STATUS: "CHECKIN" gives CHECKIN and any unlisted status
                // gives UNKNOWN.
                return valueOf(status);
            }catch (Exception e){
                return UNKNOWN;
            }
        }
    }
}
