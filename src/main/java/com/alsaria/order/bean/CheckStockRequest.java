/*
 * Request body for a stock check: the items to check, a visit date, a user id and a delivery
 * address.
 */
package com.alsaria.order.bean;

import java.util.List;

public class CheckStockRequest {

    public List<CheckStockBean> items;//" : [ {

    public String visitDate;// : "",

    public String userId;// : "用户id",

    public ExpressageVo expressageVo;// : {


    /**
     * Quantity is held as a string rather than a number, like every other field of an item.
     */
    public static class CheckStockBean {

        public String quantity;//" : "商品数量",

        public String packType;// :"打包方式",

        public String circusActId;// :"马戏时间Id（有则必填，无则不用修改）",

        public String saleUnitId;// :"商品销售单元ID"
    }

}
