package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;

/**
 * 门票详情
 *
 */

public class TicketDescBean extends CommonModel implements Serializable {
    /**
     * 产品名称
     */
    public String goodsName;

    /**
     * 产品类型说明
     */
    public String typeDesc;

    /**
     * 是否需要票
     */
    public String needTicket;

    /**
     * 入园方式
     */
    public String enterStyle;

    /**
     * 游玩地址
     */
    public String visitAddress;

    /**
     * 有效期
     */
    public String validDateStr;

    /**
     * 换票地址
     */
    public String changeAddress;

    /**
     * 换票时间
     */
    public String changeTime;

    /**
     * 预约流程
     */
    public String purchaseDesc;

    /**
     * 费用包含
     */
    public String priceIncludes;

    /**
     * 费用不含
     */
    public String costsNotIncluded;

    /**
     * 不可使用日期
     */
    public String unvalidDesc;

    /**
     * 其他说明
     */
    public String others;

    /**
     * 是否限制门票出入时间
     */
    public String limitFlag;

    /**
     * 入园限制时间
     */
    public String limitTime;

    /**
     * 通关限制时间
     */
    public String passLimitTime;

    /**
     * 产品退改规则说明
     */
    public String goodsRefundDesc;

    /**
     * 供应产品销售单元名称
     */
    public String saleUnitName;
}
