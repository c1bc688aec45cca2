/*
 * Builds a request holding an account, a new and an old password, and an ip, with ServReqInfo
 * preset at construction. parseData returns null for any body, so only the request side carries
 * data.
 */
package com.cmcc.aic.parser.i;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

/*修改密码*/
public class IUpPasswordPaser extends BasicParser<ResponseBody> { 

	public IUpPasswordPaser(JSONObject jsonObj) {
		super(jsonObj);
	}
	
	
	
	public static final class MyRequestBody extends RequestBody {
		
		public class Parameter {
			public String phone;
			public String password;
			public String oldPassword;
			
			public String ip;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		/**
		 * The account argument is stored in the phone field, and the other three go to fields of
		 * the same name. The method returns this so calls can chain.
		 */
		public MyRequestBody setParameter(String account, String password,
				String oldPassword, String ip) {

			parameter.phone = account;
			parameter.password = password;
			parameter.oldPassword = oldPassword;
			parameter.ip = ip;
			return this;
		}



	}


	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}


}
