/*
 * Sends group-tour order requests: the order detail and regenerating ticket or insurance codes. It
 * also holds URL format patterns for the product and itinerary pages. Each method fills a
 * RequestParams map and passes it with an OrderUrlEnum entry to ApiProvider. getHttpObservable
 * sends it through OrderApi.requestRouteData for the enum's host, version and method.
 */
package com.alsaria.order.biz;

import android.content.Context;

import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.order.bean.RouteOrderDetailBean;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.OrderUrlEnum;

import rx.Observable;
import rx.Subscriber;

/**
 * 跟团游订单Biz
 */

public class RouteOrderBiz implements HttpObservableCallback {

    private Context context;
    private ApiProvider apiProvider;

    //跟团游产品详情页URL
    public static final String productUrl = "/webapp/B2B/lineRoute/#/productDetail?productId=%s";
    //跟团游行程单详情页URL
    public static final String journeyUrl = "/webapp/B2B/lineRoute/#/productDetail/lineRouteDetail?productId=%s&lineRouteId=%s";

    /**
     * Takes the ApiProvider singleton once for both request methods.
     */
    public RouteOrderBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams rp) {
        // The cast assumes an OrderUrlEnum, which both methods here pass.
        OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
        OrderApi orderApi = BaseAPI.getRetrofit(orderUrlEnum.getHost()).create(OrderApi.class);
        return orderApi.requestRouteData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), rp.getParamsMap());
    }

    /**
     * 跟团游订单详情
     *
     * @param orderId
     * @param subscriber
     */
    public void getRouteOrderDetail(String orderId, Subscriber<RouteOrderDetailBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // The user id is read from shared preferences under "user_id" rather than passed in.
        requestParams.put("userId", SharedPreferencesHelper.readString(context, "user_id"));
        apiProvider.httpRequest(context, OrderUrlEnum.GetRouteOrderDetail, requestParams, subscriber, RouteOrderDetailBean.class, this);
    }

    /**
     * 跟团游门票/保险重新生成电子码
     *
     * @param tntOrderId
     * @param subscriber
     */
    public void getRouteResendCode(String tntOrderId, Subscriber<CommonModel> subscriber) {
        RequestParams requestParams = new RequestParams();
        // The caller's id is sent under the key tntOrderId, not orderId, and no user id is added.
        requestParams.put("tntOrderId", tntOrderId);
        apiProvider.httpRequest(context, OrderUrlEnum.RouteResendCode, requestParams, subscriber, CommonModel.class, this);
    }
}
