/*
 * Request body listing ticket sale units with their pack types, plus a visit date and a user id.
 */
package com.alsaria.order.bean;

import java.util.List;

public class CreateFillTicketRequest {

    public List<TicketOrderRequestBean> items;//" : [ {

    public static class TicketOrderRequestBean {

        public String packType;// :"打包方式",

        public String saleUnitId;// :"商品销售单元ID"

        /**
         * 判断当前实例是否包含
         * @param o
         * @return
         */
        @Override
        public boolean equals(Object o) {
            return saleUnitId.equals(((TicketOrderRequestBean) o).saleUnitId);
        }
    }

    public String visitDate;// : "",

    public String userId;// : "用户id",

}
