/*
 * Parses price data for one product across locations. BasicParser hands over the body string, and
 * parseData uses Gson to decode its "data" array into MarketPriceTrend items. MyRequestBody
 * carries the product name and a location ID.
 */
package com.cmcc.aic.parser;

import android.text.TextUtils;

import com.cmcc.aic.model.MarketPriceTrend;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**根据商品类型获取各县市价格数据的数据解析类*/
public class ProductCountyParser extends BasicParser<ProductCountyParser.MyResponseBody> {

	public ProductCountyParser(JSONObject jsonObj) {
		super(jsonObj);
	}

	@Override
	public MyResponseBody parseData(String bodyData) {
		MyResponseBody body = null;
		if (!TextUtils.isEmpty(bodyData)) {
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				if (jsonObject.has("data") && !jsonObject.isNull("data")) {
					Gson gson = new Gson();
					body = new MyResponseBody();
					body.data = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<MarketPriceTrend>>() {}.getType());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return body;
	}

	@SuppressWarnings("unused")
	public static final class MyRequestBody extends RequestBody {
		public Parameter parameter = new Parameter();
		
		public MyRequestBody() {
			this.servReqInfo = new ServReqInfo();
		}
		
		/**
		 * Stores both values as given, null included, and returns this for chaining.
		 */
		public MyRequestBody setParameter(String product, String locationID) {
			this.parameter.product = product;
			this.parameter.locationId = locationID;
			return this;
		}
		
		public class Parameter {
			public String product;
			public String locationId;
		}
	}

	public static final class MyResponseBody extends ResponseBody {
		public List<MarketPriceTrend> data;
	}
}
