package com.alsaria.base.biz;

import com.alsaria.base.util.JsonUtil;

/**
 * <p><b>功能描述：</b>请求结果回调，按设置的类型转换返回的数据</p>
 *
 */
public abstract class Call<T> {

    private Class<T> clzss;

    /**
     * 子类设置回调类型
     * @param clzss
     */
    public Call(Class<T> clzss) {
        this.clzss = clzss;
    }

    /**
     * 转换方法
     * @param json 需要转换的数据
     * @return 转换为实体的东西
     */
    public T convert(String json) {
        // Any type that String is assignable to, such as String, CharSequence or Object, gets the
        // raw body; other types are parsed as JSON.
        if (clzss.isPrimitive() || clzss.isAssignableFrom(String.class)) {
            return (T) json;
        } else {
            return JsonUtil.parseJson(json, clzss);
        }
    }

    /**
     * 出错回调
     * @param throwable 异常错误
     */
    public abstract void onFailure(Throwable throwable);

    /**
     * 成功回调
     * @param t 处理的数据
     */
    public abstract void onGet(T t);

}
