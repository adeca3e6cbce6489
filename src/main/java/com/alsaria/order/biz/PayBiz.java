/*
 * Handles payment requests and a verification-code countdown. Most methods fill a RequestParams
 * map, often with the account id from shared preferences, and pass it to ApiProvider with a
 * PayUrlEnum entry and response bean. getHttpObservable then builds an OrderApi for that enum's
 * host and calls requestPayData. The Alipay and WeChat requests go through httpRequestUrl with a
 * full URL instead, which getHttpObservableUrl fetches through requestUrlData.
 * MessageAvailableTimer drives a text view's countdown while a resend is blocked.
 */
package com.alsaria.order.biz;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.dial.HttpObservableUrlCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.base.util.S;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.order.bean.PayBean;
import com.alsaria.order.bean.ShipOrRoutePayBean;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.PayUrlEnum;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单支付Biz
 */

public class PayBiz implements HttpObservableCallback, HttpObservableUrlCallback {

    /**
     * Used for requests and for reading the stored account id.
     */
    private Context context;
    private ApiProvider apiProvider;

    public PayBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams rp) {
        // The cast assumes a PayUrlEnum. Every method here passes one, including requestPay, which
        // takes the enum from its caller.
        PayUrlEnum payUrlEnum = (PayUrlEnum) urlEnum;
        OrderApi orderApi = BaseAPI.getRetrofit(payUrlEnum.getHost()).create(OrderApi.class);
        // 请求参数含支付密码，不写入日志
        S.p("getHttpObservable orderApi:" + orderApi + ",,host:" + payUrlEnum.getHost() +
                ",,version:" + payUrlEnum.getVersion() + ",,method:" + payUrlEnum.getMethod());

        // The parameter map, which may hold a payment password, goes only into the request, not
        // into the log line above.
        return orderApi.requestPayData(payUrlEnum.getVersion(), payUrlEnum.getMethod(), rp.getParamsMap());
    }

    @Override
    public Observable getHttpObservableUrl(String url, RequestParams rp) {
        // The given URL becomes the Retrofit base URL, and requestUrlData is called with an empty
        // relative path resolved against it. rp is not read here.
        OrderApi orderApi = BaseAPI.getRetrofit(url).create(OrderApi.class);
        S.p("getHttpObservable orderApi:" + orderApi + ",,url:" + url);
        return orderApi.requestUrlData("");
    }

    /**
     * 打包订单支付选择界面
     *
     * @param orderIds   订单IDS
     * @param subscriber subscriber
     */
    public void getPaySearch(String orderIds, Subscriber<PayBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderIds", orderIds);
        // The account id comes from shared preferences via getaccountUserID.
        requestParams.put("accountUserId", getaccountUserID());
        apiProvider.httpRequest(context, PayUrlEnum.GetPaySearch, requestParams, subscriber, PayBean.class, this);
    }

    /**
     * 邮轮或者出境本地跟团往国内游支付接口
     *
     * @param orderId    订单ID
     * @param subscriber subscriber
     */
    public void getShipPayOrRouteSearch(String orderId, Subscriber<PayBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("accountUserId", getaccountUserID());
        apiProvider.httpRequest(context, PayUrlEnum.GetShipOrRoutePaySearch, requestParams, subscriber, PayBean.class, this);
    }

    /**
     * 邮轮订单支付准备
     *
     * @param orderId
     * @param subscriber
     */
    public void getPaySearchDetail(String orderId, Subscriber<ShipOrRoutePayBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.put("accountUserId", getaccountUserID());
        apiProvider.httpRequest(context, PayUrlEnum.GetShipPaySearchDetail, requestParams, subscriber, ShipOrRoutePayBean.class, this);
    }

    /**
     * 跟团游支付准备
     *
     * @param orderId
     * @param subscriber
     */
    public void getRoutePaySearchDetail(String orderId, Subscriber<ShipOrRoutePayBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        // Unlike getPaySearchDetail, no account id is sent here.
        apiProvider.httpRequest(context, PayUrlEnum.GetRoutePaySearchDetail, requestParams, subscriber, ShipOrRoutePayBean.class, this);
    }

    /**
     * 支付请求，支持订单多种支付，含微信、支付链接支付方式
     *
     * @param orderIds   订单ID
     * @param password   密码
     * @param urlEnum    接口类型
     * @param subscriber subscriber
     */
    public void requestPay(String orderIds, String password, PayUrlEnum urlEnum, Subscriber<PayBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderIds", orderIds);
        requestParams.put("accountUserId", getaccountUserID());
        // The same three parameters serve every pay type; the urlEnum chosen by the caller decides
        // the endpoint. The password is sent in the form the caller gives it.
        requestParams.put("password", password);
        apiProvider.httpRequest(context, urlEnum, requestParams, subscriber, PayBean.class, this);
    }

    /**
     * 支付校验
     *
     * @param accountUserId 账户用户ID
     * @param subscriber    subscriber
     */
    public void validateVerifycode(String accountUserId, Subscriber<CommonModel> subscriber) {
        RequestParams requestParams = new RequestParams();
        // The account id comes from the caller here, not from preferences.
        requestParams.put("accountUserId", accountUserId);
        apiProvider.httpRequest(context, PayUrlEnum.ValidateVerifyCode, requestParams, subscriber, CommonModel.class, this);
    }

    /**
     * 支付密码修改
     *
     * @param accountUserId
     * @param oldPwd
     * @param newPwd
     * @param verifyCode
     * @param subscriber
     */
    public void modifyPayPass(String accountUserId, String oldPwd, String newPwd, String verifyCode, Subscriber<CommonModel> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accountUserId", accountUserId);
        requestParams.put("oldPayPassWord", oldPwd);
        requestParams.put("newPayPassWord", newPwd);
        requestParams.put("authenticationCode", verifyCode);
        apiProvider.httpRequest(context, PayUrlEnum.ModifyPayPass, requestParams, subscriber, CommonModel.class, this);
    }

    /**
     * 账户当前余额和账户是否设置过支付密码
     *
     * @param subscriber subscriber
     */
    public void getCashAccount(Subscriber<PayBean> subscriber) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accountUserId", getaccountUserID());
        apiProvider.httpRequest(context, PayUrlEnum.GetCashAccount, requestParams, subscriber, PayBean.class, this);
    }

    /**
     * 请求支付宝支付
     *
     * @param url        url
     * @param subscriber subscriber
     */
    public void requestAlipay(String url, Subscriber<String> subscriber) {
        // No parameters are built and null is passed, so the URL alone describes the request.
        // requestWeChatPay makes the same call; the two differ only in the URL the caller
        // supplies.
        apiProvider.httpRequestUrl(context, url, null, subscriber, this);
    }

    /**
     * 请求微信支付
     *
     * @param url        url
     * @param subscriber subscriber
     */
    public void requestWeChatPay(String url, Subscriber<String> subscriber) {
        apiProvider.httpRequestUrl(context, url, null, subscriber, this);
    }

    /**
     * Reads the id stored under "accountUserId", the same key OrderBiz uses for its order list.
     */
    public String getaccountUserID() {
        return SharedPreferencesHelper.readString(context, "accountUserId");
    }


    /**
     * Counts down on a TextView. While running, the view is disabled and shows the whole seconds
     * left. When done, it is enabled again with resend text. Counting begins only after start() is
     * called on the instance.
     */
    public static class MessageAvailableTimer extends CountDownTimer {
        private TextView timerView;

        public MessageAvailableTimer(TextView timerView, long millisInFuture,
                                     long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timerView = timerView;
        }

        @Override
        public void onFinish() {
            // Re-enabled so the user can request a new code.
            timerView.setEnabled(true);
            timerView.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerView.setEnabled(false);
            // Integer division truncates, so with 59,800 ms left the view shows "59s后重新获取".
            timerView.setText(Long.toString(millisUntilFinished / 1000) + "s后重新获取");
        }
    }
}
