/*
 * Sends ticket order change requests: a new visit date or new travellers. Both methods take a
 * RequestParams built by the caller and pass it with an OrderUrlEnum entry to ApiProvider.
 * getHttpObservable then routes it to OrderApi's ticket call for the enum's host, version and
 * method. Replies are parsed only as CommonModel, so the caller sees success or failure, not
 * changed data.
 */
package com.alsaria.order.biz;

import android.content.Context;

import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.OrderUrlEnum;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单修改请求biz
 */

public class ModifyBiz implements HttpObservableCallback {

    private Context context;
    private ApiProvider apiProvider;

    public ModifyBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams rp) {
        // Assumes an OrderUrlEnum, which both request methods here pass. Another UrlEnum type
        // would fail the cast.
        OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
        OrderApi orderApi = BaseAPI.getRetrofit(orderUrlEnum.getHost())
                .create(OrderApi.class);
        // Uses requestTicketData, while the hotel, route and order classes call their own OrderApi
        // methods.
        return orderApi.requestTicketData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), rp.getParamsMap());
    }

    /**
     * 门票打包修改游玩日期结果
     *
     * @param rp         RequestParams
     * @param subscriber subscriber
     */
    public void requestModifyDate(RequestParams rp, Subscriber<CommonModel> subscriber) {
        apiProvider.httpRequest(context, OrderUrlEnum.ModifyDate, rp, subscriber, CommonModel.class, this);
    }

    /**
     * 门票修改游玩人结果
     *
     * @param rp         RequestParams
     * @param subscriber subscriber
     */
    public void requestModifyOrderTraveller(RequestParams rp, Subscriber<CommonModel> subscriber) {
        apiProvider.httpRequest(context, OrderUrlEnum.ModifyOrderTraveller, rp, subscriber, CommonModel.class, this);
    }

}
