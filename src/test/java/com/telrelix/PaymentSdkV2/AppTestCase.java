/*
 * Starts the local log server once per test class, before the app is created for each test. After
 * each test it waits until boot stages -1 to -4 are marked done, then drops the shared preferences
 * reference and clears both lists of received logs, so no late post leaks into the next test.
 */
package com.telrelix.PaymentSdkV2;

import static org.junit.Assert.assertTrue;

import com.telrelix.PaymentSdkV2.Log.InitLogNet;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import logserver.LogServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Boots the app from its manifest against the log server stand-in, which starts before the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	@BeforeClass
	public static void startLogServer() throws IOException {
		LogServer.start();
	}

	@After
	public void forgetApp() throws InterruptedException {
		// "3" is the mark a stage gets once its post went through.
		waitFor(() -> Stream.of("-1", "-2", "-3", "-4").allMatch(type -> "3".equals(InitLogNet.pre.getString("isupfinish_" + type, "0"))));
		InitLogNet.pre = null;
		LogServer.initLogs.clear();
		LogServer.errorLogs.clear();
	}

	/**
	 * True once the server has accepted an init log of this type with app id 1024 and channel id
	 * 2001.
	 */
	protected static boolean initLogged(String type) {
		return LogServer.initLogs.stream().anyMatch(log -> type.equals(log.get("type"))
				&& "1024".equals(log.get("app_id")) && "2001".equals(log.get("channel_id")));
	}

	/**
	 * Polls every 50 ms for up to 100 tries, about five seconds, then asserts once more so that a
	 * timeout fails the test.
	 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}
}
