/*
 * Holds one process-wide request header. init builds it once from the app's version and manifest
 * metadata, getRequestHead hands it out, and toString(type) serializes it with Gson. Callers must
 * run init before getRequestHead, which returns null until then.
 */
package com.obvalin.aic.model;

import android.content.Context;

import com.obvalin.aic.util.AppUtil;
import com.google.gson.Gson;

/**
 * mobileReqHeader
 */
public class RequestHeader {

	public static final String mRequestHeaderAppInfoAppCode = "tyshh1";
	public static final String SERIALIZER_TYPE_JSON = "JSON";
	public static final String SERIALIZER_TYPE_XML = "XML";

	public AuthInfo authInfo;
	public Context mContext;
	public AppInfo appInfo;
	public ExtInfo extInfo;
	
	/**
	 * AuthInfo, AppInfo and ExtInfo are inner, non-static classes, so each needs an enclosing
	 * header instance to be created.
	 */
	public class AuthInfo {
		
		public String authKey;//鉴权key
		public String timeStamp;//时间戳
	}
	
	public class AppInfo {
		
		public String platform;//appInfo -> platform	[必选]	string(32)	平台号
		public String verCode;//appInfo -> verCode	[必选]	string	
		public String verName;//appInfo -> verName	[必选]	string(32)	
		public String chnlCode;//appInfo -> chnlCode	[必选]	string	
		public String userKey;//appInfo -> userKey	[必选]	string(64)	手机注册号
		public String appCode;//appInfo -> appCode	[可选]	string(64)	
	}
	
	public class ExtInfo {
	}
	
	public static synchronized void init(Context context) {
	
		// Only the first call builds the header. Later calls change nothing, even with a different
		// Context.
		if(mRequestHead == null){
			
			mRequestHead = new RequestHeader();
			mRequestHead.appInfo = mRequestHead.new AppInfo();
			mRequestHead.authInfo = mRequestHead.new AuthInfo();
			mRequestHead.extInfo = mRequestHead.new ExtInfo();
			
			// init fills appInfo only; userKey and both authInfo fields stay null here.
			mRequestHead.appInfo.platform = "android";
			mRequestHead.appInfo.verCode = String.valueOf(AppUtil.getVersionCode(context));
			mRequestHead.appInfo.verName = AppUtil.getVersionName(context);
			mRequestHead.appInfo.chnlCode = AppUtil.getMetaData(context, "UMENG_CHANNEL");
			mRequestHead.appInfo.appCode = AppUtil.getMetaData(context, "APPCODE");
			
		}
	}
	
	private static RequestHeader mRequestHead;
	
	public static synchronized RequestHeader getRequestHead(){
		
		return mRequestHead;
	}
	
	/**
	 * 转化成json序列化格式
	 * @return
	 */
	private String toJson(){
		
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	/**
	 * 请求头的序列化
	 * @param type
	 * @return
	 */
	public String toString(String type){
		
		String ret = null;
		// Only JSON, matched case-insensitively, is handled. XML or any other type returns null.
		if(SERIALIZER_TYPE_JSON.equalsIgnoreCase(type)){
			ret = toJson();
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return "RequestHead [authInfo=" + authInfo + ", context=" + mContext
				+ ", appInfo=" + appInfo + ", extInfo=" + extInfo + "]";
	};
}
