/*
 * Wraps a single phone number in a request body whose ServReqInfo gets fixed version and test-flag
 * values. No reply is parsed, since parseData always returns null.
 */
package com.cmcc.aic.parser.login;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

public class SendCodeParser extends BasicParser<ResponseBody> { 

	public SendCodeParser(JSONObject jsonObj) {
		super(jsonObj);
	}
	
	
	
	public static final class MyRequestBody extends RequestBody {
		
		public class Parameter {
			public String phone;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		/**
		 * Sets the phone and returns the same instance so creation and filling can be chained.
		 */
		public MyRequestBody setParameter(String phone) {
			parameter.phone = phone;
			return this;
		}


	}




	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}


}
