/*
 * Lists payment endpoints as host, server method and version triples exposed through UrlEnum, in
 * the same shape as the order URL enum. GetPaySearch and GetShipOrRoutePaySearch send the same
 * method "getPaySearch" and differ only in version, 1.7 against 1.6, so the version is what tells
 * them apart. AlipayPay and WeiXinPay are the only constants built with an empty host.
 */
package com.alsaria.order.http;

import com.alsaria.http.BaseAPI;
import com.alsaria.http.UrlEnum;

/**
 * <p>支付相关的http枚举<p/>
 */
public enum PayUrlEnum implements UrlEnum {

    /**
     * 门票套餐的在线支付
     */
    GetPaySearch(BaseAPI.URL_API_F, "getPaySearch", "1.7"),
    /**
     * 船票或者跟团游的在线支付
     */
    GetShipOrRoutePaySearch(BaseAPI.URL_API_F, "getPaySearch", "1.6"),

    /**
     * 获取船票支付详情
     */
    GetShipPaySearchDetail(BaseAPI.URL_API_F, "getPaySearchDetail", "1.5"),

    /**
     * 获取跟团游支付详情
     */
    GetRoutePaySearchDetail(BaseAPI.URL_API_F, "getPayRouteOrderInfo", "1.5"),

    /**
     * 信用账户
     */
    CreditPay(BaseAPI.URL_API_F, "creditPay", "1.1"),

    /**
     * 现金账户
     */
    CashPay(BaseAPI.URL_API_F, "cashPay", "1.1"),

    /**
     * 跟团游或者船票的现金账户支付
     */
    ShipOrRouteCashPay(BaseAPI.URL_API_F, "cashPayForDown", "1.5"),

    /**
     * 支付宝支付
     */
    AlipayPay("", "AlipayPay", "1.0"),

    /**
     * 微信支付
     */
    WeiXinPay("", "WeixinPay", "1.0"),

    ValidateVerifyCode(BaseAPI.URL_API_F,"validateVerifycode","1.1"),

    ModifyPayPass(BaseAPI.URL_API_F, "modifyPayPass", "1.1"),

    GetCashAccount(BaseAPI.URL_API_F,"getCashAccount","1.0");

    private String host, method, version;

    /**
     * Called once per constant, with host, method and version in that order.
     */
    PayUrlEnum(String host, String method, String version) {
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
     * Returns 0 for every constant, regardless of the fields.
     */
    @Override
    public int getStatus() {
        return 0;
    }
}
