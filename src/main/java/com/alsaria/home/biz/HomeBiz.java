/*
 * Business layer for the version check: it hands the request to the shared ApiProvider and also
 * acts as the HttpObservableCallback that ApiProvider calls to build the Retrofit observable.
 */
package com.alsaria.home.biz;

import android.content.Context;

import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.provider.ApiProvider;
import com.alsaria.home.app.HomeUrl;
import com.alsaria.home.bean.CheckVersionBean;
import com.alsaria.home.http.HomeApi;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;

import rx.Observable;
import rx.Subscriber;

public class HomeBiz implements HttpObservableCallback {

    private Context context;
    private ApiProvider apiProvider;

    public HomeBiz(Context context) {
        this.context = context;
        apiProvider = ApiProvider.getInstance();
    }

    @Override
    public Observable getHttpObservable(UrlEnum urlEnum, RequestParams requestParams) {
        // The cast means only HomeUrl values are accepted, and checkVersionUpdate is called
        // whatever the constant; CHECK_VERSION_UPDATE yields
        // api/1.0/client/user/checkVersionUpdate relative to its host.
        HomeUrl homeUrl = (HomeUrl) urlEnum;
        return BaseAPI.getRetrofit(homeUrl.getHost()).create(HomeApi.class)
                .checkVersionUpdate(homeUrl.getVersion(), homeUrl.getMethod(), requestParams.getParamsMap());
    }

    /**
     * 检查版本更新
     */
    public void checkVersionUpdate(Subscriber<CheckVersionBean> subscriber) {
        // Sends empty RequestParams and passes this object as the callback, together with the
        // subscriber and CheckVersionBean.class.
        apiProvider.httpRequest(context, HomeUrl.CHECK_VERSION_UPDATE, new RequestParams(), subscriber, CheckVersionBean.class, this);
    }
}
