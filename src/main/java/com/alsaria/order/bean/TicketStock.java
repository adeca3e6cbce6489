/*
 * Describes ticket stock and what must be collected for a booking: stock values, an express
 * delivery item, and per-goods lists of requirement flags. The requirement type sits two levels
 * deep as inner classes. The top-level suppRequiredVO field and each list entry share that one
 * shape, and TicketMultiBean reuses it too. Stock and price values are Strings, while quantity is
 * an int.
 */
package com.alsaria.order.bean;

import com.alsaria.base.bean.CommonModel;

import java.io.Serializable;
import java.util.List;

/**
 * 门票库存信息
 */

public class TicketStock extends CommonModel implements Serializable {

    /**
     * Arrives as text, so it must be parsed before it is compared with quantity.
     */
    public String actStock;

    /**
     * Null unless set, so check it before reading its price or id.
     */
    public ExpressGoods expressGoods;

    /**
     * Requirement lists grouped by goods. Each entry names one goods item and holds its own list
     * of requirement entries.
     */
    public List<GoodSuppRequiredVo> goodSuppRequiredVos;

    /**
     * The only numeric field here; the stock values beside it are Strings.
     */
    public int quantity;

    /**
     * Same type as the entries inside goodSuppRequiredVos, held once more at the top level.
     */
    public GoodSuppRequiredVo.SuppRequiredVo suppRequiredVO;

    /**
     * Total price as text, like the price fields in TicketMultiBean.
     */
    public String totalPrice;

    public String totalStock;

    /**
     * Inner class, so an instance needs an enclosing TicketStock. Its price is a String like the
     * other amounts.
     */
    public class ExpressGoods implements Serializable {

        public String expressPrice;

        public String expressGoodsId;
    }

    /**
     * Inner class of TicketStock whose own nested requirement type is inner to it in turn.
     * Creating a requirement entry by hand therefore takes two enclosing instances.
     */
    public class GoodSuppRequiredVo implements Serializable {


        public String goodId;


        public String goodName;

        /**
         * Requirement entries for this goods item. Every flag in an entry is a String, so tests
         * compare text rather than booleans.
         */
        public List<SuppRequiredVo> suppRequiredVoList;

        /**
         * 取票人实体
         */
        public class SuppRequiredVo implements Serializable {

            /**
             * 是否需要身份证
             */
            public String idFlag;

            /**
             * 是否需要户口本
             */
            public String householdRegFlag;

            /**
             * 是否需要中国台湾通行证
             */
            public String twPassFlag;

            /**
             * 是否需要中国香港通行证
             */
            public String hkResidentFlag;

            /**
             * 是否需要台湾居民身份证
             */
            public String twResidentFlag;

            /**
             * 是否需要军人证
             */
            public String soldierFlag;

            /**
             * 是否需要军官证
             */
            public String officerFlag;

            /**
             * 是否需要护照
             */
            public String passportFlag;

            /**
             * 是否需要通行证
             */
            public String passFlag;

            /**
             * 是否需要指定游玩人信息
             */
            public String needTravFlag;

            /**
             * 是否需要指定游玩人的姓名
             */
            public String travNumType;

            /**
             * 是否要求指定游玩人的证件号码
             */
            public String idNumType;

            /**
             * 是否需要指定出行导游姓名
             */
            public String needGuideFlag;

            /**
             * 是否要求指定出行导游的证件类型
             */
            public String guideIdType;

            /**
             * 是否要求指定出行导游姓名
             */
            public String guideNameType;

            /**
             * 是否要求指定出行导游证件号码
             */
            public String guideNoType;

            /**
             * 是否要求指定出行导游手机号
             */
            public String guidePhoneType;

            /**
             * 是否需要出境旅游人的手机号
             */
            public String phoneType;

            /**
             * 是否需要旅游人的职业
             */
            public String occupType;

            /**
             * 是否需要出境旅游的身高
             */
            public String heightType;

            /**
             * 是否需要出境旅游的体重
             */
            public String weightType;

            /**
             * 是否需要出境旅游的胸围
             */
            public String bustType;

            /**
             * 是否需要出境旅游的鞋码
             */
            public String shoeSizeType;

            /**
             * 是否需要常用的邮箱
             */
            public String emailType;

            /**
             * 是否需要手机号
             */
            public String outboundPhoneType;

            /**
             * 是否需要出发酒店名称
             */
            public String enDepartureHotelNameFlag;
            /**
             * 是否需要出发酒店地址
             */
            public String enDepartureHotelAddrFlag;

            /**
             * 是否需要回程酒店名称
             */
            public String enBackHotelNameFlag;

            /**
             * 是否需要回程酒店地址
             */
            public String enBackHotelAddrFlag;

            /**
             * 是否需要接驳酒店名称
             */
            public String enShuttleHotelNameFlag;

            /**
             * 是否需要接驳酒店地址
             */
            public String enShuttleHotelAddrFlag;

            /**
             * 英文名称类型
             */
            public String ennameType;

            /**
             * 酒店地址类型
             */
            public String enHotelAddressType;

            /**
             * 酒店名称类型
             */
            public String enHotelNameType;

            /**
             * 是否需要国内航班
             */
            public String flightType;

            /**
             * 性别类型
             */
            public String sexType;

            /**
             * 是否是去程航班
             */
            public String departureFlightFlag;

            /**
             * 是否是回程航班
             */
            public String arrivalFlightFlag;

            /**
             * 生日类型
             */
            public String birthDateType;

            /**
             * 是否是出生证需要性别和生日
             */
            public String birthdayGenderFlag;

            /**
             * 是否需要出生证明
             */
            public String birthCertFlag;

        }
    }
}
