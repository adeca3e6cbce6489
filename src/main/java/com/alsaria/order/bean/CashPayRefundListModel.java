/*
 * Response model for one page of cash payment and refund records. Payments and refunds arrive in
 * separate lists of the same record type, and lastPage marks whether this page is the final one.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.util.List;

public class CashPayRefundListModel extends CommonModel {

    public boolean lastPage;
    public List<CashPayRefund> cashPayList;
    public List<CashPayRefund> cashRefundList;

    /**
     * Static nested, so records exist without an enclosing model. One type serves both lists, and
     * its private fields have getters only, so nothing in this code assigns them.
     */
    public static class CashPayRefund {
        // 主单号
        private String orderId;
        // 产品信息
        private String productName;
        // 交易金额
        private String amount;
        // 交易时间
        private String createTime;
        // 交易用户
        private String consumerUserName;
        // 交易渠道
        private String refundCanal;

        public String getProductName() {
            return productName;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getRefundCanal() {
            return refundCanal;
        }

        public String getConsumerUserName() {
            return consumerUserName;
        }
    }
}
