/*
 * Gives every H5 plugin empty lifecycle hooks for page finish, activity result, destroy and key
 * press, so a subclass overrides only the hooks it needs; onKeyDown reports the key as not
 * consumed by default.
 */
package com.alsaria.android.hybrid.plugin;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * H5plugin基类，真正实现在继承类当中
 */

public class BasePlugin {


	public  void onPageFinished(){};

	/**
	 * 跳转页面后，回传之前的activity
	 * @param requestCode
	 * @param resultCode
	 * @param Intent
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent Intent){};

	public void onDestroy(){};

	/**
	 * 实现后退操作
	 * @param KeyEvent
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent KeyEvent){return false;};

}
