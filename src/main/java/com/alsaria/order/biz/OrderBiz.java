/*
 * Sends general order requests: refund detail, refund or cancel, cancel, resending ticket codes,
 * and the paged order list. Each method fills a RequestParams map and hands it to ApiProvider with
 * an OrderUrlEnum entry, a response bean class and itself as callback. getHttpObservable routes
 * every call through OrderApi.requestOrderData for the enum's host. Some methods add ids read from
 * shared preferences under "user_id" or "accountUserId".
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
import com.alsaria.order.bean.OrderListModel;
import com.alsaria.order.bean.RefundDetailBean;
import com.alsaria.order.bean.RefundOrderBean;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.OrderUrlEnum;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单相关Biz
 */

public class OrderBiz implements HttpObservableCallback {

    private Context context;
    private ApiProvider apiProvider;

    public OrderBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams rp) {
        // The cast assumes an OrderUrlEnum, which every method here passes.
        OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
        OrderApi orderApi = BaseAPI.getRetrofit(orderUrlEnum.getHost()).create(OrderApi.class);
        return orderApi.requestOrderData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), rp.getParamsMap());
    }

    /**
     * 获取退款详情接口
     *
     * @param orderId    订单ID
     * @param subscriber subscriber
     */
    public void getRefundDetail(String orderId, Subscriber<RefundDetailBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        apiProvider.httpRequest(context, OrderUrlEnum.GetRefundDetail, requestParams, subscriber, RefundDetailBean.class, this);
    }

    /**
     * 退款或取消订单接口
     *
     * @param orderId    订单ID
     * @param isRefund   是否退款
     * @param subscriber subscriber
     */
    public void refundOrder(String orderId, boolean isRefund, Subscriber<RefundOrderBean> subscriber) {
        RequestParams rp = new RequestParams();
        rp.put("orderId", orderId);
        // The flag is sent as the text "true" or "false".
        rp.put("isRefund", String.valueOf(isRefund));
        // The user id comes from shared preferences under "user_id", not from the caller.
        rp.put("userId", SharedPreferencesHelper.readString(context, "user_id"));
        apiProvider.httpRequest(context, OrderUrlEnum.RefundOrder, rp, subscriber, RefundOrderBean.class, this);
    }

    /**
     * 取消订单结果
     *
     * @param orderId    订单ID
     * @param subscriber subscriber
     */
    public void cancelOrder(String orderId, Subscriber<CommonModel> subscriber) {
        RequestParams rp = new RequestParams();
        rp.put("orderId", orderId);
        apiProvider.httpRequest(context, OrderUrlEnum.OrderCancel, rp, subscriber, CommonModel.class, this);
    }

    /**
     * 门票重新获取和发送短信
     *
     * @param orderId    订单ID
     * @param subscriber subscriber
     */
    public void resendCode(String orderId, Subscriber<CommonModel> subscriber) {
        RequestParams rp = new RequestParams();
        rp.put("orderId", orderId);
        apiProvider.httpRequest(context, OrderUrlEnum.ResendCode, rp, subscriber, CommonModel.class, this);
    }

    /**
     * 获取订单列表
     *
     * @param page            页码
     * @param tabType         产品类型
     * @param keyword         搜索关键字，邮轮和跟团游时为订单ID
     * @param navCategoryId   跟团游中，全部、国内跟团、出境跟团区分标识
     * @param paymentStatus   支付状态
     * @param orderStatus     订单状态
     * @param createTimeBegin 下单开始时间
     * @param createTimeEnd   下单结束时间
     * @param visitTimeBegin  出游开始时间
     * @param visitTimeEnd    出游结束时间
     * @param subscriber      subscriber
     */
    public void getOrderList(final int page, final String tabType, String keyword, String navCategoryId, String paymentStatus, String orderStatus, String createTimeBegin,
                             String createTimeEnd, String visitTimeBegin, String visitTimeEnd, Subscriber<OrderListModel> subscriber) {
        RequestParams rp = new RequestParams();
        // The page number goes out as text; page 2 is sent as "2".
        rp.put("page", String.valueOf(page));
        rp.put("productType", tabType);
        // For the "COMBCRUISE" and "ROUTE" tabs the search text is sent as orderId; every other
        // tab sends it as keyword. With tabType "ROUTE" and keyword "123", the request carries
        // orderId=123 and no keyword entry.
        if ("COMBCRUISE".equals(tabType) || "ROUTE".equals(tabType)) {
            rp.put("orderId", keyword);
        } else {
            rp.put("keyword", keyword);
        }
        // Only the ROUTE tab sends categoryId; for other tabs navCategoryId is ignored.
        if ("ROUTE".equals(tabType)) {
            rp.put("categoryId", navCategoryId);
        }
        // These filter values are added unchanged, with no empty check here.
        rp.put("paymentStatus", paymentStatus);
        rp.put("orderStatus", orderStatus);
        rp.put("createTimeBegin", createTimeBegin);
        rp.put("createTimeEnd", createTimeEnd);
        rp.put("visitTimeBegin", visitTimeBegin);
        rp.put("visitTimeEnd", visitTimeEnd);
        // Read from shared preferences under "accountUserId", a different key from the "user_id"
        // that refundOrder uses.
        rp.put("accountUserId", SharedPreferencesHelper.readString(context, "accountUserId"));
        apiProvider.httpRequest(context, OrderUrlEnum.GetOrderList, rp, subscriber, OrderListModel.class, this);
    }

}
