/*
 * Sends an account id in a request body and reads back one integer from the reply's "data" key.
 * parseData returns null when the body is empty, is not valid JSON, or lacks a non-null "data".
 * Otherwise it returns a MyResponseBody holding that number, for example 3 from {"data":3}.
 */
package com.cmcc.aic.parser.i;

import android.text.TextUtils;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

public class FeedBackPaser extends BasicParser<FeedBackPaser.MyResponseBody> {

	public FeedBackPaser(JSONObject jsonObj) {
		super(jsonObj);
	}
	
	
	public static final class MyRequestBody extends RequestBody {

		public class Parameter {
			public String accountId;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		public MyRequestBody setParameter(String accountId) {
			parameter.accountId = accountId;
			return this;
		}

	}
	public static final class MyResponseBody extends ResponseBody {
		public int data;

		public MyResponseBody() {
		}
	}


	@Override
	public MyResponseBody parseData(String bodyData) {
		MyResponseBody resultBody =null; 
		if(!TextUtils.isEmpty( bodyData)){
			
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				// The body is created before getInt runs, so a non-numeric "data" such as "abc"
				// throws into the catch and still returns a body with data 0. A numeric string
				// like "7" is converted to 7.
				if(jsonObject.has("data")&&(!jsonObject.isNull("data"))){
					resultBody = new MyResponseBody();
					resultBody.data = jsonObject.getInt("data");
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		return resultBody;
	}

}
