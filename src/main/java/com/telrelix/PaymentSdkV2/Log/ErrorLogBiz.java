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

	public static String getFileNameFromDownloadUrl(String url) {
		String portraitName = url.substring(url.lastIndexOf("/") + 1);
		return portraitName.trim().equals("") ? null : portraitName;
	}
	
	
	
	public void sendErrorLog(final Context mContext){
		new Thread(){
			public void run() {
				try {
					String cusAvatarPath = ".telrelix"+"/"+"error" + "/" + "log" + "/";
					if (CrashHandler.hasSdCard(mContext)) {
						cusAvatarPath = Environment.getExternalStorageDirectory()
								.getPath() + "/" + cusAvatarPath;
					} else {
						cusAvatarPath = mContext.getFilesDir().getParent() + "/" + cusAvatarPath;
					}
					
					File errorlogPath=new File(cusAvatarPath);
					if(errorlogPath.exists()){
						File[] files =errorlogPath.listFiles();	
					    for(int i=0;i<files.length;i++){
					    	if(!files[i].isDirectory()){
					    	File errrorlogFile=files[i];
					    	String fileName=getFileNameFromDownloadUrl(errrorlogFile.getPath());
					    	String[] param=fileName.split("_");
					    	if(param.length<3){
					    		errrorlogFile.delete();
					    		continue;
					    	}
					    	String errorlog_str=readFile(cusAvatarPath+fileName);  
					    	ErrorLogNet lognet=new ErrorLogNet(mContext);
					    	JSONObject  getJSON= lognet.addGameErrorLog(param[0], param[1], param[2], errorlog_str);
					    	if(getJSON!=null&&getJSON.has("status")){
								try {
									int status = getJSON.getInt("status");
									if (status == 1) {
										errrorlogFile.delete();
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
					String logFileName = PaymentJoy.getgameid(mContext)+"_"+PaymentJoy.getcid(mContext)+"_"+FAUtil.getVersionCode(mContext)+"_"+nowTime + ".log";
					String cusAvatarPath = ".telrelix"+"/"+"error" + "/" + "log" + "/";
					if (CrashHandler.hasSdCard(mContext)) {
						cusAvatarPath = Environment.getExternalStorageDirectory()
								.getPath() + "/" + cusAvatarPath;
					} else {
						cusAvatarPath = mContext.getFilesDir().getParent() + "/" + cusAvatarPath;
					}
					File file = new File(cusAvatarPath);
					if (!file.exists()) {
						file.mkdirs();
					}
					FileOutputStream fs = new FileOutputStream(cusAvatarPath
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
