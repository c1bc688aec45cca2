package com.cmcc.aic.parser.i;

import android.text.TextUtils;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

/**
 * Reads "token" and "url" from the "data" object of the response.
 */
public class ServiceParser extends BasicParser<ServiceParser.MyResponseBody>{

	public ServiceParser(JSONObject jsonObj) {
		super(jsonObj);
	}


	
	public static final class MyRequestBody extends RequestBody {

		public class Parameter {
			public String accountId;
			public String source;
		}

		public Parameter parameter = new Parameter();

		/**
		 * Unlike the other requests, this sets neither intVer nor testFlag.
		 */
		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
        }

		/**
		 * The source is always "032", whatever the caller passes.
		 */
		public MyRequestBody setParameter(String accountId) {
			parameter.accountId = accountId;
			parameter.source = "032";
			return this;
		}



	}
	public static final class MyResponseBody extends ResponseBody {
		public String token;
		public String url;

		public MyResponseBody() {
		}					
	
	}




	@Override
	public MyResponseBody parseData(String bodyData) {
		// Null is returned when the body is empty, "data" is missing or null, or a key is missing.
		MyResponseBody  resultBody = null;
		if (!TextUtils.isEmpty(bodyData)) {
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				if (jsonObject.has("data") && (!jsonObject.isNull("data"))) {

					resultBody = new MyResponseBody();
					JSONObject dataJson = jsonObject.getJSONObject("data");
					// getString throws when a key is missing; the catch then drops the partly
					// filled body.
					resultBody.token = dataJson.getString("token");
					resultBody.url = dataJson.getString("url");
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultBody = null;
			}

		}
		return resultBody;
	}

}
