package com.alsaria.base.biz.impl;

import com.alsaria.base.biz.BaseBiz;
import com.alsaria.http.RequestParams;
import com.alsaria.http.UrlEnum;

/**
 * <p><b>功能描述：</b>所有的具体业务的实现都是继承同一个父类，父类有用统一的方法针对业务层统一操作 </p>
 *
 * @see BaseBiz
 */
public class BaseBizImpl implements BaseBiz {

    /**
     * @param urlEnum    对应的具体的url
     * @param requestParams 参数
     * @param useCache   是否使用缓存
     */
    private String buildCacheKey(UrlEnum urlEnum, RequestParams requestParams, boolean useCache) {
        // Empty when caching is off or params are null; otherwise the params' toString.
        String url = "";
        if (useCache && requestParams != null) {
            url += requestParams.toString();
        }
        return url;
    }
}
