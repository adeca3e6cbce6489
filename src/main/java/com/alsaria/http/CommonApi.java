package com.alsaria.http;

import java.util.Map;

import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

/**
 * 通用接口
 */
public interface CommonApi {
    /**
     * 退出
     */
    @POST(BaseAPI.POSTFIX_BASE_URL + "user/logout")
    Observable<String> logout(@Path(BaseAPI.version) String version, @QueryMap Map<String, String> options);
}
