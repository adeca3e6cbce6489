/*
 * Holds the detail of one cruise order for display. It includes the order's status fields, the
 * booker's contact data, the start date and the amounts. It also has two nested lists: one of
 * combined goods and one of rooms, where each room carries its own list of persons. The order
 * total is a String, while the deposit and final-payment amounts are doubles. All nested types are
 * non-static inner classes, so each instance is tied to an instance of the class that encloses it.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

/**
 * 邮轮订单详情bean
 */

public class ShipOrderDetailBean extends CommonModel implements Serializable {
    /**
     * 订单ID
     */
    public String orderId;
    /**
     * 订单状态
     */
    public String orderStatus;
    /**
     * 资源审核状态
     */
    public String resourceConfirmStatus;
    /**
     * 预定者姓名
     */
    public String fullName;
    /**
     * 预定者手机号
     */
    public String mobile;
    /**
     * 预定者邮箱
     */
    public String email;
    /**
     * 数量
     */
    public String quantity;
    /**
     * 出游日期
     */
    public String startDate;
    /**
     * 应付总额
     */
    public String orderAmount;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 产品Id
     */
    public String productId;
    /**
     * 组合产品信息
     */
    public List<ShipAppOrderGoodsDetail> shipAppOrdertGoodsDetailVoList;
    /**
     * 旅客信息
     */
    public List<ShipAppTravelRooms> shipAppTravelRoomsVoList;
    /**
     * 订单支付状态
     */
    public String paymentStatus;
    /**
     * 支付失效时间
     */
    public String waitPaymenTime;
    /**
     * 预定下单时间
     */
    public String createTime;
    /**
     * 留言备注
     */
    public String remark;
    /**
     * 定金支付状态
     */
    public String downpaymentStatus;
    /**
     * 定金/预付额
     */
    public double downpaymentAmount;
    /**
     * 尾款支付状态
     */
    public String finalpaymentStatus;
    /**
     * 尾款应付金额
     */
    public double finalpaymentAmount;

    /**
     * One entry of the combined-product list. Its quantity is text, so it must be parsed before
     * any arithmetic.
     */
    public class ShipAppOrderGoodsDetail implements Serializable {
        public String categoryId;
        public String productName;
        public String goodsName;
        public String quantity;
    }

    /**
     * 邮轮旅客信息
     */
    public class ShipAppTravelRooms implements Serializable {

        /**
         * One booked room, with the supplier goods it was booked as and the persons placed in it.
         */
        public String roomNo;

        public String suppGoodsId;

        public String suppGoodsName;

        /**
         * Persons in this room. The field has no initializer, so it stays null until assigned and
         * should be checked before iterating.
         */
        public List<Person> person;

        /**
         * One traveller in a room. Being an inner class of the room type, it can only be created
         * through an enclosing room instance.
         */
        public class Person implements Serializable {
            public String ordPersonId;

            public String personType;

            public String lastName;

            public String firstName;

            public String fullName;

            public String gender;

            public String idTypeName;

            public String idType;

            public String idNo;

            public String birthday;

            public String peopleType;

        }

    }
}
