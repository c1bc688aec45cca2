/*
 * Builds a request carrying a certified telephone, a password and an ip. parseData returns null
 * for any reply, so only the request side carries data.
 */
package com.cmcc.aic.parser.login;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

public class FindPasswordParser extends BasicParser<ResponseBody> { 

	public FindPasswordParser(JSONObject jsonObj) {
		super(jsonObj);
	}
	
	
	
	public static final class MyRequestBody extends RequestBody {
		
		public class Parameter {
			public String certifiedtelephone;
			public String password;
			public String ip;
		}

		public Parameter parameter = new Parameter();

		/**
		 * Besides the fixed version and test-flag values, this constructor also sets
		 * servReqInfo.method, which the other request bodies shown leave untouched.
		 */
		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.method = "/user/register";
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		/**
		 * Stores the telephone, password and ip in that order and returns this for chaining.
		 */
		public MyRequestBody setParameter(String certifiedtelephone, String password, String ip) {
			parameter.certifiedtelephone = certifiedtelephone;
			parameter.password = password;
			parameter.ip = ip;
			return this;
		}


	}




	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}


}
