/*
 * Base class with empty lifecycle hooks (page start, view creation, destroy, activity result) that
 * subclasses override only as needed.
 */
package com.alsaria.android.hybrid.business;

import android.content.Intent;

/**
 * 定义生命周期方法
 */

public class BaseBu {
    public BaseBu() {
    }

    public void onPageStarted(String url) { //页面开始加载执行
    }

    public void onCreateView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
