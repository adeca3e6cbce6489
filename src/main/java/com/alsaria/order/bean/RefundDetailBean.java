/*
 * Refund detail response with amounts, status and flags, plus a RefundStatus enum that maps status
 * strings to message text.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;

public class RefundDetailBean extends CommonModel implements Serializable{
    public String refundAmount;//退款金额
    public String orderAmount;//订单金额
    public String refundCharge;//退款手续费
    public String visitDate;
    public String refundStatus;//退款状态
    public String productName;//产品名字
    public String orderId;//订单id
    public boolean isAuto;//是否自动退款
    public boolean isCashPay; //是否为现金支付

    /**
     * Each constant stores the message shown for that status, read back through getValue.
     */
    public enum RefundStatus{
        PENDING("已提交申请"),
        PROCESSING("审核中"),
        BANK_PROCESSING("银行处理中"),
        CANCELED("审核未通过"),
        VERIFIED("审核通过"),
        REFUNDED("退款成功"),
        UNKOWN("未知"),
        UNAPPLY("未申请"),
        URGENCYED("此订单已经紧急入园，不支持在线退款"),
        URGENCYED_API("此单已申请过紧急入园，无法申请在线退款。如需退款，请联系示例旅行客服处理！客服电话：400-000-0000"),
        URGENCYED_B2B("此单已申请过紧急入园，无法申请在线退款。如需退款，请发邮件申请，邮箱：service@travel.example（9:00-22:00） ，紧急订单可拨打客服电话：400-000-0000"),
        COMPLAINTED("此订单已被投诉，不支持在线退款"),
        ;
        String value;
        RefundStatus(String value) {
            this.value =value;
        }

        public String getValue(){
            return value;
        }

        /**
         * Matches the exact constant name via valueOf, so "REFUNDED" returns REFUNDED. "refunded",
         * null or any other string throws, and the catch returns UNKOWN.
         */
        public static RefundStatus getRefundStatus(String status){
            try {
                return RefundStatus.valueOf(status);
            }catch (Exception e){
                return UNKOWN;
            }
        }
    }

}
