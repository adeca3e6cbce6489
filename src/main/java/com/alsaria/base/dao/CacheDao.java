/*
 * Reads and writes CacheEntity rows through an ORMLite DAO that the constructor obtains from the
 * shared DatabaseHelper. save inserts a row at once, while get returns an Observable that runs the
 * lookup by the "key" column only when subscribed.
 */
package com.alsaria.base.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.alsaria.home.dao.entity.CacheEntity;
import com.alsaria.orm.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CacheDao extends BaseDao {

    private Dao<CacheEntity, Integer> cacheDao;
    private DatabaseHelper helper;
    private Context context;

    public CacheDao(Context context) {
        this.context = context;
        // On SQLException the trace is printed and cacheDao stays null, so construction itself
        // does not throw.
        try {
            helper = DatabaseHelper.getHelper(context);
            cacheDao = helper.getDao(CacheEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void save(CacheEntity entity) {
        try {
            cacheDao.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Observable<CacheEntity> get(final String key) {
        return Observable.create(new Observable.OnSubscribe<CacheEntity>() {
            @Override
            public void call(Subscriber<? super CacheEntity> subscriber) {
                try {
                    CacheEntity entity = null;
                    try {
                        // When several rows share a key, only the first returned row is emitted;
                        // no match, or a SQLException, emits null instead.
                        List<CacheEntity> list =  cacheDao.queryForEq("key", key);
                        if (list != null && list.size() > 0) {
                            entity = list.get(0);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    subscriber.onNext(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
