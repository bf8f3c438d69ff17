/*
 * Stores error text as log files under a hidden error-log folder and later uploads and removes
 * them. recordErrorLog writes one file per call, named from game id, channel id and version code
 * joined by underscores plus a timestamp. sendErrorLog, on a new thread, lists that same folder,
 * splits each file name back into those three fields and posts the file body through ErrorLogNet.
 * It deletes a file once the server answers with status 1. Both methods choose the folder the same
 * way, so a path change in one needs the same change in the other.
 */
package com.telrelix.PaymentSdkV2.Log;

import android.content.Context;
import android.os.Environment;

import com.fxlib.util.android.FAUtil;
import com.telrelix.PaymentSdkV2.PaymentJoy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogBiz {
	/**
	 * Created lazily on the first getInstance call; the private constructor leaves that call as
	 * the only way to obtain an instance.
	 */
	private static ErrorLogBiz instance = null;

	private ErrorLogBiz() {

	}

	private DateFormat formatter=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	private String TAG="ErrorLogBiz";
	public static ErrorLogBiz getInstance() {
		if (instance == null) {
			instance = new ErrorLogBiz();
		}
		return instance;
	}

	/**
	 * Returns the text after the last slash, or null when that text is blank; a path ending in "/"
	 * gives null, and a string with no slash comes back whole.
	 */
	public static String getFileNameFromDownloadUrl(String url) {
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		return fileName.trim().equals("") ? null : fileName;
	}
	
	
	
	public void sendErrorLog(final Context mContext){
		new Thread(){
			public void run() {
				try {
					// This relative folder goes under external storage when CrashHandler reports
					// an SD card, otherwise under the parent of the app's files folder.
					String logDirPath = ".telrelix"+"/"+"error" + "/" + "log" + "/";
					if (CrashHandler.hasSdCard(mContext)) {
						logDirPath = Environment.getExternalStorageDirectory()
								.getPath() + "/" + logDirPath;
					} else {
						logDirPath = mContext.getFilesDir().getParent() + "/" + logDirPath;
					}
					
					File errorlogPath=new File(logDirPath);
					if(errorlogPath.exists()){
						File[] files =errorlogPath.listFiles();	
					    for(int i=0;i<files.length;i++){
					    	if(!files[i].isDirectory()){
					    	File errorLogFile=files[i];
					    	String fileName=getFileNameFromDownloadUrl(errorLogFile.getPath());
					    	// A name such as 12_7_3_<time>.log splits into 12, 7, 3 and the time
					    	// part, which are sent as game id, channel id and version code; names
					    	// with fewer than three parts are deleted unsent.
					    	String[] param=fileName.split("_");
					    	if(param.length<3){
					    		errorLogFile.delete();
					    		continue;
					    	}
					    	String errorlog_str=readFile(logDirPath+fileName);  
					    	ErrorLogNet lognet=new ErrorLogNet(mContext);
					    	JSONObject  getJSON= lognet.addGameErrorLog(param[0], param[1], param[2], errorlog_str);
					    	// Files stay on disk when the post throws, returns null or lacks a
					    	// status, so the next call retries them.
					    	if(getJSON!=null&&getJSON.has("status")){
								try {
									int status = getJSON.getInt("status");
									if (status == 1) {
										errorLogFile.delete();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
					    	}
					    }
					    }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();

	}
	
	  /**
	   * Lines are joined with no separator between them, and an IOException yields an empty string
	   * rather than null.
	   */
	  public static String readFile(String uri){
	    	 File file=new File(uri);
	         BufferedReader reader = null;
	         StringBuffer sb=new StringBuffer();

	         try{

	              reader = new BufferedReader(new FileReader(file));
	              String tempString = null;

	              while((tempString = reader.readLine()) != null){
	                   sb.append(tempString);
	               }
	               reader.close();
	               return sb.toString();
	          }catch(IOException e){
	               e.printStackTrace();
	          }finally{
	              if(reader != null){
	                    try{
	                    reader.close();
	                    }catch(IOException e1){
	                    }
	              }
	         }
	         return "";
	    }
	/**
	 * 将错误的log存放到本地
	 */
		public void recordErrorLog(Context mContext, String logtxt) {
			try {
				String nowTime = formatter.format(new Date());
					// The timestamp uses dashes only, so the underscores in the name come from the
					// three joined ids that sendErrorLog splits on.
					String logFileName = PaymentJoy.getgameid(mContext)+"_"+PaymentJoy.getcid(mContext)+"_"+FAUtil.getVersionCode(mContext)+"_"+nowTime + ".log";
					String logDirPath = ".telrelix"+"/"+"error" + "/" + "log" + "/";
					if (CrashHandler.hasSdCard(mContext)) {
						logDirPath = Environment.getExternalStorageDirectory()
								.getPath() + "/" + logDirPath;
					} else {
						logDirPath = mContext.getFilesDir().getParent() + "/" + logDirPath;
					}
					File file = new File(logDirPath);
					if (!file.exists()) {
						file.mkdirs();
					}
					FileOutputStream fs = new FileOutputStream(logDirPath
							+ logFileName);
					try {
						fs.write(logtxt.getBytes());
					} finally {
						fs.close();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
}
