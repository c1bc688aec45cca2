/*
 * Builds a request carrying an id and a city, with fixed version and test-flag values set on a
 * fresh ServReqInfo. parseData returns null whatever the reply holds.
 */
package com.cmcc.aic.parser.i;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

/*修改地区解析器*/
public class IUpRegionPaser extends BasicParser<ResponseBody> { 

	public IUpRegionPaser(JSONObject jsonObj) {
		super(jsonObj);
	}
	
	
	
	public static final class MyRequestBody extends RequestBody {
		public class Parameter {
			public String id;
			public String city;
		}

		public Parameter parameter = new Parameter();

		public MyRequestBody() {
			servReqInfo = new ServReqInfo();
			servReqInfo.intVer = "v2.0";
			servReqInfo.testFlag = "1";
        }

		/**
		 * Sets both fields and returns the same request body so it can be created and filled in
		 * one expression.
		 */
		public MyRequestBody setParameter(String id, String city) {
			parameter.id = id;
			parameter.city = city;
			
			return this;
		}


	}




	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}


}
