package com.alsaria.order.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 门票旅游人信息实体
 */

public class TravellerVo implements Serializable {

    /**
     * 商品名称
     */
    public String goodName;

    /**
     * 商品Id
     */
    public String goodId;

    /**
     * 游玩人集合
     */
    public List<OrdTravellerVo> ordTravellerVoList;

    /**
     * 游玩人数目
     */
    public String travellerSize;
}
