/*
 * Retrofit interface for the version-check POST; version and path fill the URL template and the
 * map is sent as query parameters.
 */
package com.alsaria.home.http;

import java.util.Map;

import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.QueryMap;

import rx.Observable;

public interface HomeApi {

    @POST("api/{version}/client/user/{path}")
    Observable<String> checkVersionUpdate(@Path("version") String version, @Path("path") String path, @QueryMap Map<String, String> paramtersMap);
}
