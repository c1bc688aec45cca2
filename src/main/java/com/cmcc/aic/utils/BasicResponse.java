/*
 * Holds one parsed server reply: a header carrying the response code, its description and version
 * info, and a typed body that a parser fills in.
 */
package com.cmcc.aic.utils;

import com.obvalin.aic.model.LastVerInfo;
import com.obvalin.aic.model.ResponseBody;
import com.obvalin.aic.model.ResponseHeader;

/**
 * 服务端一次应答的封装：响应头在这里创建，永不为null；响应体由解析器填充，未填充时为null。
 */
public class BasicResponse<T extends ResponseBody> {

	public class BasicResponseHeader extends ResponseHeader {
		/** 响应描述 */
		public String		respDesc;
		/** 响应码，"0"表示成功 */
		public String		respCode;
		/** 最新版本信息 */
		public LastVerInfo	lastVerInfo;
	}

	public BasicResponseHeader	mHeader	= new BasicResponseHeader();
	public T					mBody;

}
