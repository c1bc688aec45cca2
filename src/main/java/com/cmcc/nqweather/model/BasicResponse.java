/*
 * Holds one parsed server reply: a header with the reply's code, description and optional
 * latest-version details, plus a typed body.
 */
package com.cmcc.nqweather.model;

import com.cmcc.nqweather.http.ResponseBody;
import com.cmcc.nqweather.http.ResponseHeader;

public class BasicResponse<T extends ResponseBody> {

	public class BasicResponseHeader extends ResponseHeader {
		public String		respDesc;
		public String		respCode;
		public LastVerInfo	lastVerInfo;
	}

	public BasicResponseHeader	mHeader	= new BasicResponseHeader();
	public T					mBody;

}
