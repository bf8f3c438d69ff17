/*
 * Stand-in for a payment platform's module (a billing channel, not rebuilt here): the two start
 * hooks that PaymentBaseApplication calls by reflection for the manifest's platform "Stub".
 * Each logs that it ran and keeps the context it was handed.
 */
package com.telrelix.PaymentSdkV2.model;

import android.content.Context;

import com.telrelix.PaymentSdkV2.Log.FALog;

public class PlatformStub {
	public static Context attachedContext;
	public static Context createdContext;

	public static void attachBaseContextOfApplication(Context context) {
		attachedContext = context;
		FALog.i("PlatformStub attachBaseContextOfApplication");
	}

	public static void onCreateOfApplication(Context context) {
		createdContext = context;
		FALog.i("PlatformStub onCreateOfApplication");
	}
}
