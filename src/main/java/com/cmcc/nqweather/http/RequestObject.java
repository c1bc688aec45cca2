/*
 * Top-level envelope that Gson turns into an object with mobileReqHeader and mobileReqBody keys;
 * those field names are the JSON keys, so renaming either changes what is sent.
 */
package com.cmcc.nqweather.http;

public class RequestObject {

	/**
	 * 请求消息体
	 */
	public RequestBody mobileReqBody;

	/**
	 * 请求消息头
	 */
	public RequestHeader mobileReqHeader;

	public RequestHeader getMobileReqHeader() {
		return mobileReqHeader;
	}

	public void setMobileReqHeader(RequestHeader mobileReqHeader) {
		this.mobileReqHeader = mobileReqHeader;
	}

	public RequestBody getMobileReqBody() {
		return mobileReqBody;
	}

	public void setMobileReqBody(RequestBody mobileReqBody) {
		this.mobileReqBody = mobileReqBody;
	}

}
