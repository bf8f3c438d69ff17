/*
 * Sends one error log with its app, channel and version fields as a form post and returns the
 * server's JSON reply, or null when the post throws.
 */
package com.telrelix.PaymentSdkV2.Log;

import android.content.Context;

import com.telrelix.PaymentSdkV2.Logic.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ErrorLogNet {
	public Context mcontext;
	public  ErrorLogNet(Context mcontext){
		this.mcontext=mcontext;
	}
	public JSONObject addGameErrorLog(String eappid,String echannelid,String eversionCode,String errorlog) {
		try {
			List<BasicNameValuePair> param = new ArrayList<BasicNameValuePair>();
			param.add(new BasicNameValuePair("eappid", eappid));
			param.add(new BasicNameValuePair("eversionCode", eversionCode));
			param.add(new BasicNameValuePair("echannelid", echannelid));
			param.add(new BasicNameValuePair("error", errorlog));

			// ErrorLogBiz reads the status field of this reply to decide whether to delete the
			// local file.
			return HttpClientUtil.postJSON(
					"http://logs.example:8100/game/addGameErrorLog", param);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
