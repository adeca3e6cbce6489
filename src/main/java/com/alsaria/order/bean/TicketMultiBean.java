/*
 * Carries one ticket type's booking choice on the fill-order page: the chosen date, the selected,
 * current, minimum and maximum counts, prices, the sale unit and the pickup-person requirements.
 */
package com.alsaria.order.bean;

import java.util.List;

/**
 * Counts are ints while prices stay Strings, so price fields need parsing before they are combined
 * with a quantity. The requirement field reuses TicketStock's nested type.
 */
public class TicketMultiBean {

    /**
     * 门票类型:true为无预约
     */
    public boolean aperiodicFlag;

    /**
     * 不可预订时间价格实体
     */
    public List<AperiodicSuppVo> aperiodicSuppVo;

    /**
     * 当前情形（未开始、进行中、已结束）
     */
    public FillOrderBean.CircusAct circusAct;

    /**
     * 马戏状态
     */
    public boolean circus;

    /**
     * 选中的时间
     */
    public String visitDate;

    /**
     * 当前时间对单个票种下单的数量
     */
    public int curQuantity;

    /**
     * 同行价
     */
    public String distPrice;

    /**
     * 票种最大下单数
     */
    public int maxQuantity;

    /**
     * 票种的最小下单数
     */
    public int minQuantity;

    /**
     * 某个票种产品名称
     */
    public String productName;

    /**
     * 选中的票种的数量
     */
    public int quantity;

    /**
     * 当前票种所在销售单元Id
     */
    public String saleUnitId;

    /**
     * 销售单元名称
     */
    public String saleUnitName;

    /**
     * 取票人实体
     */
    public TicketStock.GoodSuppRequiredVo.SuppRequiredVo suppRequiredVO;

    /**
     * 订单总价
     */
    public String totalPrice;
}
