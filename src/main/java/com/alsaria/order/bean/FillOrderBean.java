/*
 * Response model for filling in a ticket order: the ticket items, a front note, an express type
 * code and a visit date.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

public class FillOrderBean extends CommonModel implements Serializable {

    /**
     * 订单信息列表
     */
    public List<TicketMultiBean> items;

    /**
     *  前台备注
     */
    public String frontNote;//" :

    /**
     * 快递方式  快递EMS为“01” 自取为“00”
     */
    public String expressType;

    /**
     * 订单游玩日期
     */
    public String visitDate;//" : "",

    public enum TRAV_NUM_STATE {
        TRAV_NUM_NO, TRAV_NUM_ONE , TRAV_NUM_ALL
    }

    /**
     * Static nested serializable wrapper around a list of show sessions. It has the same list as
     * CircusTimeBean but no CommonModel base.
     */
    public static class CircusAct implements Serializable {

        public List<CircusActInfoBean> circusActInfoList;
    }
}
