/*
 * Posts form parameters as a UTF-8 url-encoded body and reads the whole reply as text, which
 * postJSON parses into a JSON object. Each call opens and disconnects its own connection.
 */
package com.telrelix.PaymentSdkV2.Logic;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {

	public static String postString(String url, List<BasicNameValuePair> params) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; an empty body has no token and gives "".
			Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			return body.hasNext() ? body.next() : "";
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * An empty or non-JSON reply throws JSONException, and an HTTP error status surfaces as
	 * IOException from getInputStream.
	 */
	public static JSONObject postJSON(String url, List<BasicNameValuePair> params) throws IOException, JSONException {
		return new JSONObject(postString(url, params));
	}
}
