/*
 * Declares the Retrofit HTTP calls for the order module, and each method returns an RxJava
 * Observable that emits the raw response body as a String, leaving parsing to the subscriber. Most
 * calls POST to api/{version}/client/<category>/{path} or
 * api/{version}/appfclient/<category>/{path}, so every request needs both an API version and an
 * endpoint name; for example, version "1.5" with path "getOrderList" gives
 * api/1.5/client/order/getOrderList. Those calls send options as form fields, while
 * requestCashData puts options in the query string and has no form body. requestOrderData and
 * requestRouteData both target an order category, under client and appfclient respectively.
 */
package com.alsaria.order.http;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * @description 订单Api
 */
public interface OrderApi {

    /**
     * 门票品类
     */
    @FormUrlEncoded
    @POST("api/{version}/client/ticket/{path}")
    Observable<String> requestTicketData(@Path("version") String version,
                                         @Path("path") String value,
                                         @FieldMap Map<String, String> options);

    /**
     * 用户品类数据
     */
    @FormUrlEncoded
    @POST("api/{version}/client/user/{path}")
    Observable<String> requestUserData(@Path("version") String version,
                                       @Path("path") String value,
                                       @FieldMap Map<String, String> options);

    /**
     * 订单品类数据
     */
    @FormUrlEncoded
    @POST("api/{version}/client/order/{path}")
    Observable<String> requestOrderData(@Path("version") String version,
                                        @Path("path") String value,
                                        @FieldMap Map<String, String> options);
    /**
     *
     * 支付品类数据
     */
    @FormUrlEncoded
    @POST("api/{version}/client/pay/{path}")
    Observable<String> requestPayData(@Path("version") String version,
                                        @Path("path") String value,
                                        @FieldMap Map<String, String> options);

    /**
     * 现金账户品类数据
     */
    @POST("api/{version}/client/cash/{path}")
    Observable<String> requestCashData(@Path("version") String version,
                                      @Path("path") String value,
                                      @QueryMap Map<String, String> options);

    /**
     * Unlike the others, this sends a GET with no parameters to whatever relative URL is passed
     * in; encoded = true inserts it without percent-encoding, so slashes and a query string such
     * as a/b?x=1 stay intact instead of becoming a%2Fb%3Fx%3D1.
     */
    @GET("{url}")
    Observable<String> requestUrlData(@Path(value = "url", encoded = true) String url);

    /**
     * 船票品类数据（查询、订单详情、支付)
     */
    @FormUrlEncoded
    @POST("api/{version}/appfclient/ship/{path}")
    Observable<String> requestShipData(@Path("version") String version,
                                      @Path("path") String value,
                                      @FieldMap Map<String, String> options);


    /**
     * 酒店品类数据
     */
    @FormUrlEncoded
    @POST("api/{version}/appfclient/hotel/{path}")
    Observable<String> requestHotelData(@Path("version") String version,
                                       @Path("path") String value,
                                       @FieldMap Map<String, String> options);

    /**
     * 跟团游品类数据
     */
    @FormUrlEncoded
    @POST("api/{version}/appfclient/order/{path}")
    Observable<String> requestRouteData(@Path("version") String version,
                                        @Path("path") String value,
                                        @FieldMap Map<String, String> options);
}
