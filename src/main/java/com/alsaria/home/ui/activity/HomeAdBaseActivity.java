/*
 * Ad screen that reads a HomeAdParams object from the launching intent's serializable extra
 * "homeAdParams" and shows its imageUrl in the layout's image view through ImageLoader.
 */
package com.alsaria.home.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.alsaria.home.R;
import com.alsaria.home.ui.activity.params.HomeAdParams;
import com.alsaria.imageloader.ImageLoader;

public class HomeAdBaseActivity extends HomeBaseActivity {
    private HomeAdParams homeAdParams;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_ad);
        // initParams must run before initView, which reads homeAdParams.
        initParams();
        initView();
    }

    private void initParams() {
         homeAdParams =   (HomeAdParams) getIntent().getSerializableExtra("homeAdParams");
    }

    private void initView() {
        ImageView iv =   (ImageView) findViewById(R.id.home_ad_iv);
        ImageLoader.displayImage(homeAdParams.imageUrl,iv);
    }
}
