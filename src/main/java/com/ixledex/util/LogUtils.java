/*
 * Shows a short Toast with the given text in the given Context.
 */
package com.ixledex.util;

import android.content.Context;
import android.widget.Toast;

public class LogUtils {
	public static void showMsg(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
