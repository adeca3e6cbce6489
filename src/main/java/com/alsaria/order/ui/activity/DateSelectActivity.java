/*
 * Hosts DateSelectFragment in the single activity_container view and hands it the intent's
 * "bundle" extra as its arguments. Before that it makes sure the bundle holds a "select_date"
 * entry, using an empty DateSelectBean when the caller sent none.
 */
package com.alsaria.order.ui.activity;

import android.os.Bundle;

import com.alsaria.base.bean.DateSelectBean;
import com.alsaria.order.R;
import com.alsaria.order.ui.fragment.DateSelectFragment;

public class DateSelectActivity extends OrderBaseActivity {
    private DateSelectFragment dateSelectFragment;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        initParams();
        dateSelectFragment = new DateSelectFragment();
        dateSelectFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, dateSelectFragment).commit();
    }

    private void initParams() {
        // The same bundle object becomes the fragment's arguments, so the default added below
        // reaches the fragment.
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            finish();
            return;
        }
        // A fresh DateSelectBean is used only when the caller put no date in the bundle.
        if (bundle.getSerializable("select_date") == null)
            bundle.putSerializable("select_date", new DateSelectBean());

    }
}
