/*
 * Serializable response model for one hotel order: ids, hotel and room names, quantity and night
 * limits, stay dates, prices, return rules, status codes, a memo and a per-day breakfast list.
 * Nearly every value is a string, including amounts and flags. Contact and travellers reuse
 * OrdPersonVo, the same person type that HotelOrderRequestBean sends.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class HotelOrderDetailVo extends CommonModel implements Serializable {

    /** 订单编号 */
    public String orderId;
    /** 产品ID */
    public String productId;
    /** 商品ID */
    public String goodsId;
    /** 酒店 */
    public String branchName;
    /** 房型 */
    public String goodsName;
    /** 最大入住人数 */
    public String maxVisitor;
    /** 最小/最大 房间数 */
    public String quantity;
    /** 最小/最大 入住天数 */
    public String nightNum;
    /** 游玩日期 */
    public String startDate;
    /** 游玩日期 */
    public String endDate;
    /** 订单总额 */
    public String orderAmount;
    /** 分销同业支付的价格 */
    public String tntPrice;
    /** 用户支付的价格 */
    public String alsariaPrice;
    /** 产品名称 */
    public String productName;
    /** 早餐 */
    public String breakfast;
    /** 返回规则类型 */
    public String returnRuleType;
    /** 返回规则内容 */
    public String returnRuleContent;
    /** 是否显示底部的价格 1:显示 0:不显示 */
    public String showTntPriceFlag;
    /** 联系人信息 */
    public OrdPersonVo contact;
    /** 出游人信息 */
    public List<OrdPersonVo> traveller;
    /** 订单状态 */
    public String orderStatus;
    /** 支付状态 */
    public String paymentStatus;
    /** 前台备注 */
    public String userMemo;
    /** 早餐列表 */
    public List<BreakfastVo> breakfastList;
    /** 待付款组合子单 */
    public String combineOrderStatus;
    /** 待付款状态订单显示剩余时间 */
    public String waitPaymentTime;
    /** 佣金 */
    public String commissionPrice;

    /**
     * The only type in this file with an explicit constructor. It takes breakfast before date, the
     * reverse of the field order, so a call reads new BreakfastVo(count, day).
     */
    public static class BreakfastVo implements Serializable {

        /** 日期 */
        public String date;
        /** 早餐数*/
        public String breakfast;

        public BreakfastVo(String breakfast, String date) {
            this.breakfast = breakfast;
            this.date = date;
        }
    }
}
