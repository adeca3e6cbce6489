/*
 * Request body for creating an order. It nests the submitted goods items, a contact, the
 * travellers, an optional guide, an express delivery address, and flight and hotel details for
 * transfers. Top-level ids, the amount, a note, the pack type and the visit time sit alongside
 * these. Every field is public, and all are strings except the boolean mainItem and the nested
 * objects and lists, so number, date and code formatting is up to whoever fills it.
 */
package com.alsaria.order.bean;

import java.util.List;

public class CreateOrderRequest {

    /**
     * 提交的商品单位集合
     */
    public List<CreateOrderItem> items;//" : [ {

    /**
     * Static nested, so items can be built on their own and added to items. mainItem is the only
     * boolean in the whole request.
     */
    public static class CreateOrderItem {

        public boolean mainItem; //true
    /**
     * 若需要提交台湾线路的个签证件，该字段可不传；否则必需传入保存个签返回的marketProductId
     */
        public String productId;//" : ""
    /**
     * 若需要提交台湾线路的个签证件，可传商品Id；否则不需要传入
     */
        public String goodsId;//" : "115856381",

    /**
     * 用户所选的马戏演出场次(演出场次是一个时间段的,需要前端显示时传给后台的是开始时间)
     */
        public String circusActId;//" : "",

    /**
     * 商品数量
     */
        public String quantity;// : "4"


    }

    /**
     * 联系人信息
     */
    public Contact contact;//" : {

    /**
     * Holds name, email and mobile. Nothing in this class checks the fields that the comments mark
     * as required.
     */
    public static class Contact {
        /**
         * 联系人姓名(拼写姓名)必填
         */
        public String fullName;// : "ALSARIA",

        /**
         * 联系人邮箱地址必填
         */
        public String email;

        /**
         * 联系人电话
         */
        public String mobile;

    }

    /**
     * 出游人信息
     */
    public List<Traveller> travellers;// : [ {

    /**
     * Carries identity, contact and body-size details for one traveller. Sizes keep their units
     * inside the string, as in "155cm", and codes such as gender and idType are digit strings.
     */
    public static class Traveller {

        /**
         * 出游人姓名(中文，拼音至少填一项)
         */
        public String fullName;

        /**
         * 出游人拼音(中文，拼音至少填一项)
         */
        public String pinyin;// : "ALSARIA",

        /**
         * 性别(男1；女2)
         */
        public String gender;// :"1",

        /**
         * 证件号码
         */
        public String idNo;// : "*****",

        /**
         * 证件类型(身份证：1；其他：2)
         */
        public String idType;// : "2",

        /**
         * 电话
         */
        public String phone;// : "",

        /**
         * 手机号码
         */
        public String mobile;

        /**
         * 目的地电话
         */
        public String outboundPhone;// : "",

        /**
         * 电话区号
         */
        public String outboundPhoneAreCode;// : "",

        /**
         * 出生日期
         */
        public String birthday;// : "2014-08-01",

        /**
         * 邮箱
         */
        public String email;

        public String height;// : “155cm” //身高

        public String weight;// : “38Kg” //体重

        public String bust;// : “C” //胸围

        public String shoeSize;// : “38” //鞋码

        public String occupType;//: "1", //职业类型 1：公司职员 2：自由职业 3：自由职业 4：无业-待业 5：在校-学生

        /**
         * Per-traveller goods id, kept apart from the item-level and top-level goodsId fields.
         */
        public String goodId;
    }


    /**
     * 导游
     */
    public GuideInfo guideInfo;//" : {


    /**
     * 接送机人数
     */
    public String quantity;//" : 1,

    /**
     * 用户ID
     */
    public String userId;//" : "12"

    public String accountUserId;

    /**
     * Top-level product and goods ids, separate from the per-item ids inside items.
     */
    public String productId;

    public String goodsId;

    /**
     * 马戏演出场次id
     */
    public String circusActId;

    /**
     * 商品快递id
     */
    public String expressGoodsId;//" : "115856381",

    /**
     * 订单金额
     */
    public String orderAmount;//" : ""

    /**
     * 前台备注
     */
    public String frontNote;// : "",

    /**
     * 商品打包方式
     */
    public String packType;// : "BUY_SALEUNIT",

    /**
     * 游玩时间
     */
    public String visitTime;

    /**
     * Delivery address for goods sent by express, the same ExpressageVo type the stock check
     * request uses.
     */
    public ExpressageVo expressageVo;// : {
    /**
     * 旅游信息，机上为必填字段
     */
    public TravelInfo travelInfo;//" : {

    /**
     * Flight numbers and dates plus hotel names and addresses for pickup, drop-off and return.
     * Every field is a string, including the flight dates.
     */
    public static class TravelInfo {

        /**
         * 到达航班号
         */
        public String arrivalFlight;//" : "MU566",

        /**
         * 到达航班时间
         */
        public String arrivalFlightDate;//" : "",

        /**
         * 接机酒店日文名
         */
        public String pickupHotelEnglishName;//" : "",

        /**
         * 接机酒店日文地址
         */
        public String pickupHotelEnglishNameAddress;//" : "",

        /**
         * 返程航班号
         */
        public String departureFlight;//" : "MU566",

        /**
         * 返程航班时间
         */
        public String departureFlightDate;//" : "",

        /**
         * 送机英文酒店名
         */
        public String departureHotelEnglishName;//" : "",

        /**
         * 送机酒店英文地址
         */
        public String departureHotelEnglishAddress;//" : "",

        /**
         * 回酒店英文名
         */
        public String backToHotelEnglishName;//" : 'DHFUJIU',

        /**
         * 回酒店英文地址
         */
        public String backToHotelEnglishAddress;//" : 'fhldkf'
    }

}
