/*
 * Callback that builds an Rx Observable for a request given by a plain URL string.
 */
package com.alsaria.base.dial;

import com.alsaria.http.RequestParams;

import rx.Observable;

public interface HttpObservableUrlCallback<T> {
    Observable<T> getHttpObservableUrl(String url, RequestParams requestParams);
}
