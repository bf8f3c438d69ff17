/*
 * Records each uncaught exception as an error log and then passes it to whichever default handler
 * was installed before. One shared instance does this, and init must run first so that the context
 * and the earlier handler are set.
 */
package com.telrelix.PaymentSdkV2.Log;

import android.content.Context;
import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = null;
	private Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {

	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		// 已安装时不再替换，以免把异常交回自己
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	/**
	 * Renders the full stack trace, causes included, into one string and records it with the
	 * context kept by init. The earlier handler then gets the same exception, so the usual crash
	 * handling still follows.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		ErrorLogBiz.getInstance().recordErrorLog(mContext, trace.toString());
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * True only when the external storage state is mounted.
	 */
	public static boolean hasSdCard(Context context) {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
