/*
 * Application base that reports start-up stages, uploads stored error logs, installs the crash
 * handler and forwards the two application callbacks to each supported payment platform class.
 * attachBaseContext runs first and sets the static application reference that onCreate then uses
 * to get the application context. In each callback, platform classes are looked up by name through
 * reflection, but only in the main process or in processes whose names contain one of two markers.
 * Each callback reports one stage before and one after that step through InitLogNet: -1 and -2 in
 * attachBaseContext, -3 and -4 in onCreate.
 */
package com.telrelix.PaymentSdkV2;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.telrelix.PaymentSdkV2.Log.CrashHandler;
import com.telrelix.PaymentSdkV2.Log.ErrorLogBiz;
import com.telrelix.PaymentSdkV2.Log.FALog;
import com.telrelix.PaymentSdkV2.Log.InitLogNet;
import com.telrelix.PaymentSdkV2.model.PlatformAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PaymentBaseApplication extends Application {
	private static Application mApplication;
	private static Context mAppContext;
	private InitLogNet lognet;

	public static Application getApplication() {
		return mApplication;
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	@Override
	protected void attachBaseContext(Context base) {

		super.attachBaseContext(base);
		mApplication = this;
		FALog.TAG = "Payment";
		try {
			if (lognet == null) {
				lognet = new InitLogNet(base);
			}
			lognet.addInitLog("-1");
			// Uploads files left by earlier runs on its own thread, so start-up does not wait for
			// the network.
			ErrorLogBiz.getInstance().sendErrorLog(base);
			CrashHandler crashHandler = CrashHandler.getInstance(); 
			crashHandler.init(base);
		} catch (Exception e) {
			e.printStackTrace();
		}
		FALog.initLog(base);
		if (getProcessName(base, Process.myPid()).equals(getPackageName())
				|| getProcessName(base, Process.myPid()).contains(
						"standalone_sdk")
				|| getProcessName(base, Process.myPid()).contains(
						"rn_post_service")) {
			ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
			for (String platform : platforms) {
				if (!"".equals(platform)) {// 有效的支付渠道标识
					// Each platform name maps to a class in the model package, and the method is
					// invoked with a null receiver, so it has to be static; failures are caught
					// per platform so the remaining platforms still run.
					String modelName = "com.telrelix.PaymentSdkV2.model.Platform"
							+ platform;
					Class<?> modeCL;
					try {
						modeCL = Class.forName(modelName);
						Method handlePaymentMethod = modeCL.getMethod(
								"attachBaseContextOfApplication", Context.class);
						if (handlePaymentMethod != null) {
							handlePaymentMethod.invoke(null, base);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
		// lognet is already set before the try, so this creates one only if that earlier
		// constructor call threw.
		if (lognet == null) {
			lognet = new InitLogNet(base);
		}
		lognet.addInitLog("-2");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = mApplication.getApplicationContext();
		if (lognet == null) {
			lognet = new InitLogNet(mAppContext);
		}
		lognet.addInitLog("-3");
		FALog.i("mApplication："
				+ getProcessName(mAppContext, Process.myPid()));
		 if (getProcessName(mAppContext,Process.myPid()).equals(getPackageName())||getProcessName(mAppContext,Process.myPid()).contains("standalone_sdk")||getProcessName(mAppContext,Process.myPid()).contains("rn_post_service")){
			ArrayList<String> platforms = PlatformAdapter.getSupportPlatform();
			FALog.i("platforms："+platforms.toString());
			for (String platform : platforms) {
				FALog.i("初始化Application："+platform);
				if (!"".equals(platform)) {// 有效的支付渠道标识
					String modelName = "com.telrelix.PaymentSdkV2.model.Platform"
							+ platform;
					Class<?> modeCL;
					try {
						modeCL = Class.forName(modelName);
						Method handlePaymentMethod = modeCL.getMethod(
								"onCreateOfApplication", Context.class);
						if (handlePaymentMethod != null) {
							handlePaymentMethod
									.invoke(null, getApplicationContext());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
		if (lognet == null) {
			lognet = new InitLogNet(mAppContext);
		}
		lognet.addInitLog("-4");
	}

	/**
	 * Returns the name of the running process with the given pid, or an empty string when none
	 * matches, which makes the process checks above fail.
	 */
	public String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		for (RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return "";

	}

	/**
	 * 判断是否为中国移动用户
	 * 
	 * @return true :移动用户 ，false 不是移动用户
	 */
	public boolean isCM() {
		TelephonyManager telephonyManager = ((TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE));
		String subId = telephonyManager.getSubscriberId();
		// False when the subscriber id is null, otherwise true when it starts with any of the
		// three listed prefixes.
		return subId != null && (subId.startsWith("46000")
				|| subId.startsWith("46002") || subId.startsWith("46007"));
	}
	 
}
