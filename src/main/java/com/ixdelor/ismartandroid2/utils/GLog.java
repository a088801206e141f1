/*
 * Writes info-level logcat lines under the tag GLog, unless a tag is given.
 */
package com.ixdelor.ismartandroid2.utils;

import android.util.Log;

public class GLog {
	private static final String TAG = "GLog";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
