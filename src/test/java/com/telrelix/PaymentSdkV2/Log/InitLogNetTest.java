/*
 * Checks how init-stage logs are posted. A stage is posted once and then marked in preferences,
 * and nothing is posted or marked without a network. Stage -6 blocks later stages in the same
 * version, and stage -4 still posts without phone-state permission.
 */
package com.telrelix.PaymentSdkV2.Log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.telrelix.PaymentSdkV2.AppTestCase;

import logserver.LogServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitLogNetTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts the accepted init logs of one type, whatever their ids.
	 */
	private static long posted(String type) {
		return LogServer.initLogs.stream().filter(log -> type.equals(log.get("type"))).count();
	}

	@Test
	public void stageIsPostedOnce() throws Exception {
		InitLogNet lognet = new InitLogNet(app);
		lognet.addInitLog("-5");
		waitFor(() -> "3".equals(InitLogNet.pre.getString("isupfinish_-5", "0")));
		lognet.addInitLog("-5");
		// The pause leaves time for a second post to arrive, so a count of one shows the repeat
		// was skipped.
		Thread.sleep(500);
		assertEquals(1, posted("-5"));
	}

	@Test
	public void nothingIsPostedWithoutNetwork() throws Exception {
		// With no active network the availability check is false.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new InitLogNet(app).addInitLog("-5");
		Thread.sleep(500);
		assertEquals(0, posted("-5"));
		assertEquals("0", InitLogNet.pre.getString("isupfinish_-5", "0"));
	}

	@Test
	public void noStageIsPostedOnceMinusSixRecordedThisVersion() throws Exception {
		new InitLogNet(app).addInitLog("-6");
		waitFor(() -> posted("-6") == 1);
		new InitLogNet(app).addInitLog("-5");
		Thread.sleep(500);
		assertEquals(0, posted("-5"));
	}

	@Test
	public void stageMinusFourIsPostedWithoutDeviceIdPermission() throws Exception {
		// Boot has already posted -4 once; removing its mark lets it post again, so two accepted
		// logs show the run without permission went through.
		waitFor(() -> !"0".equals(InitLogNet.pre.getString("isupfinish_-4", "0")));
		InitLogNet.pre.edit().remove("isupfinish_-4").commit();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		new InitLogNet(app).addInitLog("-4");
		waitFor(() -> posted("-4") == 2);
	}
}
