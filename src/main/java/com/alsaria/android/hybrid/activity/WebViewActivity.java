/*
 * Hosts one web fragment in a container and forwards activity results and back presses to it. The
 * fragment takes its arguments from the intent's "bundle" extra; without that extra the activity
 * finishes at once.
 */
package com.alsaria.android.hybrid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsaria.android.hybrid.R;
import com.alsaria.android.hybrid.fragment.LvmmWebFragment;
import com.alsaria.base.app.BaseActivity;

public class WebViewActivity extends BaseActivity {

	private LvmmWebFragment webViewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);

		if (getIntent().getBundleExtra("bundle") == null) {
			finish();
			return;
		}

		webViewFragment = new LvmmWebFragment();
		webViewFragment.setArguments(getIntent().getBundleExtra("bundle"));
		getSupportFragmentManager().beginTransaction().replace(R.id.activity_container, webViewFragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The field stays null when onCreate returned early, hence the check.
		if (webViewFragment != null) {
			webViewFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key goes to the fragment, and only a true return stops the default
		// handling that would close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webViewFragment != null && webViewFragment.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
