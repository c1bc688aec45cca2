/*
 * Request body model holding one ServReqInfo of string parameters for a service call.
 */
package com.obvalin.aic.model;

public class RequestBody {

	/**
	 * ServReqInfo is non-static, so it can only be created through a RequestBody instance, as
	 * body.new ServReqInfo().
	 */
	public class ServReqInfo{
		
		public String method;
		public String funcCode;
		public String verChkType;
		public String operCode;
		public String intVer;
		public String testFlag;
		public String modCode;
	}
	
	public ServReqInfo servReqInfo;
}
