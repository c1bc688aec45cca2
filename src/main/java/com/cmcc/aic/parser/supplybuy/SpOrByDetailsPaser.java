/*
 * Fetches one supply or demand post by id, with the current user's id when there is one. parseData
 * maps the reply's data object to a single ProductInfo with Gson. It returns null for an empty
 * body, for a missing or null data key, or when the outer JSON cannot be parsed. If Gson fails,
 * the body is still returned, with data left null; the exception is only printed.
 */
package com.cmcc.aic.parser.supplybuy;

import android.text.TextUtils;

import com.cmcc.aic.model.ProductInfo;
import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 供求详情 数据解析类
 */
public class SpOrByDetailsPaser extends BasicParser<SpOrByDetailsPaser.MyResponseBody> {

	public SpOrByDetailsPaser(JSONObject jsonObj) {
		super(jsonObj);
	}

	@Override
	public MyResponseBody parseData(String bodyData) {
		// "data"为一条供求信息；没有"data"或解析失败时返回null。
		MyResponseBody body = null;
		if (!TextUtils.isEmpty(bodyData)) {
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				if (jsonObject.has("data") && !jsonObject.isNull("data")) {
					Gson gson = new Gson();
					body = new MyResponseBody();
					// Gson fills fields by name, so keys in data with no matching ProductInfo
					// field are ignored, and fields with no key keep their defaults.
					body.data = gson.fromJson(jsonObject.getString("data"), ProductInfo.class);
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
		 * @param id
		 *            供求信息id
		 * @param accountId
		 *            当前用户id（用于判断是否已收藏），未登录时可为空
		 */
		public MyRequestBody setParameter(String id, String accountId) {
			parameter.id = id;
			parameter.accountId = accountId;
			// Returns this, so the body can be built and filled in one expression.
			return this;
		}

		public class Parameter {
			public String id;
			public String accountId;
		}
	}

	public static final class MyResponseBody extends ResponseBody {
		public ProductInfo data;
	}

}
