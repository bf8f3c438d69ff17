/*
 * Lists the payment channels named in the manifest meta-data, read through the context that
 * PaymentBaseApplication.getApplication() returns.
 */
package com.telrelix.PaymentSdkV2.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.telrelix.PaymentSdkV2.PaymentBaseApplication;

import java.util.ArrayList;
import java.util.Arrays;

public class PlatformAdapter {

	/**
	 * 清单 meta-data "platforms" 中以逗号分隔的支付渠道标识
	 */
	public static ArrayList<String> getSupportPlatform() {
		ArrayList<String> platforms = new ArrayList<String>();
		Context context = PaymentBaseApplication.getApplication();
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null && metaData.getString("platforms") != null) {
				// split keeps spaces and empty inner entries, so "a, b" gives "a" and " b"; an
				// absent or non-string value leaves the list empty.
				platforms.addAll(Arrays.asList(metaData.getString("platforms").split(",")));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return platforms;
	}
}
