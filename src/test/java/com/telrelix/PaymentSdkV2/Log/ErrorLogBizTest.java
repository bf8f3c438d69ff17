/*
 * Checks the error-log path from end to end. A crash on a fresh thread must be written to a file
 * in external storage and passed on to the earlier default handler. Stored log files must be
 * posted to the server, with the accepted and misnamed files deleted and the refused one kept.
 */
package com.telrelix.PaymentSdkV2.Log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.telrelix.PaymentSdkV2.AppTestCase;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import logserver.LogServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class ErrorLogBizTest extends AppTestCase {
	private static final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
	private final File logDir = new File(Environment.getExternalStorageDirectory(), ".telrelix/error/log");

	/**
	 * Installed before the app is created, so CrashHandler keeps this collector as the handler to
	 * pass exceptions to.
	 */
	@BeforeClass
	public static void installPreviousHandler() {
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
	}

	/**
	 * Marks external storage mounted before each test, so the crash log has somewhere to go.
	 */
	@Before
	public void mountExternalStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void uncaughtExceptionIsWrittenToLogAndHandedOn() throws Exception {
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();
		File[] logs = logDir.listFiles();
		assertEquals(1, logs.length);
		// The name is app id, channel id and version code, then a stamp of digits and dashes.
		assertTrue(logs[0].getName(), logs[0].getName().matches("1024_2001_3_[-0-9]+\\.log"));
		assertTrue(ErrorLogBiz.readFile(logs[0].getPath()).startsWith("java.lang.IllegalStateException: boom"));
		assertEquals("boom", handedOn.get(handedOn.size() - 1).getMessage());
	}

	@Test
	public void storedLogsAreSentAndAcceptedOnesDeleted() throws Exception {
		logDir.mkdirs();
		// The first name is well formed, the second lacks the version and stamp parts, and the
		// third has an empty body, which the server refuses.
		File accepted = write("77_88_9_2026-12-12-08-00-00.log", "trace");
		File misnamed = write("77_88.log", "trace");
		File refused = write("77_88_9_2026-12-12-09-00-00.log", "");
		ErrorLogBiz.getInstance().sendErrorLog(RuntimeEnvironment.getApplication());
		waitFor(() -> !accepted.exists() && !misnamed.exists());
		// The pause gives the refused file time to be handled before the test checks that it is
		// still there.
		Thread.sleep(500);
		assertTrue(refused.exists());
		// The server accepted only the well-formed file, with its name split into app id, channel
		// id and version code.
		assertEquals(List.of(Map.of("eappid", "77", "echannelid", "88", "eversionCode", "9", "error", "trace")), LogServer.errorLogs);
	}

	private File write(String name, String text) throws Exception {
		return Files.write(new File(logDir, name).toPath(), text.getBytes()).toFile();
	}
}
