/*
 * Keeps the registry from biz name to dispatcher in a ConcurrentHashMap held only in memory.
 * injectDispatcher stores the dispatcher Class. The first queryDispatcher for that name creates an
 * instance through its no-argument constructor and puts it in place of the Class, so the map holds
 * a mix of classes and instances, and later queries reuse one object. showAllMapping logs every
 * entry by class name in either state.
 */
package com.alsaria.base.archmage;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p><b>功能描述：</b>模块关系成员内存级别映射</p>
 * <p>所有的映射关系在内存中完成，不写入存储</p>
 * <p><b>使用说明：</b></p>
 * <p>用{@link #injectDispatcher}注入映射关系</p>
 * <p>通过{@link #queryDispatcher}完成查询</p>
 *
 */
final class MemoryArchmageMapping implements ArchmageMpping {
    private static String TAG = MemoryArchmageMapping.class.getSimpleName();

    /**
     * Each value is either a Class waiting to be instantiated or an ArchmageAbsDispatcher already
     * built; typing it as Object lets both fit.
     */
    private final Map<String, Object> dispatcherByBizMap = new ConcurrentHashMap<>();

    /**
     * 获得模块关系
     *
     * @param biz  分组
     * @return
     */
    @Override
    public ArchmageAbsDispatcher queryDispatcher(String biz) {
        Object objDispatcher = dispatcherByBizMap.get(biz);
        ArchmageAbsDispatcher dispatcher = null;

        // For an unknown biz, get returns null, which matches neither branch, so null is returned.
        if (objDispatcher instanceof Class) {
            Class<ArchmageAbsDispatcher> baseDispatcherClass = ArchmageAbsDispatcher.class;
            Class<ArchmageAbsDispatcher> dispatcherClass = (Class<ArchmageAbsDispatcher>) objDispatcher;
            // The abstract base class itself cannot be instantiated, so it is skipped and null is
            // returned, which Archmage reports as dispatcher not found.
            if (!baseDispatcherClass.equals(dispatcherClass)) {
                try {
                    dispatcher = (ArchmageAbsDispatcher)dispatcherClass.newInstance();
                    // Replacing the Class with the instance sends the next query for this biz down
                    // the instance branch.
                    dispatcherByBizMap.put(biz, dispatcher);
                } catch (InstantiationException e) {
                    throw new ArchmageException("Dispatcher with schema:" + biz + " instantiate fail", e);
                } catch (IllegalAccessException e) {
                    throw new ArchmageException("Dispatcher with schema:" + biz + " instantiate fail", e);
                }

            }
        } else if (objDispatcher instanceof ArchmageAbsDispatcher) {
            dispatcher = (ArchmageAbsDispatcher) objDispatcher;
        }

        return dispatcher;
    }

    /**
     * 注入Dispatcher 将Dispatcher以schema为键注入到中Map<bizName,ArchmageAbsDispatcher>对象里面
     *
     * @param bizName 注入的业务域标识，用于关联Dispatcher 和 activity所属的业务域
     * @param dispatcherClass 实现了ArchmageAbsDispatcher的class
     */
    @Override
    public void injectDispatcher(@NonNull String bizName, @NonNull Class<? extends ArchmageAbsDispatcher> dispatcherClass) {
        if (TextUtils.isEmpty(bizName)) {
            throw new ArchmageException("Illegal inject bizName:" + bizName);
        }

        if (dispatcherClass == null) {
            throw new ArchmageException("Illegal inject class:" + dispatcherClass);
        }

        // The key stays after instantiation, so a second inject under the same name fails whether
        // or not the dispatcher was ever queried.
        if (dispatcherByBizMap.containsKey(bizName)) {
            throw new ArchmageException("Already inject dispatcher with bizName:" + bizName);
        }
        dispatcherByBizMap.put(bizName, dispatcherClass);
    }

    public void showAllMapping() {
        Log.d(TAG, "-----------------dispatcher mapping num:" + dispatcherByBizMap.size() + "---------------");
        Iterator iter = dispatcherByBizMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            String className = null;
            if (val instanceof Class) {
                className = ((Class<?>) val).getName();
            } else if (val instanceof ArchmageAbsDispatcher) {
                className = ((ArchmageAbsDispatcher) val).getClass().getName();
            }
            Log.d(TAG, "key:" + (String) entry.getKey() + " value:" + className);
        }
    }
}
