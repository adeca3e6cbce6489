/*
 * Requests a ship order's detail for the user stored under "user_id". It passes itself to
 * ApiProvider as the HttpObservableCallback, and its getHttpObservable turns the OrderUrlEnum's
 * host, version and method, plus the parameter map, into a requestShipData Retrofit call.
 */
package com.alsaria.order.biz;

import android.content.Context;

import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.order.bean.ShipOrderDetailBean;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.OrderUrlEnum;

import rx.Observable;
import rx.Subscriber;

public class ShipOrderBiz implements HttpObservableCallback {

    /**
     * Path template whose %s is filled with a product id.
     */
    public static final String productUrl = "/webapp/B2B/youlun/#/product/%s";
    private Context context;
    private ApiProvider apiProvider;

    public ShipOrderBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams request) {
        // Precondition: urlEnum must be an OrderUrlEnum, or the cast throws ClassCastException.
        OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
        return BaseAPI.getRetrofit(orderUrlEnum.getHost()).create(OrderApi.class).requestShipData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), request.getParamsMap());
    }

    public void getShipOrderDetail(String orderId, Subscriber<ShipOrderDetailBean> subscriber) {

        // The user id comes from SharedPreferences, not from the caller.
        String userId = SharedPreferencesHelper.readString(context, "user_id");
        RequestParams request = new RequestParams();
        request.put("orderId", orderId);
        request.put("userId", userId);

        apiProvider.httpRequest(context, OrderUrlEnum.GetShipOrderDetail, request, subscriber, ShipOrderDetailBean.class, this);
    }
}
