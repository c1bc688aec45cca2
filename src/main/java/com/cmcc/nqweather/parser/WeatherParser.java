/*
 * Builds the request body for the /weather/queryTrend method and turns a reply body's
 * data.weatherlist array into WeatherEntity objects.
 */
package com.cmcc.nqweather.parser;

import com.cmcc.nqweather.http.RequestBody;
import com.cmcc.nqweather.http.ResponseBody;
import com.cmcc.nqweather.model.WeatherEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class WeatherParser extends BasicParser<WeatherParser.ResultDataObject> {

	public WeatherParser(JSONObject jsonObj) {
		super(jsonObj);
	}

	@Override
	public ResultDataObject parseData(String bodyData) {
		// Stays null when data is missing or JSON null; becomes an object with a null list when
		// weatherlist is missing. Any exception, Gson's included, is logged, and whatever was
		// built so far is returned.
		ResultDataObject response = null;
		try {
			JSONObject body = new JSONObject(bodyData);
			if (body.has("data") && !body.isNull("data")) {
				JSONObject data = body.getJSONObject("data");
				response = new ResultDataObject();
				if (data.has("weatherlist") && !data.isNull("weatherlist")) {
					Gson gson = new Gson();
					response.weatherDatas = gson.fromJson(data.getString("weatherlist"),new TypeToken<List<WeatherEntity>>(){}.getType());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	public static final class MyRequestBody extends RequestBody {

		public Parameter	parameter	= new Parameter();

		public MyRequestBody() {

			// Method, version and test flag are fixed for every request built from this body.
			this.servReqInfo = new ServReqInfo();

			this.servReqInfo.method = "/weather/queryTrend";
			this.servReqInfo.intVer = "v1.0";
			this.servReqInfo.testFlag = "false";
		}

		/**
		 * Returns this so the call can be chained right after construction.
		 */
		public MyRequestBody setParameter(String regionName) {
			this.parameter.regionName = regionName;
			return this;
		}

		public class Parameter {
			public String	regionName;
		}

	}
	
	
	public static final class ResultDataObject extends ResponseBody {
		public List<WeatherEntity> weatherDatas = null;
		
	}

}
