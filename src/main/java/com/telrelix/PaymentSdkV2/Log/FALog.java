/*
 * Logs info messages under one tag, but only once initLog has found the app debuggable; before
 * that call, or in a release build, i does nothing.
 */
package com.telrelix.PaymentSdkV2.Log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class FALog {
	public static String TAG = "FALog";
	private static boolean isLog = false;

	public static void initLog(Context context) {
		isLog = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void i(String msg) {
		if (isLog) {
			Log.i(TAG, msg);
		}
	}
}
