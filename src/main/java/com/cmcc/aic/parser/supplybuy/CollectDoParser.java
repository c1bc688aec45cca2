/*
 * Builds the request to add or remove a favourite, carrying a user id and a post id. Create
 * MyRequestBody, call setParameter with both ids, then send it. parseData returns null for every
 * body, so no data object comes back from the reply body.
 */
package com.cmcc.aic.parser.supplybuy;

import com.cmcc.aic.parser.BasicParser;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.ResponseBody;

import org.json.JSONObject;

/**
 * 收藏/移除收藏 解析类（两个接口的请求参数相同，只看响应头）
 */
public class CollectDoParser extends BasicParser<ResponseBody> {

	public CollectDoParser(JSONObject jsonObj) {
		super(jsonObj);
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
		 * @param productId
		 *            供求信息id
		 */
		public MyRequestBody setParameter(String userId, String productId) {
			parameter.userId = userId;
			parameter.productId = productId;
			// Returns this, so creating and filling the body can be chained in one expression.
			return this;
		}

		public class Parameter {
			public String userId;
			public String productId;
		}
	}

	/**
	 * 响应体不需要解析，始终返回null。
	 */
	@Override
	public ResponseBody parseData(String bodyData) {
		return null;
	}

}
