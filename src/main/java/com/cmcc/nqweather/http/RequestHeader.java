/*
 * Process-wide request header that Gson serializes as the mobileReqHeader of each request. init
 * builds the single instance on its first call and ignores later calls. It fills AppInfo from the
 * app's version code and name, the AppUtil user id and the CMCC_CHANNEL metadata. getRequestHead
 * returns that instance, or null before init. init leaves every authInfo field null.
 */
package com.cmcc.nqweather.http;

import android.content.Context;

import com.obvalin.aic.util.AppUtil;
import com.google.gson.Gson;

public class RequestHeader {

	public static final String SERIALIZER_TYPE_JSON = "JSON";
	public static final String SERIALIZER_TYPE_XML = "XML";
	/**
	 * 应用信息
	 */
	public AppInfo appInfo;
	/**
	 * 授权信息
	 */
	public AuthInfo authInfo;

	/**
	 * 扩展信息
	 */
	public ExtInfo extInfo;

	/**
	 * Shared singleton; init and getRequestHead both lock on the class, so a reader never sees it
	 * half-built by another caller.
	 */
	private static RequestHeader mRequestHead;
	/**
	 * init never sets this, so it stays null unless a caller assigns it; Gson omits null fields by
	 * default.
	 */
	public Context mContext;

	public static synchronized void init(Context context) {
		if (null == mRequestHead) {
			mRequestHead = new RequestHeader();
			// The info types are inner classes, so each needs an outer instance, hence
			// mRequestHead.new.
			mRequestHead.appInfo = mRequestHead.new AppInfo();
			mRequestHead.authInfo = mRequestHead.new AuthInfo();
			mRequestHead.extInfo = mRequestHead.new ExtInfo();

			mRequestHead.appInfo.platform = "android";
			mRequestHead.appInfo.appCode = "cmweather";
			mRequestHead.appInfo.verCode = String.valueOf(AppUtil.getVersionCode(context));
			mRequestHead.appInfo.verName = AppUtil.getVersionName(context);
			mRequestHead.appInfo.userKey = AppUtil.getUid(context);
			mRequestHead.appInfo.chnlCode = AppUtil.getMetaData(context, "CMCC_CHANNEL");
		}
	}	
	
	public static synchronized RequestHeader getRequestHead() {
		return mRequestHead;
	}

	/**
	 * 扩展信息
	 * 
	 */
	public class ExtInfo {

	}

	public class AuthInfo {
		/**
		 * 时间戳 1、必填;2、时间格式yyyyMMddhhmmss
		 */
		public String timeStamp;
		/**
		 * 授权码 1、必填;2、单点登录使用的ticket
		 */
		public String authKey;
	}

	/***
	 * 应用信息
	 * 
	 */
	public class AppInfo {
		public String appCode;
		public String verCode;
		public String platform;
		public String verName;
		public String userKey;
		public String chnlCode;
	}

	private String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * @param type
	 *            {@link #SERIALIZER_TYPE_JSON} を参照
	 */
	public String toString(String type) {

		// Only "JSON", in any case, gives output; "XML" and every other value, including null,
		// return null.
		if (SERIALIZER_TYPE_JSON.equalsIgnoreCase(type)) {
			return toJson();
		}
		return null;
	}

	@Override
	public String toString() {
		return "RequestHead [authInfo=" + authInfo + ", context=" + mContext + ", appInfo=" + appInfo + ", extInfo=" + extInfo + "]";
	}

}
