/*
 * Top-level request envelope pairing a header with a body, reachable both as public fields and
 * through getters and setters.
 */
package com.obvalin.aic.model;

public class RequestObject {

	/**
	 * 请求头
	 */
	public RequestHeader mobileReqHeader;

	public RequestHeader getMobileReqHeader() {
		return mobileReqHeader;
	}

	public void setMobileReqHeader(RequestHeader mobileReqHeader) {
		this.mobileReqHeader = mobileReqHeader;
	}

	/**
	 * 请求内容
	 */
	public RequestBody mobileReqBody;

	public RequestBody getMobileReqBody() {
		return mobileReqBody;
	}

	public void setMobileReqBody(RequestBody mobileReqBody) {
		this.mobileReqBody = mobileReqBody;
	}

}
