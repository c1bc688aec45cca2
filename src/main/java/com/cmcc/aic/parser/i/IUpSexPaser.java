/*
 * Builds a request carrying an id and a sex value, with ServReqInfo preset in the constructor. No
 * response is parsed, since parseData returns null for every input.
 */
package com.cmcc.aic.parser.i;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

/*修改性别*/
public class IUpSexPaser extends BasicParser<ResponseBody> { 

	public IUpSexPaser(JSONObject jsonObj) {
		super(jsonObj);
	}
	
	
	
	public static final class MyRequestBody extends RequestBody {
		
		public class Parameter {
			public String id;
			public String sex ;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		/**
		 * Stores both arguments and returns this; calling it again replaces the earlier values
		 * rather than merging them.
		 */
		public MyRequestBody setParameter(String id, String sex) {
			parameter.id = id;
			parameter.sex = sex;
			
			return this;
		}


	}




	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}


}
