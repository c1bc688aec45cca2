/*
 * Sends an id and an imgs string, and reads an avatar string from the reply's nested "data"
 * object. parseData builds the response body once "data" is present and non-null. It then sets
 * avatar only if that key exists and is not null, so a reply without it yields a body with a null
 * avatar.
 */
package com.cmcc.aic.parser.i;

import android.text.TextUtils;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

public class IUpIconPaser extends BasicParser<IUpIconPaser.MyResponseBody> {

	public IUpIconPaser(JSONObject jsonObj) {
		super(jsonObj);
	}

	
	public static final class MyRequestBody extends RequestBody {

		public class Parameter {
			public String id;
			public String imgs;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		public MyRequestBody setParameter(String id, String imgs) {
			parameter.id = id; 
			parameter.imgs = imgs; 
		
			return this;
		}



	}
	public static final class MyResponseBody extends ResponseBody {
		public String avatar;
		
		public MyResponseBody() {
		}
	}


	@Override
	public MyResponseBody parseData(String bodyData) {
		MyResponseBody resultBody =null; 
		if(!TextUtils.isEmpty( bodyData)){
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				// resultBody is assigned before getJSONObject runs. A "data" that is not an
				// object, such as a plain number, therefore throws into the catch, and the method
				// still returns a body whose avatar is null rather than returning null.
				if(jsonObject.has("data")&&(!jsonObject.isNull("data"))){
					resultBody = new MyResponseBody();
					JSONObject dataJson = jsonObject.getJSONObject("data");
					if(dataJson.has("avatar")&&(!dataJson.isNull("avatar"))){
						resultBody.avatar = dataJson.getString("avatar");
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		return resultBody;
	}
}
