/*
 * Shows a toast and logs its text under the toast tag; the resource form looks up the string
 * first.
 */
package com.ixdelor.ismartandroid2.utils;

import android.content.Context;
import android.widget.Toast;

public class SystemUtil {
	public static void toast(Context context, int resId, int duration) {
		toast(context, context.getString(resId), duration);
	}

	public static void toast(Context context, String text, int duration) {
		GLog.i("toast", text);
		Toast.makeText(context, text, duration).show();
	}
}
