/*
 * Issues hotel order requests. Each public method fills a RequestParams map and hands it to the
 * shared ApiProvider, together with an OrderUrlEnum entry, the expected response bean class and
 * itself as callback. getHttpObservable casts the enum back to OrderUrlEnum, builds an OrderApi
 * for that enum's host and calls requestHotelData with its version, method and parameter map.
 * Results reach the caller through its Subscriber.
 */
package com.alsaria.order.biz;

import android.content.Context;

import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.order.bean.HotelFillOrderBean;
import com.alsaria.order.bean.HotelOrderCalPriceBean;
import com.alsaria.order.bean.HotelOrderCreateBean;
import com.alsaria.order.bean.HotelOrderDetailVo;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.OrderUrlEnum;

import rx.Observable;
import rx.Subscriber;

/**
 * 酒店订单Biz
 */

public class HotelOrderBiz implements HttpObservableCallback {
    /**
     * Used for each request and for reading the stored user id.
     */
    private Context context;
    private ApiProvider apiProvider;

    //酒店详情页URL
    public static final String productUrl = "/B2B/hotel/hotelDetail/%s?fromHotelOrderDetail=true";

    /**
     * Takes the ApiProvider singleton once; every request method goes through it.
     */
    public HotelOrderBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams rp) {
        // The cast assumes an OrderUrlEnum, which every method in this class passes. Any other
        // UrlEnum type would throw ClassCastException.
        OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
        // A new OrderApi proxy is created for each request, from the Retrofit instance for the
        // enum's host.
        OrderApi orderApi = BaseAPI.getRetrofit(orderUrlEnum.getHost()).create(OrderApi.class);
        return orderApi.requestHotelData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), rp.getParamsMap());
    }

    /**
     * 酒店订单填写页面
     *
     * @param productId    产品ID
     * @param goodsId      商品ID
     * @param userId       用户ID
     * @param checkInDate  入住时间
     * @param checkOutDate 离店时间
     * @param subscriber   subscriber
     */
    public void getHotelFillOrder(String productId, String goodsId, String userId, String checkInDate, String checkOutDate, Subscriber<HotelFillOrderBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", productId);
        requestParams.put("goodsId", goodsId);
        // The user id comes from the caller here, whereas getHotelOrderDetail reads it from shared
        // preferences.
        requestParams.put("userId", userId);
        // Check-in and check-out dates go out under the keys startDate and endDate.
        requestParams.put("startDate", checkInDate);
        requestParams.put("endDate", checkOutDate);

        apiProvider.httpRequest(context, OrderUrlEnum.GetHotelFillOrder, requestParams, subscriber, HotelFillOrderBean.class, this);
    }

    /**
     * 酒店订单详情
     *
     * @param orderId    订单ID
     * @param subscriber subscriber
     */
    public void getHotelOrderDetail(String orderId, Subscriber<HotelOrderDetailVo> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // Taken from shared preferences under the key "user_id", not from a parameter.
        requestParams.put("userId", SharedPreferencesHelper.readString(context, "user_id"));

        apiProvider.httpRequest(context, OrderUrlEnum.GetHotelOrderDetail, requestParams, subscriber, HotelOrderDetailVo.class, this);
    }

    /**
     * 订单重算价格
     *
     * @param goodsId      商品ID
     * @param checkInDate  入住时间
     * @param checkOutDate 离店时间
     * @param roomSize     房间数目
     * @param subscriber   subscriber
     */
    public void getHotelOrderCalPrice(String goodsId, String checkInDate, String checkOutDate, String roomSize, Subscriber<HotelOrderCalPriceBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("goodsId", goodsId);
        requestParams.put("startDate", checkInDate);
        requestParams.put("endDate", checkOutDate);
        // The room count is sent as quantityNum exactly as given, so the caller formats it.
        requestParams.put("quantityNum", roomSize);

        apiProvider.httpRequest(context, OrderUrlEnum.GetHotelOrderCalPrice, requestParams, subscriber, HotelOrderCalPriceBean.class, this);
    }

    /**
     * 酒店动态有无价格
     *
     * @param goodsId      商品ID
     * @param checkInDate  入住时间
     * @param checkOutDate 离店时间
     * @param roomSize     房间数目
     * @param subscriber   subscriber
     */
    public void getHotelPriceDetail(String goodsId, String checkInDate, String checkOutDate, String roomSize, Subscriber<HotelOrderCalPriceBean> subscriber) {
        // Builds the same four parameters as getHotelOrderCalPrice. Only the endpoint,
        // GetHotelOrderPriceDetail, differs, and the reply is parsed into the same bean.
        RequestParams requestParams = new RequestParams();
        requestParams.put("goodsId", goodsId);
        requestParams.put("startDate", checkInDate);
        requestParams.put("endDate", checkOutDate);
        requestParams.put("quantityNum", roomSize);

        apiProvider.httpRequest(context, OrderUrlEnum.GetHotelOrderPriceDetail, requestParams, subscriber, HotelOrderCalPriceBean.class, this);
    }

    /**
     * 酒店订单创建
     *
     * @param rp         RequestParams
     * @param subscriber subscriber
     */
    public void postHotelOrder(RequestParams rp, Subscriber<HotelOrderCreateBean> subscriber) {
        // The caller builds the whole parameter map; nothing is added here.
        apiProvider.httpRequest(context, OrderUrlEnum.HotelOrderCreate, rp, subscriber, HotelOrderCreateBean.class, this);
    }
}
