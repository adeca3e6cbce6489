/*
 * Serializable ticket goods entry with ids, names, prices, pack details, stock bounds, validity
 * and booking lead times. Every field is a string except the boolean aperiodicFlag.
 */
package com.alsaria.order.bean;

import java.io.Serializable;

public class MoreTicketBean implements Serializable {
    //产品id
    public String productId ;

    //商品id
    public String   suppGoodsId ;

    //商品名称
    public String goodsName ;

    //建议售价
    public String   marketPrice ;

    //每日最低价
    public String   dailyLowestPrice ;

    //商品类型
    public String   goodsType ;

    //打包方式
    public String   packageFlag ;

    //打包内容
    public String   payTarget ;

    //打包描述
    public String payTargetStr ;

    //分类ID
    public String   categoryId ;

    //库存最小值
    public String minQuantity ;

    // 库存最大值
    public String maxQuantity ;

    //是否有效
    public String valid ;

    public String   tntPrice ;

    //默认售价
    public String   salePrice ;

    //商品规格
    public String goodsSpec ;

    //是否跨期打包商品
    public boolean aperiodicFlag ;

    //供应商提前预定时间-小时
    public String aheadTimeHour ;

    //提前预定时间-天
    public String aheadTimeDay ;

    /**
     * Equality is by suppGoodsId alone, so list operations such as contains or remove match
     * entries with the same goods id. The argument must be a MoreTicketBean and this entry's
     * suppGoodsId must be non-null, or the call throws.
     */
    @Override
    public boolean equals(Object o) {
        return suppGoodsId.equals(((MoreTicketBean) o).suppGoodsId);
    }
}
