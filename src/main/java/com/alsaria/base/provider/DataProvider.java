/*
 * Singleton that reads collections from a BaseDao as Rx Observables and runs them off the main
 * thread. getDataObservable delegates straight to baseDao.get. execute subscribes on the IO
 * scheduler, delivers on the main thread, records the Subscription weakly under its Context, and
 * returns it so the caller can unsubscribe.
 */
package com.alsaria.base.provider;

import android.content.Context;

import com.alsaria.base.dao.BaseDao;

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
import rx.schedulers.Schedulers;

public class DataProvider {

    private static DataProvider dataProvider;

    private BaseDao baseDao;

    private DataProvider(BaseDao baseDao) {
        this.baseDao = baseDao;
    }

    /**
     * Only the BaseDao passed on the first call is kept; once the instance exists, later arguments
     * are ignored.
     */
    public static synchronized DataProvider getInstance(BaseDao baseDao) {
        if (dataProvider == null) {
            dataProvider = new DataProvider(baseDao);
        }
        return dataProvider;
    }

    /**
     * Separate from ApiProvider's map: it is weakly keyed by Context and holds subscriptions
     * through WeakReference lists.
     */
    private static final Map<Context, List<WeakReference<Subscription>>> subscriptionMap = Collections.synchronizedMap(new WeakHashMap<Context, List<WeakReference<Subscription>>>());


    public <T> Observable<T> getDataObservable(Context context, String collectionName) {
        return baseDao.get(collectionName);
    }

    public <T> Subscription execute(Context context, Subscriber<T> subscriber, Observable<T> observable) {
        Subscription addSubscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        addSubscriptionToMap(context, addSubscription);
        return addSubscription;
    }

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
