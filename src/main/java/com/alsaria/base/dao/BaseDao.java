/*
 * Cache DAO base whose methods do nothing and whose get returns null; subclasses such as CacheDao
 * override them.
 */
package com.alsaria.base.dao;

import rx.Observable;

/**
 * 功能描述： base dao
 */
public class BaseDao {

    public <T> Observable<T> get(String key) {
        return null;
    }

    public void save() {


    }

    /**
     * 更新缓存数据
     *
     */
    public void update() {

    }

    /**
     * 删除缓存数据
     */
    public void delete() {

    }
}
