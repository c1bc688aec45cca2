/*
 * Sends a phone, code, password, ip and nickname, and maps the reply's "data" value onto a User
 * through Gson. parseData returns null when the body is empty, is not JSON, or has no non-null
 * "data". Any other failure is caught and printed.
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

public class RegistParser extends BasicParser<RegistParser.MyResponseBody>{

	public RegistParser(JSONObject jsonObj) {
		super(jsonObj);
	}

	
	public static final class MyRequestBody extends RequestBody {

		public class Parameter {
			public String phone;
			public String code;
			public String pwd;
			public String ip;
			public String nickName;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		/**
		 * Arguments map one to one onto the parameter fields in the order given, and the same body
		 * is returned for chaining.
		 */
		public MyRequestBody setParameter(String phone, String code, String pwd, String ip, String nickName) {
			parameter.phone = phone;
			parameter.code = code;
			parameter.pwd = pwd;
			parameter.ip = ip;
			parameter.nickName = nickName;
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
				// For example, {"data":{...}} yields a body wrapping the parsed User, while
				// {"data":null} or a reply without "data" yields null. If fromJson throws, the
				// already-built body is returned holding an empty User.
				if (jsonObject.has("data") && (!jsonObject.isNull("data"))) {

					Gson gson = new Gson();
					resultBody = new MyResponseBody();
					resultBody.data = new User();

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
