/*
 * Loads one page of the user's favourites. MyRequestBody carries the user id, page number and page
 * size. parseData turns the reply's data object into a MyResponseBody with the ProductInfo list
 * and the page count. Errors are printed and not rethrown. A failure before body is created gives
 * null, but a Gson failure on List leaves a body whose infos is null.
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
 * 我的收藏列表（分页）数据解析类
 */
public class ICollectListParser extends BasicParser<ICollectListParser.MyResponseBody> {

	public ICollectListParser(JSONObject jsonObj) {
		super(jsonObj);
	}

	@Override
	public MyResponseBody parseData(String bodyData) {
		// "data"为包含"List"和"PageCount"的对象；没有"data"或解析失败时返回null。
		MyResponseBody body = null;
		if (!TextUtils.isEmpty(bodyData)) {
			try {
				JSONObject jsonObject = new JSONObject(bodyData);
				if (jsonObject.has("data") && !jsonObject.isNull("data")) {
					JSONObject data = jsonObject.getJSONObject("data");
					Gson gson = new Gson();
					body = new MyResponseBody();
					// optInt gives 0 when PageCount is missing or not numeric, so a partial data
					// object still yields a body with zero pages.
					body.PageCount = data.optInt("PageCount", 0);
					// A missing or null List leaves infos null rather than empty, so check it even
					// when body is not null.
					if (data.has("List") && !data.isNull("List")) {
						// getString returns the array's JSON text, which Gson parses again. The
						// anonymous TypeToken subclass keeps the List<ProductInfo> element type
						// for Gson, which erasure would otherwise lose.
						body.infos = gson.fromJson(data.getString("List"), new TypeToken<List<ProductInfo>>() {}.getType());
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
		 * @param userId
		 *            用户id
		 * @param pageNo
		 *            页码
		 * @param pageSize
		 *            每页条数
		 */
		public MyRequestBody setParameter(String userId, int pageNo, int pageSize) {
			parameter.userId = userId;
			parameter.pageNo = pageNo;
			parameter.pageSize = pageSize;
			return this;
		}

		public class Parameter {
			public String userId;
			public int pageNo;
			public int pageSize;
		}
	}

	/**
	 * PageCount为服务端返回的总页数。
	 */
	public static final class MyResponseBody extends ResponseBody {
		/**
		 * Called infos here, while SpOrBySearchParser names the same data List.
		 */
		public List<ProductInfo> infos;
		public int PageCount;
	}

}
