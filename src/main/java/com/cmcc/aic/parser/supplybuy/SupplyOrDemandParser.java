/*
 * Requests the newest supply or demand posts (a nature and a count) and parses the reply into a
 * ProductInfo list. parseData accepts two shapes of data: a bare array, or an object whose List
 * key holds the array. It returns null for an empty body or a missing data key. Once data is
 * present the body is created, so any later failure still returns a body, with list null.
 */
package com.cmcc.aic.parser.supplybuy;

import android.text.TextUtils;

import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 资源－最新的供应、需求列表 数据解析类
 */
public class SupplyOrDemandParser extends BasicParser<SupplyOrDemandParser.MyResponseBody> {

	public SupplyOrDemandParser(JSONObject jsonObj) {
		super(jsonObj);
	}

	@Override
	public MyResponseBody parseData(String bodyData) {
		// "data"为供求信息数组；若为带"List"的对象，则读取其中的"List"。为空或解析失败时返回null。
		MyResponseBody body = null;
		if (!TextUtils.isEmpty(bodyData)) {
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				if (jsonObject.has("data") && !jsonObject.isNull("data")) {
					Gson gson = new Gson();
					body = new MyResponseBody();
					// get returns the raw value, whose runtime type decides the shape. For a
					// JSONArray, toString already gives the array text that Gson needs.
					Object data = jsonObject.get("data");
					String listJson = data.toString();
					if (data instanceof JSONObject) {
						JSONObject dataObj = (JSONObject) data;
						// For an object, only its List key is used. {"List":[...],"PageCount":3}
						// keeps the array and drops PageCount; an object without List leaves
						// listJson null.
						listJson = dataObj.has("List") && !dataObj.isNull("List") ? dataObj.getString("List") : null;
					}
					// When listJson is null, the body is still returned with list null, so a
					// non-null body does not promise a list.
					if (listJson != null) {
						body.list = gson.fromJson(listJson, new TypeToken<List<ProductInfo>>() {}.getType());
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
		 * @param nature
		 *            产品性质 0：供应 1：求购
		 * @param pageSize
		 *            取最新的条数
		 */
		public MyRequestBody setParameter(int nature, int pageSize) {
			parameter.nature = nature;
			parameter.pageSize = pageSize;
			return this;
		}

		public class Parameter {
			public int nature;
			public int pageSize;
		}
	}

	public static final class MyResponseBody extends ResponseBody {
		public List<ProductInfo> list;
	}

}
