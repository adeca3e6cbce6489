/*
 * Declares Retrofit endpoints that return raw response strings as RxJava Observables: one sends
 * query parameters to get a session id, the other form-posts fields to a path built from a version
 * and a path.
 */
package com.alsaria.module_login.http;

import java.util.Map;

import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface LoginApi {

    @POST("rest.do?method=api.com.user.login.getSessionId&version=1.0.0")
    Observable<String> getSessionId(
            @QueryMap Map<String, String> params
    );

    @FormUrlEncoded
    @POST("api/{version}/client/user/{path}")
    Observable<String> doLogin(
            @Path("version") String version,
            @Path("path") String path,
            @FieldMap Map<String, String> fieldMap
    );


}
