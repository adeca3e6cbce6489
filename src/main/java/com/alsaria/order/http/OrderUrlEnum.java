/*
 * Lists the order, ticket, hotel, user and group-tour endpoints as constants that each carry a
 * host, a server method name and an API version, read back through the UrlEnum getters. Every
 * constant uses BaseAPI.URL_API_F as its host, and versions vary per endpoint: GetFillOrder is at
 * "1.8" while GetTimePrice is at "1.1", so bumping one endpoint means editing only its constant.
 * Nothing here records which OrderApi category path a constant belongs to, so the section banners
 * are the only grouping, and the ticket banner appears twice.
 */
package com.alsaria.order.http;

import com.alsaria.http.BaseAPI;
import com.alsaria.http.UrlEnum;

/**
 * Constant names do not always match the method string that is sent; for example, FindRelatedGoods
 * sends "findRelatedGoodsWithoutCircus" and GetShipOrderDetail sends "getOrderDetailInfo", so
 * trace requests by the string.
 */
public enum OrderUrlEnum implements UrlEnum {

    /********************门票品类********** 接口**********************************/

    /**
     * 获取门票单天或多天价格
     */
    GetTimePrice(BaseAPI.URL_API_F, "getTimePrice", "1.1"),

    /**
     * 获取马戏表演剧目
     */
    GetCircusTime(BaseAPI.URL_API_F, "getCircusTime", "1.0"),

    /**
     * 获取某天的剩余库存量
     */
    GetCircusStock(BaseAPI.URL_API_F, "getCircusStock", "1.0"),

    /**
     * 产品预订信息填写
     */
    GetFillOrder(BaseAPI.URL_API_F, "getFillOrder", "1.8"),

    /**
     * 根据产品id获取门票、场馆或者线路的详细介绍
     */
    GetGoodsDesc(BaseAPI.URL_API_F, "getGoodsDesc", "1.4"),

    /**
     * 根据产品id获取当地的优惠套餐
     */
    FindRelatedGoods(BaseAPI.URL_API_F, "findRelatedGoodsWithoutCircus", "1.8"),


    /********************酒店品类********** 接口**********************************/

    /**
     * 获取酒店预订信息填写
     */
    GetHotelFillOrder(BaseAPI.URL_API_F, "orderInfoFillIn", "1.0"),

    /**
     * 获取酒店价格详情
     */
    GetHotelOrderPriceDetail(BaseAPI.URL_API_F, "orderPriceDetail", "1.0"),

    /**
     * 获取酒店订单的金额
     */
    GetHotelOrderCalPrice(BaseAPI.URL_API_F, "orderCalcPrice", "1.0"),

    /**
     * 酒店订单创建
     */
    HotelOrderCreate(BaseAPI.URL_API_F, "orderCreate", "1.0"),

    /********************门票品类********** 接口**********************************/

    /**
     * 检查门票是否有库存
     */
    CheckStock(BaseAPI.URL_API_F, "checkStock", "1.9"),

    /********************订单品类********** 接口**********************************/

    /**
     * 订单列表
     */
    GetOrderList(BaseAPI.URL_API_F, "getOrderList", "1.5"),

    /**
     * 订单详情
     */
    GetOrderDetail(BaseAPI.URL_API_F, "getOrderDetail", "1.9"),

    /**
     * 酒店订单详情
     */
    GetHotelOrderDetail(BaseAPI.URL_API_F, "hotelOrderDetail", "1.0"),

    /**
     * 船票订单详情
     */
    GetShipOrderDetail(BaseAPI.URL_API_F, "getOrderDetailInfo", "1.0"),

    /**
     * 跟团游订单详情
     */
    GetRouteOrderDetail(BaseAPI.URL_API_F, "getRouteOrderDetail", "1.0"),

    /**
     * 修改门票出游日期
     */
    ModifyDate(BaseAPI.URL_API_F, "modifyDate", "1.9"),

    /**
     * 修改出行人
     */
    ModifyOrderTraveller(BaseAPI.URL_API_F, "modifyOrderTraveller", "1.9"),

    /**
     * 退款详情
     */
    GetRefundDetail(BaseAPI.URL_API_F, "getRefundDetail", "1.5"),

    /**
     * 退款申请
     */
    RefundOrder(BaseAPI.URL_API_F, "refundOrder", "1.5"),

    /**
     * 订单取消
     */
    OrderCancel(BaseAPI.URL_API_F, "orderCancel", "1.1"),

    /**
     * 重新发送入园凭证
     */
    ResendCode(BaseAPI.URL_API_F, "reSendCode", "1.1"),

    /**
     * 跟团游重发短信
     */
    RouteResendCode(BaseAPI.URL_API_F, "reSendSms", "1.0"),

    /**
     * 查看详情链接
     */
    ViewOrder(BaseAPI.URL_API_F, "viewOrder", "1.1"),

    /**
     * 获取可退款明细
     */
    GetCashPayRefund(BaseAPI.URL_API_F, "getCashPayRefund", "1.1"),

    /********************用户品类********** 接口**********************************/

    /**
     * 二级分销商列表
     */
    SecondDistributorList(BaseAPI.URL_API_F, "secondDistributorList", "1.1"),

    /**
     * 二级用户编辑
     */
    SecondUserEdit(BaseAPI.URL_API_F, "secondUserEdit", "1.1"),

    /**
     * 修改用户密码
     */
    ModifyPassword(BaseAPI.URL_API_F, "modifyPassword", "1.1"),

    /**
     * 重置密码
     */
    ResetPassword(BaseAPI.URL_API_F, "resetPassword", "1.1"),

    /****************跟团游/邮轮****************/
    /**
     * 创建订单(跟团游)
     */
    CreateOrder(BaseAPI.URL_API_F, "createOrder", "1.9"),

    /**
     * 获取地区编码
     */
    GetAreaCodes(BaseAPI.URL_API_F, "getAreaCodes", "1.9"),
	/**
     * 获取省市文件
     */
    GetProvinceAndCity(BaseAPI.URL_API_F, "getProvinceCityMap", "1.6");
    /**
     * Each field is set once per constant in the constructor and is not changed anywhere else
     * here; because enum constants are shared singletons, any change would reach every caller.
     */
    private String host, method, version;

    /**
     * The arguments are host, method and version, all Strings, so swapping method and version
     * still compiles; GetOrderList, for example, must read method "getOrderList" and version
     * "1.5".
     */
    OrderUrlEnum(String host, String method, String version) {
        this.host = host;
        this.method = method;
        this.version = version;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getVersion() {
        return version;
    }

    /**
     * Returns 0 for every constant, because no field backs the status, unlike the other three
     * getters.
     */
    @Override
    public int getStatus() {
        return 0;
    }
}
