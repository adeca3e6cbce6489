/*
 * Base Retrofit callback: each response is printed to standard output and then passed to the
 * subclass's onSuccess, with no status check here. Failures only print their stack trace and never
 * reach the subclass.
 */
package com.alsaria.http;

import android.content.Context;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 请求回调
 */
public abstract class HttpCallback implements Callback {
    private Context context;
    /**
     * @param context Context
     */
    public HttpCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Response response, Retrofit retrofit) {
        System.out.println("response1 is:"+response.body()+" retrofit is:"+retrofit.client().toString());
        onSuccess(response,retrofit);
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();
    }

    public abstract void onSuccess(Response response, Retrofit retrofit);
}
