/*
 * Checks what booting the app does. It exposes itself and its context statically, reports boot
 * stages -1 to -4 and runs both platform hooks with the right contexts. It also installs the crash
 * handler and stores the version, channel id and app id in preferences. isCM is then checked
 * against several subscriber ids.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.telrelix.PaymentSdkV2.Log.CrashHandler;
import com.telrelix.PaymentSdkV2.model.PlatformStub;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PaymentBaseApplicationTest extends AppTestCase {

	@Test
	public void bootReportsStagesStartsPlatformsAndStoresIds() throws Exception {
		PaymentBaseApplication app = (PaymentBaseApplication) RuntimeEnvironment.getApplication();
		// getApplication gives the app itself, while getAppContext gives its application context.
		assertSame(app, PaymentBaseApplication.getApplication());
		assertSame(app.getApplicationContext(), PaymentBaseApplication.getAppContext());
		waitFor(() -> initLogged("-1") && initLogged("-2") && initLogged("-3") && initLogged("-4"));
		// The attach hook gets the base context, and the create hook gets the application context.
		assertSame(app.getBaseContext(), PlatformStub.attachedContext);
		assertSame(app.getApplicationContext(), PlatformStub.createdContext);
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		SharedPreferences ids = app.getSharedPreferences("com.obtalor.rush3D", Context.MODE_PRIVATE);
		assertEquals("3", ids.getString("version", null));
		assertEquals("2001", ids.getString("channelId", null));
		assertEquals("1024", ids.getString("appId", null));
	}

	@Test
	public void isCMOnlyForChinaMobileSubscribers() {
		PaymentBaseApplication app = (PaymentBaseApplication) RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Each of these three subscriber ids must count as CM.
		for (String subscriberId : new String[] {"460001234567890", "460021234567890", "460071234567890"}) {
			shadowOf(telephony).setSubscriberId(subscriberId);
			assertTrue(subscriberId, app.isCM());
		}
		// Another id of the same length gives false, and a null id must also give false rather
		// than throw.
		shadowOf(telephony).setSubscriberId("460011234567890");
		assertFalse(app.isCM());
		shadowOf(telephony).setSubscriberId(null);
		assertFalse(app.isCM());
	}
}
