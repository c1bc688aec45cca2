/*
 * Parses one page of product price quotes. BasicParser passes the body string in, and parseData
 * reads a "data" object that holds a "List" array and a "PageCount" number. MyRequestBody copies
 * the area names, price type, sort settings and paging from a PricQueryParameter.
 */
package com.cmcc.aic.parser;

import android.text.TextUtils;

import com.cmcc.aic.model.ProductPriceInfo;
import com.cmcc.aic.model.paramter.PricQueryParameter;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 农产品/日用品 行情数据解析类
 */
public class PriceParser extends
		BasicParser<PriceParser.MyResponseBody> {

	public PriceParser(JSONObject jsonObj) {
		super(jsonObj);
	}

	@Override
	public MyResponseBody parseData(String bodyData) {
		MyResponseBody body = null;
		if (!TextUtils.isEmpty(bodyData)) {
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				if (jsonObject.has("data") && !jsonObject.isNull("data")) {
					JSONObject data = jsonObject.getJSONObject("data");
					if(data.has("List") && !data.isNull("List")){
						Gson gson = new Gson();
						body = new MyResponseBody();
						body.pageCount = data.getInt("PageCount");
						body.mProductInfos = gson.fromJson(data.getString("List"), new TypeToken<List<ProductPriceInfo>>() {}.getType());
					}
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
		 * Copies all eight query fields at the moment of the call, so later setter calls on the
		 * PricQueryParameter do not reach this request. Returns this for chaining.
		 */
		public MyRequestBody setParameter(PricQueryParameter pricQueryParameter) {
			this.parameter.areaName1 = pricQueryParameter.getAreaName1();
			this.parameter.areaName2 = pricQueryParameter.getAreaName2();
			this.parameter.areaName3 = pricQueryParameter.getAreaName3();
			this.parameter.priceTypeName = pricQueryParameter.getPriceTypeName();
			this.parameter.orderType = pricQueryParameter.getOrderType();
			this.parameter.orderDesOrAsc = pricQueryParameter.getOrderDesOrAsc();
			this.parameter.pageNo = pricQueryParameter.getPageNo();
			this.parameter.pageSize = pricQueryParameter.getPageSize();
			return this;
		}

		public class Parameter {
			public String areaName1;
			public String areaName2;
			public String areaName3;
			public String priceTypeName;
			public int orderType;
			public int orderDesOrAsc;
			public int pageNo;
			public int pageSize;
		}
	}

	public static final class MyResponseBody extends ResponseBody {
		public List<ProductPriceInfo> mProductInfos;
		/**
		 * Read from PageCount. It stays 0 when the body was built but PageCount could not be read.
		 */
		public int pageCount;
	}
}
