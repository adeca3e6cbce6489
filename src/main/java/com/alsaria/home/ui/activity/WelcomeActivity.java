/*
 * Splash screen that shows the welcome layout and, one second later, calls Utils.logout with this
 * activity and true; back finishes it and ends the process.
 */
package com.alsaria.home.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.base.util.Utils;
import com.alsaria.home.R;

public class WelcomeActivity extends HomeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		findViewById(R.id.iv_logo).postDelayed(new Runnable() {
			@Override
			public void run() {
				Utils.logout(WelcomeActivity.this, true);
			}
		}, 1000);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode ==event.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}
		// Every key is consumed here, not only back.
		return true;
	}
	
}
