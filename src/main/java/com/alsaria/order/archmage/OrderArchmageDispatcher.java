/*
 * Maps activity names to classes for the order module on top of the archmage dispatcher base. It
 * recognizes only MineOrderListActivity. Both method-dispatch entry points return null for every
 * input.
 */
package com.alsaria.order.archmage;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alsaria.base.archmage.ArchmageAbsDispatcher;
import com.alsaria.base.archmage.ArchmageAsyncListener;
import com.alsaria.order.ui.activity.MineOrderListActivity;

public class OrderArchmageDispatcher extends ArchmageAbsDispatcher{
    @Override
    public Class<? extends Activity> provideActivityClassByName(@NonNull String activityClassName) {
        // Matches against getSimpleName, so callers must pass the bare class name without a
        // package. Any other name, including one that differs only in case, gives null.
        if (MineOrderListActivity.class.getSimpleName().equals(activityClassName))
            return MineOrderListActivity.class;
        else
            return null;
    }

    @Override
    public Object dispatch(@NonNull String methodClassName, @Nullable Object... params) {
        return null;
    }

    @Override
    public Object dispatchAsync(@NonNull String methodClassName, @Nullable ArchmageAsyncListener asyncListener, @Nullable Object... params) {
        return null;
    }
}
