/*
 * Sends account requests for second-level users and their parent account: editing a second user,
 * resetting or changing a password, and paged order, cash-refund and distributor lists. Each
 * method fills RequestParams and calls ApiProvider.httpRequest with an OrderUrlEnum and a result
 * bean class. Most methods pass this class as the callback, and its getHttpObservable builds a
 * requestUserData Retrofit call. getCashPayRefund alone supplies its own callback, which builds a
 * requestCashData call instead.
 */
package com.alsaria.order.biz;

import android.content.Context;

import com.alsaria.base.bean.CommonModel;
import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;
import com.alsaria.order.bean.CashPayRefundListModel;
import com.alsaria.order.bean.OrderListModel;
import com.alsaria.order.bean.ResetPwdModel;
import com.alsaria.order.bean.SecondDistributorModel;
import com.alsaria.order.http.OrderApi;
import com.alsaria.order.http.OrderUrlEnum;

import rx.Observable;
import rx.Subscriber;

public class UserBiz implements HttpObservableCallback {

    private Context context;
    private ApiProvider apiProvider;

    public UserBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams request) {
        // Requires an OrderUrlEnum; any other UrlEnum makes the cast throw.
        OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
        return BaseAPI.getRetrofit(orderUrlEnum.getHost()).create(OrderApi.class).requestUserData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), request.getParamsMap());
    }

    public void postSecondUser(String secondUserId, String secondUserName, String secondRealName, String mobileNumber,
                               String secondFinalStatus, Subscriber<CommonModel> subscriber) {

        RequestParams request = new RequestParams();
        request.put("secondUserId", secondUserId);
        request.put("secondUserName", secondUserName);
        request.put("secondRealName", secondRealName);
        // The mobile number goes under "secondMobileNumber", matching the other second-user keys.
        request.put("secondMobileNumber", mobileNumber);
        request.put("secondFinalStatus", secondFinalStatus);

        apiProvider.httpRequest(context, OrderUrlEnum.SecondUserEdit, request, subscriber, CommonModel.class, this);
    }

    public void resetPassword(String userId, Subscriber<ResetPwdModel> subscriber) {

        RequestParams request = new RequestParams();
        // The id given here is sent as "secondUserId".
        request.put("secondUserId", userId);
        apiProvider.httpRequest(context, OrderUrlEnum.ResetPassword, request, subscriber, ResetPwdModel.class, this);
    }

    /**
     * Both the old and the new password are sent as request fields alongside accountUserId.
     */
    public void modifyPassword(String accountUserId, String oldPswd, String newPswd, Subscriber<CommonModel> subscriber) {

        RequestParams request = new RequestParams();
        request.put("accountUserId", accountUserId);
        request.put("oldPassword", oldPswd);
        request.put("newPassword", newPswd);

        apiProvider.httpRequest(context, OrderUrlEnum.ModifyPassword, request, subscriber, CommonModel.class, this);
    }

    public void viewOrder(String secondUserId,String secondUserName,String tag,int page,Subscriber<OrderListModel> subscriber){
        RequestParams request = new RequestParams();
        request.put("secondUserId", secondUserId);
        request.put("secondUserName", secondUserName);
        // tag is sent as the search "keyword"; the int page becomes a decimal string, so 2 is sent
        // as "2".
        request.put("keyword", tag);
        request.put("pageNo", page+"");

        apiProvider.httpRequest(context, OrderUrlEnum.ViewOrder, request, subscriber, OrderListModel.class, this);

    }

    public void getCashPayRefund(String accountUserId,String tag,String pageSize,int page,Subscriber<CashPayRefundListModel> subscriber){
        RequestParams request = new RequestParams();
        // userId is sent as a fixed single-space string, while the account id goes under
        // accountUserId.
        request.put("userId", " ");
        request.put("accountUserId", accountUserId);
        request.put("tag", tag);
        request.put("pageSize", pageSize);
        request.put("page", page+"");

        // An inline callback replaces this class's getHttpObservable, so the request goes through
        // requestCashData rather than requestUserData, with the same host, version, method and
        // parameter map.
        apiProvider.httpRequest(context, OrderUrlEnum.GetCashPayRefund, request, subscriber, CashPayRefundListModel.class, new HttpObservableCallback() {
            @Override
            public Observable getHttpObservable(UrlEnum urlEnum, RequestParams request) {
                OrderUrlEnum orderUrlEnum = (OrderUrlEnum) urlEnum;
                return BaseAPI.getRetrofit(orderUrlEnum.getHost()).create(OrderApi.class).requestCashData(orderUrlEnum.getVersion(), orderUrlEnum.getMethod(), request.getParamsMap());
            }
        });

    }

    /**
     * pageNo and pageSize are sent as decimal strings, so page 3 of 20 goes as "3" and "20".
     */
    public void getSecondDistributorList(String accountUserId,int pageNo,int pageSize,Subscriber<SecondDistributorModel> subscriber){
        RequestParams request = new RequestParams();
        request.put("accountUserId", accountUserId);
        request.put("pageNo", pageNo+"");
        request.put("pageSize", pageSize+"");

        apiProvider.httpRequest(context, OrderUrlEnum.SecondDistributorList, request, subscriber, SecondDistributorModel.class, this);
    }
}
