package com.alsaria.base.archmage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * <p><b>功能描述：</b>npop统一的入口类，通过schema分发观察者完成事件通信</p>
 * <p>动态分发需要注意 schema格式为 biz/action 中间使用‘/’分割</p>
 * <p>静态分发仅支持Activity跳转 schema为 biz/Activity或者biz/Activity全路径名</p>
 * <p><b>使用说明：</b></p>
 * <p><font color="red">不要做过多业务操作</font></p>
 * <p>参见：{@link com.alsaria.base.archmage.ArchmageAbsDispatcher}</p>
 * <p>实现自己的Dispatcher，继承ArchmageAbsDispatcher，并在APP启动初始化时注入Dispatcher</p>
 * <p>使用Archmage.dispatch或者Archmage.dispatchAsync来完成业务</p>
 *
 */
public final class Archmage {

    private final static ArchmageRouter router = new DefaultArchmageRouter();//路由器 可以自己实现一套路由 目前使用系统默认的 /分隔
    /**
     * Static and shared by all callers, so dispatchers injected at startup stay registered for the
     * whole process.
     */
    private final static ArchmageMpping mapping = new MemoryArchmageMapping();//内存映射 仅在内存中构建映射关系

    /**
     * 唯一分发接口 通过schema分发Dispatcher且根据action执行Dispatcher下对应的方法
     * @param schema 分发Dispatcher和action需要
     * @param values 需要发送的值
     * @return
     */
    public static Object dispatch(@NonNull String schema, @Nullable Object... values) {
        // Only a schema of exactly two non-empty parts passes. For example, "order/pay" gives biz
        // "order" and action "pay", and anything else throws.
        if (router.checkDispatcherSchema(schema)) {
            return obtainDispatcher(schema).dispatch(router.obtainActionFromSchema(schema), values);
        }
        throw new ArchmageException("Illegal schema:" + schema);
    }

    /**
     * 异步分发接口 同上
     *
     * @param schema 分发Dispatcher和action需要
     * @param values 需要发送的值
     * @return
     */
    public static Object dispatchAsync(@NonNull String schema, @Nullable Object... values) {
        // The dispatcher receives a null listener here and has to handle that.
        return dispatchAsync(schema, null, values);
    }

    /**
     * 异步分发接口，需要回调代码逻辑
     *
     * @param schema   分发Dispatcher和action需要
     * @param listener 完成监听的回调
     * @param values   需要发送的值
     * @return
     */
    public static Object dispatchAsync(@NonNull String schema, @Nullable ArchmageAsyncListener listener, @Nullable Object... values) {
        if (router.checkDispatcherSchema(schema)) {
            return obtainDispatcher(schema).dispatchAsync(router.obtainActionFromSchema(schema), listener, values);
        }
        throw new ArchmageException("Illegal schema:" + schema);
    }

    private static ArchmageAbsDispatcher obtainDispatcher(@NonNull String schema) {
        // The first schema part selects the dispatcher. An unregistered biz throws, so callers
        // never get a null dispatcher.
        String bizName = router.obtainTargetFromSchema(schema);
        ArchmageAbsDispatcher dispatcher = mapping.queryDispatcher(bizName);
        if (dispatcher != null) {
            return dispatcher;
        }
        throw new ArchmageException("Dispatcher with schema:" + schema + " not found");
    }

    /**
     * 根据schema获取到目标Activity的class
     * @param schema schema
     * @return
     */
    public static Class<? extends Activity> obtainActivityClass(@NonNull String schema) {
        if (router.checkDispatcherSchema(schema)) {
            // The second schema part is the activity name; a dispatcher returning null for it
            // becomes an exception.
            Class<? extends Activity> activityClass = obtainDispatcher(schema).provideActivityClassByName(router.obtainActivityNameFromSchema(schema));
            if (activityClass == null) {
                throw new ArchmageException("Activity with schema:" + schema + " not found");
            }
            return activityClass;
        }
        throw new ArchmageException("Illegal schema:" + schema);
    }

    /**
     * 注入Dispatcher  注入Dispatcher和schema做内存关联，实际不是立即实例化，只有用的时候再实例化，节省构建量
     * 存储对象为 Map<bizName,ArchmageAbsDispatcher>
     *
     * @param schema 注入的业务域标识，用于关联Dispatcher 和 activity所属的业务域
     * @param dispatcherClass 实现了ArchmageAbsDispatcher的class
     */
    public static void injectDispatcher(@NonNull String schema, @NonNull Class<? extends ArchmageAbsDispatcher> dispatcherClass) {
        // The key is compared with the first schema part, so pass the biz alone, not "biz/action".
        // Injecting the same name twice throws, and the dispatcher is only created on first
        // lookup.
        mapping.injectDispatcher(schema, dispatcherClass);
    }

}
