/*
 * Parses a price-type list. BasicParser extracts the body string, and parseData uses Gson to
 * decode its "data" array into ProductTypeInfo objects. MyRequestBody sends a parent ID, and its
 * constructor sets intVer to "v2.0" and testFlag to "1".
 */
package com.cmcc.aic.parser;

import android.text.TextUtils;

import com.cmcc.aic.model.ProductTypeInfo;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**价格类型列表解析类（如：农产品类型、日用品类型）*/
public class PricTypeListParser extends BasicParser<PricTypeListParser.MyResponseBody> {

	public PricTypeListParser(JSONObject jsonObj) {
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
					body.infos = gson.fromJson(
									jsonObject.getString("data"),
									new TypeToken<ArrayList<ProductTypeInfo>>() {}.getType());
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
			this.servReqInfo.intVer = "v2.0";
			this.servReqInfo.testFlag = "1";
		}

		/**
		 * Returns this for chained request building.
		 */
		public MyRequestBody setParameter(int parentId) {
			parameter.parentId = parentId;
			return this;
		}

		public class Parameter {
			public int parentId;
		}
	}

	public static final class MyResponseBody extends ResponseBody {
		public ArrayList<ProductTypeInfo> infos;
	}

}
