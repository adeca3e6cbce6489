/*
 * Presenter base with empty onCreate and onResume hooks; onDestroy passes the Context to cancel on
 * the shared ApiProvider instance.
 */
package com.alsaria.base.app;

import android.content.Context;

import com.alsaria.base.provider.ApiProvider;

public class BasePresenter {

    public void onCreate(Context context) {

    }

    public void onDestroy(Context context) {
        ApiProvider.getInstance().cancel(context);
    }

    public void onResume(Context context) {

    }
}
