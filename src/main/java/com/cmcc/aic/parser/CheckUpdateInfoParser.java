/*
 * Parses the update-check response for its header only. parseData always returns null, so mBody
 * stays null, and false is passed as forCheckUpdate to BasicParser.
 */
package com.cmcc.aic.parser;

import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

/**
 * 检查更新 数据解析类
 */
public class CheckUpdateInfoParser extends BasicParser<CheckUpdateInfoParser.MyResponseBody> {

	public CheckUpdateInfoParser(JSONObject jsonObj) {
		super(jsonObj, false);
	}

	@Override
	public MyResponseBody parseData(String bodyData) {
		return null;
	}
	
	@SuppressWarnings("unused")
	public static final class MyRequestBody extends RequestBody {
		public MyRequestBody() {
			this.servReqInfo = new ServReqInfo();
			this.servReqInfo.intVer = "v1.0";
			this.servReqInfo.testFlag = "1";
		}
	}

	public static final class MyResponseBody extends ResponseBody {
		
	}
}
