/*
 * Passes the caller's tag and message straight to android.util.Log.d.
 */
package com.alsaria.android.ui.util;

import android.util.Log;

/**
 * Debug logging for the views of this package.
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
