package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

/**
 * 获取时间价格展示界面
 */

public class TimePriceBean extends CommonModel implements Serializable  {
    /**
     * 商品ID
     */
    public String goodsId;

    /**
     * true为无预约
     */
    public boolean aperiodicFlag;

    /**
     * 产品信息
     */
    public AperiodicSuppVo aperiodicSuppVo;

    /**
     * 商品价格列表
     */
    public List<GoodsPrice> goodsPriceList;

    /**
     * 商品价格
     */
    public static class GoodsPrice implements Serializable {
        /**
         * 价格时间
         */
        public String date;

        /**
         * 同行价
         */
        public String distPrice;

        /**
         * 市场价
         */
        public String marketPrice;

        /**
         * T可预定
         */
        public String onsaleFlag;

        /**
         * 售价
         */
        public String sellPrice;

        /**
         * 库存
         */
        public String stock;

        /**
         * 提前预定小时
         */
        public String aheadHour;
    }
}
