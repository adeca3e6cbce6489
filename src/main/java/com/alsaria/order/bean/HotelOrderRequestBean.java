/*
 * Request body for booking a hotel: product and goods ids, user id, room count, check-in and
 * check-out dates, a remark, the latest arrival time, a contact and a traveller list. Room count
 * and dates are strings, and people are OrdPersonVo.
 */
package com.alsaria.order.bean;

import java.util.List;

public class HotelOrderRequestBean {

    /**
     * 产品id（后台数据库查询必须，前台可不必传入）
     ***/
    public String productId;
    /**
     * 商品id
     **/
    public String goodsId;
    /**
     * 用户id（用户登录后取得）
     ***/
    public String userId;
    /**
     * 数量（房间数，前台数据控制）
     ***/
    public String quantityNum;
    /**
     * 开始时间（入住时间）
     ***/
    public String startDate;
    /**
     * 截止时间（退房时间）
     ***/
    public String endDate;
    /**
     * 备注
     ***/
    public String remark;
    /**
     * 最晚到店时间
     */
    public String lastarriveTime;
    /**
     * 联系人信息
     **/
    public OrdPersonVo contact;
    /**
     * 出游人列表信息
     */
    public List<OrdPersonVo> travellers;
}
