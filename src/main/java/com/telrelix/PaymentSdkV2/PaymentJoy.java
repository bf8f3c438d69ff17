/*
 * Reads the gameid and cid manifest meta-data entries as strings, giving "" when an entry is
 * absent or the lookup fails.
 */
package com.telrelix.PaymentSdkV2;

import android.content.Context;
import android.content.pm.PackageManager;

public class PaymentJoy {

	public static String getgameid(Context context) {
		return getMetaData(context, "gameid");
	}

	public static String getcid(Context context) {
		return getMetaData(context, "cid");
	}

	// 数字型的 meta-data 在 Bundle 中是 Integer，故用 get() 读取
	private static String getMetaData(Context context, String name) {
		try {
			Object value = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			// A missing meta-data bundle makes the lookup throw, and that case also ends here with
			// "".
			e.printStackTrace();
		}
		return "";
	}
}
