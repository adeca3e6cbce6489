package com.alsaria.base.archmage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * <p><b>功能描述：</b>schema实体分发器的基类，子类逐渐增多的时候可以考虑父类统一管理</p>
 * <p>父类不要做任何业务工作</p>
 * <p><b>使用说明：</b></p>
 * <p>观察者实现该类，{@link #dispatch},{@link #provideActivityClassByName}根据实际情况 具体实现</p>
 * <p>在程序启动时通过Archmage.injectDispatcher注入到内存中</p>
 *
 */
public abstract class ArchmageAbsDispatcher {

    /**
     * 处理invokePath路径中分发的业务
     *
     * @param action invokePath路径中拆分分离的事件
     * @param values invokePath路径中所带的参数值
     * @return
     */
    public abstract Object dispatch(@NonNull String action, @Nullable Object... values);

    /**
     * 异步处理invokePath路径中分发的业务
     * @param action invokePath路径中拆分分离的事件
     * @param values invokePath路径中所带的参数值
     * @return
     */
    public abstract Object dispatchAsync(@NonNull String action, @Nullable ArchmageAsyncListener listener, @Nullable Object... values);

    /**
     * 根据activity name找到指定的 class 并启动这个class
     * @param simpleName activity的名字
     */
    public abstract Class<? extends Activity> provideActivityClassByName(@NonNull String simpleName);
}
