/*
 * Sends a certified telephone, an ip and a password, and turns the reply's "data" value into a
 * User with Gson. parseData returns null for an empty body, invalid JSON, or a missing or null
 * "data". Otherwise it returns a MyResponseBody wrapping the User.
 */
package com.cmcc.aic.parser.login;

import android.text.TextUtils;

import com.cmcc.aic.model.User;
import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class LoginParser extends BasicParser<LoginParser.MyResponseBody>{

	public LoginParser(JSONObject jsonObj) {
		super(jsonObj);
	}

	
	public static final class MyRequestBody extends RequestBody {

		public class Parameter {
			public String certifiedtelephone;
			public String ip;
			public String password;
		}

		public Parameter parameter = new Parameter();

		/**
		 * Only a fresh ServReqInfo is created here, with no version or test-flag values set,
		 * unlike most of the request bodies beside it.
		 */
		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
        }

		public MyRequestBody setParameter(String certifiedtelephone, String ip, String password) {
			parameter.certifiedtelephone = certifiedtelephone;
			parameter.ip = ip;
			parameter.password = password;
			return this;
		}



	}
	public static final class MyResponseBody extends ResponseBody {
		public User data;

		public MyResponseBody() {
		}					
	
	}




	@Override
	public MyResponseBody parseData(String bodyData) {
		MyResponseBody  resultBody = null;
		if (!TextUtils.isEmpty(bodyData)) {

			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				if (jsonObject.has("data") && (!jsonObject.isNull("data"))) {

					Gson gson = new Gson();
					resultBody = new MyResponseBody();
					resultBody.data = new User();

					// getString hands Gson the JSON text of the "data" value. If fromJson throws,
					// the catch keeps the body already built, so the caller gets a body holding an
					// empty User instead of null.
					resultBody.data = gson.fromJson(jsonObject.getString("data"), new TypeToken<User>() {
					}.getType());

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return resultBody;
	}

}
