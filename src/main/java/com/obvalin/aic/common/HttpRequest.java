/*
 * excuteJson wraps the shared request header and the given body in a RequestObject, serialises it
 * with Gson, passes it through TripleDESUtil.encode when the class-wide mIsSEC flag is set, and
 * hands it to aq.ajax.
 */
package com.obvalin.aic.common;

import com.androidquery.callback.AjaxCallback;
import com.obvalin.aic.model.RequestBody;
import com.obvalin.aic.model.RequestHeader;
import com.obvalin.aic.model.RequestObject;
import com.obvalin.aic.util.AQueryUtil;
import com.obvalin.aic.util.TripleDESUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * Static, so setDefaultSEC affects later calls from every instance.
     */
    public static boolean mIsSEC = false;

    public static void setDefaultSEC(boolean isSEC) {
	mIsSEC = isSEC;
    }

    public void excuteJson(String url, RequestBody requestBody, AQueryUtil aq, AjaxCallback<JSONObject> callback) {
	// 组织RequestObject对象
	RequestObject requestObject = new RequestObject();
	requestObject.mobileReqHeader = RequestHeader.getRequestHead();
	requestObject.mobileReqBody = requestBody;

	// 转换成Json格式的字符串
	Gson gson = new Gson();
	String jsonReq = gson.toJson(requestObject);
	Map<String, Object> params = new HashMap<String, Object>();

	System.out.println("请求内容: " + jsonReq);
	// 把Json格式字符串加入到网络请求当中
	try {
	    if (mIsSEC) {
        	// 加密
        	jsonReq = TripleDESUtil.encode(jsonReq);
	    }
	    StringEntity entity = new StringEntity(jsonReq, "UTF-8");
	    // AQuery sends an entity stored under "%entity" as the request body; if encoding throws,
	    // the map stays empty and the request below still goes out.
	    params.put("%entity", entity);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	aq.ajax(url, params, JSONObject.class, callback);
    }

}
