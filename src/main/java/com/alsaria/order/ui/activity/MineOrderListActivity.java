/*
 * Hosts MineOrderListFragment in the activity container and passes it the launch bundle as
 * arguments. It also forwards new intents and activity results to the fragment, so the fragment
 * handles all the work.
 */
package com.alsaria.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alsaria.order.R;
import com.alsaria.order.ui.fragment.MineOrderListFragment;

/**
 * @Description: 我的订单列表Activity
 */
public class MineOrderListActivity extends OrderBaseActivity {

	private MineOrderListFragment mineOrderListFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		// A new fragment is created on each onCreate, and replace swaps out whatever the container
		// held.
		mineOrderListFragment = new MineOrderListFragment();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		mineOrderListFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.activity_container,
				mineOrderListFragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets the fragment react when the activity is reused with a new intent.
		mineOrderListFragment.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from activities started by this activity are passed on to the fragment.
		mineOrderListFragment.onActivityResult(requestCode, resultCode, data);
	}

}
