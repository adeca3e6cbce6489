/*
 * Payment-page response grouping the order detail, cash and credit accounts, available pay types,
 * orders and total amount.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class PayBean extends CommonModel implements Serializable{

    public OrderDetail orderDetail;
    public CashAccount cashAccount;
    public List<Order> orderList;
    public String totalAmount;
    public List<CashAccount> cashAccountList;
    public List<PayTypeBean> payTypeList;
    public List<CreditAccount> creditAccountList;
    public String userId;

    /**
     * Non-static inner class, so serializing an instance also writes its enclosing PayBean, which
     * is Serializable too. The down and final payment amounts are doubles.
     */
    public class OrderDetail implements Serializable {
        public String waitPaymentTime;
        public String orderName;
        public double downpaymentAmount;
        public String orderId;
        public double finalpaymentAmount;
        public String payOperateType;
        public String quantity;
        public String goodsName;
        public String orderAmount;
        public String finalpaymentStatus;
        public String downpaymentStatus;
    }
}
