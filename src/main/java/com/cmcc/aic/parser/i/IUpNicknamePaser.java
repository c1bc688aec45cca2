/*
 * Carries a user id, a new nickname and an ip in a request body whose ServReqInfo is preset with
 * fixed version and test-flag values. parseData returns null for every body, so callers read
 * nothing parsed from the reply.
 */
package com.cmcc.aic.parser.i;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

/*修改昵称解析器*/
public class IUpNicknamePaser extends BasicParser<ResponseBody> { 

	public IUpNicknamePaser(JSONObject jsonObj) {
		super(jsonObj);
	}
	
	
	
	public static final class MyRequestBody extends RequestBody {
		public class Parameter {
			public String userId;
			public String nickName;
			public String ip;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		/**
		 * Overwrites all three fields on each call and returns this so the body can be built in
		 * one chained expression.
		 */
		public MyRequestBody setParameter(String userId, String nickName, String ip) {
			parameter.userId = userId;
			parameter.nickName = nickName;
			parameter.ip = ip;
			
			return this;
		}


	}




	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}


}
