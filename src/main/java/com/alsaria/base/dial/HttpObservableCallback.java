/*
 * Callback that builds an Rx Observable for a request named by a UrlEnum and its parameters.
 */
package com.alsaria.base.dial;

import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;

import rx.Observable;

public interface HttpObservableCallback<T> {
    Observable<T> getHttpObservable(UrlEnum url, RequestParams requestParams);
}
