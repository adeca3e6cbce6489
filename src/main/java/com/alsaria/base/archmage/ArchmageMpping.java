package com.alsaria.base.archmage;

import android.support.annotation.NonNull;

/**
 * <p><b>功能描述：</b>Archmage映射 具体实现由实现类</p>
 *
 */
interface ArchmageMpping {

    /**
     * 注入Dispatcher 将Dispatcher以schema为键注入到中Map<bizName,ArchmageAbsDispatcher>对象里面
     *
     * @param bizName 注入的业务域标识，用于关联Dispatcher 和 activity所属的业务域
     * @param dispatcherClass 实现了ArchmageAbsDispatcher的class
     */
    void injectDispatcher(@NonNull String bizName, @NonNull Class<? extends ArchmageAbsDispatcher> dispatcherClass);

    /**
     * Returns null when nothing is registered under bizName; Archmage turns that into an
     * exception.
     */
    ArchmageAbsDispatcher queryDispatcher(String bizName);

}
