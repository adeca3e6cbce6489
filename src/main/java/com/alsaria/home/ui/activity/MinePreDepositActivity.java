/*
 * Container activity that shows MinePreDepositFragment, handing it the Bundle stored under the
 * launching intent's "bundle" extra as its arguments.
 */
package com.alsaria.home.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.alsaria.home.R;
import com.alsaria.home.ui.fragment.MinePreDepositFragment;

public class MinePreDepositActivity extends AppCompatActivity {
    private MinePreDepositFragment mineOrderListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        mineOrderListFragment = new MinePreDepositFragment();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        mineOrderListFragment.setArguments(bundle);


        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager
                .beginTransaction();
        // The fragment goes into the order module's activity_container view; a new one is created
        // and replaces the container's content on every onCreate, recreation included.
        fragmentTransaction.replace(com.alsaria.order.R.id.activity_container,
                mineOrderListFragment);
        fragmentTransaction.commit();
    }
}
