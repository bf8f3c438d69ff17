/*
 * Reports start-up events of a given type to a log server at most once per app version code,
 * keeping its progress in a private preferences file. The constructor loads the preferences once
 * into a static field and refreshes the static stored version and finish flags from it. addInitLog
 * checks those flags on the caller's thread and may write extra values for some types. It then
 * posts device and app details on a background thread and marks the type as done for the current
 * version once the post returns without an exception.
 */
package com.telrelix.PaymentSdkV2.Log;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fxlib.util.android.FAUtil;
import com.telrelix.PaymentSdkV2.Logic.HttpClientUtil;
import com.telrelix.PaymentSdkV2.PaymentJoy;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class InitLogNet {

	public Context mcontext;
	/**
	 * Static and shared by every instance, so the first Context passed in decides which
	 * preferences object is used.
	 */
	public static SharedPreferences pre=null;
	public static String versioncode="";
	public static String isupfinish="";

	public InitLogNet(Context mcontext) {
		this.mcontext = mcontext;
		if(pre==null){
			pre = mcontext.getSharedPreferences("initlogo_file", Context.MODE_PRIVATE);
		}
		versioncode = pre.getString("versioncode","0");		
		isupfinish = pre.getString("isupfinish","0");
		}

	public void addInitLog(final String type) {
		FALog.i("updatas=" + type);		
		final TelephonyManager tm = (TelephonyManager) mcontext.getSystemService(Context.TELEPHONY_SERVICE); 
		// Once type -6 has stored the current version code here, every type is skipped until the
		// version code changes.
		if(!versioncode.equals(FAUtil.getVersionCode(mcontext)+"")){
	        isupfinish = pre.getString("isupfinish_"+type,"0");
			if(FAUtil.isNetworkAvailable(mcontext)&&!isupfinish.equals(FAUtil.getVersionCode(mcontext)+"")){
               if(type.equals("-6")){
            	   pre.edit().putString("versioncode", FAUtil.getVersionCode(mcontext)+"").commit();   
               }
               // Type -4 also copies version, channel, device id and app id into the preferences
               // file named after the package; each put is followed by a commit of the same
               // editor.
               if(type.equals("-4")){
               	SharedPreferences mySharedPreferences = mcontext.getSharedPreferences(mcontext.getPackageName(), Context.MODE_PRIVATE);
               	SharedPreferences.Editor editor = mySharedPreferences.edit(); 
               	editor.putString("version",FAUtil.getVersionCode(mcontext)+"").commit(); 
               	editor.putString("channelId", PaymentJoy.getcid(mcontext)+"").commit();
               	editor.putString("imei", getDeviceId(tm)+"").commit();
               	editor.putString("appId", PaymentJoy.getgameid(mcontext)).commit();
               }
       		new Thread(){
       			public void run() {		
    			try {
					List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
					param.add(new BasicNameValuePair("app_id", PaymentJoy.getgameid(mcontext)));
					param.add(new BasicNameValuePair("channel_id", PaymentJoy.getcid(
                            mcontext)));
					param.add(new BasicNameValuePair("versionCode", FAUtil.getVersionCode(mcontext)+""));
					param.add(new BasicNameValuePair("imei", getDeviceId(tm)));
					param.add(new BasicNameValuePair("type", type));
                    param.add(new BasicNameValuePair("mobile", android.os.Build.MODEL));
                    param.add(new BasicNameValuePair("ram", getTotalMemory(mcontext)+""));
					String updata = HttpClientUtil.postString(
							"http://logs.example:8100/game/addInitLog", param);
					// Written only after postString returns, so a failed post leaves the flag
					// unset and the type is sent again on a later call.
					pre.edit().putString("isupfinish_"+type, FAUtil.getVersionCode(mcontext)+"").commit();
                    FALog.i("updata="+updata);
				} catch (Exception e) {
					e.printStackTrace();
				}
    			};}.start();	         
	                }}}

	private String getDeviceId(TelephonyManager tm) {
		try {
			return tm.getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
			return null;
		}
	}

    private long getTotalMemory(Context mContext) {
        long total = 0;
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = reader.readLine();

            // The first line of /proc/meminfo holds a name, a value and a unit; for a value of
            // 2048000 kB, index 1 gives 2048000 and the method returns 2000, in MB.
            String[] fields = line.split("\\s+");

            // 获得系统总内存，单位是KB
            total = Integer.parseInt(fields[1]);

            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return total / 1024;
    }
}
