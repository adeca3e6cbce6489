/*
 * Singleton that turns request callbacks into RxJava pipelines and tracks their subscriptions per
 * Android Context. Each getHttpObservable variant first merges global parameters through
 * BaseAPI.initGlobalParams and then asks the supplied callback for the Observable. The typed
 * variant also signs the parameters and maps the string body to the requested class. httpRequest
 * subscribes, records the Subscription under its Context, and lets cancel(context) later stop
 * every request started for that Context.
 */
package com.alsaria.base.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alsaria.base.dial.HttpObservableCallback;
import com.alsaria.base.dial.HttpObservableUrlCallback;
import com.alsaria.base.util.JsonUtil;
import com.alsaria.base.util.L;
import com.alsaria.http.BaseAPI;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ApiProvider {

    private static ApiProvider apiProvider;
    /**
     * Keyed weakly by Context, so an entry disappears once its Context is no longer strongly
     * reachable; the synchronized wrapper guards single map calls made from several threads.
     */
    private static final Map<Context, List<WeakReference<Subscription>>> subscriptionMap = Collections.synchronizedMap(new WeakHashMap<Context, List<WeakReference<Subscription>>>());

    private ApiProvider() {
    }

    public static synchronized ApiProvider getInstance() {
        if (apiProvider == null) {
            apiProvider = new ApiProvider();
        }
        return apiProvider;
    }

    public Observable<String> getHttpObservable(Context context, UrlEnum url, RequestParams params, @NonNull HttpObservableCallback httpObservableCallback) {
        params = BaseAPI.initGlobalParams(context, params);
        return httpObservableCallback.getHttpObservable(url, params);
    }

    public <T> Observable<T> getHttpObservable(Context context, UrlEnum url, RequestParams params, final Class<T> clzss, @NonNull HttpObservableCallback httpObservableCallback) {
        params = BaseAPI.initGlobalParams(context, params);
        // Signs the request: the host, method and version plus the already merged parameters go
        // through KeyUtils.getKey, and the digest is stored as lvtukey. It is put only after
        // hashing, so it is not part of its own input.
        params.put("lvtukey", KeyUtils.getKey(url.getHost() + "method=" + url.getMethod() + "&version=" + url.getVersion() + "&" + params));
        L.i("myTag", "Observable Params-->" + params.toString());
        return httpObservableCallback.getHttpObservable(url, params)
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        L.i("myTag", "call-->" + s);
                        // String or any supertype of it, such as Object or CharSequence, receives
                        // the raw body unparsed; any other class is parsed from JSON.
                        if (clzss.isPrimitive() || clzss.isAssignableFrom(String.class))
                            return (T) s;
                        return JsonUtil.parseJson(s, clzss);
                    }
                });
    }

    public <T> void httpRequest(Context context, UrlEnum url, RequestParams params, Subscriber<T> subscriber, Class<T> clzss, HttpObservableCallback httpObservableCallback) {
        httpRequest(context, url, params, subscriber, getHttpObservable(context, url, params, clzss, httpObservableCallback));
    }

    /**
     * No UrlEnum exists for a plain URL, so null is passed; the httpRequest overload called here
     * does not read that argument.
     */
    public <T> void httpRequestUrl(Context context, String url, RequestParams params, Subscriber<T> subscriber, HttpObservableUrlCallback httpObservableUrlCallback) {
        httpRequest(context, null, params, subscriber, getHttpObservableUrl(context, url, params, httpObservableUrlCallback));
    }

    /**
     * Unlike the typed UrlEnum path, no lvtukey signature is added, and the body goes on as a
     * String through an unchecked cast to T.
     */
    public <T> Observable<T> getHttpObservableUrl(Context context, String url, RequestParams params, @NonNull HttpObservableUrlCallback httpObservableUrlCallback) {
        params = BaseAPI.initGlobalParams(context, params);
        L.i("myTag", "ObservableUrl Params-->" + params.toString());
        return httpObservableUrlCallback.getHttpObservableUrl(url, params)
                .map(new Func1<String, T>() {
                    @Override
                    public T call(String s) {
                        return (T) s;
                    }
                });
    }

    /**
     * Work runs on the IO scheduler and results reach the subscriber on the Android main thread;
     * the Subscription is recorded under context for cancel.
     */
    public <T> void httpRequest(Context context, UrlEnum url, RequestParams params, Subscriber<T> subscriber, Observable<T> observable) {
        Subscription addSubscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        addSubscriptionToMap(context, addSubscription);
    }

    /**
     * Unsubscribes each recorded subscription that is still reachable and not yet unsubscribed.
     * The list stays in the map, so later requests for the same context append to it.
     */
    public void cancel(Context context) {
        List<WeakReference<Subscription>> subscriptionList = subscriptionMap.get(context);
        if (subscriptionList != null && subscriptionList.size() > 0)
            for (int i = 0; i < subscriptionList.size(); i++) {
                Subscription subscription = subscriptionList.get(i).get();
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
    }

    /**
     * Creates the per-Context list on first use and holds subscriptions through WeakReference, so
     * the list does not keep them reachable; a null subscription is ignored.
     */
    private void addSubscriptionToMap(Context context, Subscription subscription) {
        if (subscription == null)
            return;
        List<WeakReference<Subscription>> list = subscriptionMap.get(context);
        if (list == null) {
            list = new ArrayList<>();
            subscriptionMap.put(context, list);
        }
        list.add(new WeakReference<>(subscription));
    }
}
