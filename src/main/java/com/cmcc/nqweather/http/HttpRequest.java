/*
 * Builds and sends the service envelope. Each excute method wraps the caller's RequestBody,
 * together with the shared header from RequestHeader.getRequestHead(), in a RequestObject. It
 * serializes that with Gson and passes it as the "json" parameter to AQueryUtil.ajax, which
 * delivers a JSONObject to the caller's AjaxCallback. A static flag decides whether that parameter
 * is "sec-" plus the TripleDESUtil encoding or the plain UTF-8 bytes. RequestHeader.init must have
 * run first; otherwise getRequestHead returns null.
 */
package com.cmcc.nqweather.http;

import com.androidquery.callback.AjaxCallback;
import com.cmcc.nqweather.util.AQueryUtil;
import com.cmcc.nqweather.util.LogUtil;
import com.obvalin.aic.util.TripleDESUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HttpRequest {

	/**
	 * Static, so setDefaultSEC changes the mode for every later request from any instance.
	 */
	private static boolean mIsSEC = true; // 是否加密，默认加密

	/**
	 * 修改默认加密规则
	 * 
	 * @param isSec
	 *            true为加密，false为非加密
	 */
	public static void setDefaultSEC(boolean isSec) {
		mIsSEC = isSec;
	}

	public void excuteJson(String url, RequestBody body, AQueryUtil aq, AjaxCallback<JSONObject> callback) {
		RequestObject requestObject = new RequestObject();
		requestObject.setMobileReqHeader(RequestHeader.getRequestHead());
		requestObject.setMobileReqBody(body);
		Gson gson = new Gson();
		String json = gson.toJson(requestObject);
		LogUtil.d("HttpRequest", "请求内容: " + json);
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			if (mIsSEC) {
				// For JSON text T, the parameter is the UTF-8 bytes of "sec-" followed by
				// encode(T).
				params.put("json", ("sec-"+TripleDESUtil.encode(json)).getBytes("UTF-8"));
			} else {
				params.put("json",json.getBytes("UTF-8"));
			}

		} catch (Exception e) {
			// If encoding throws, "json" is never put, and the request below is still sent without
			// it.
			e.printStackTrace();
		}
		aq.ajax(url, params, JSONObject.class, callback);
	}

	/**
	 * fileParam maps parameter names to file paths; paths with no existing file are skipped
	 * without notice.
	 */
	public void excuteMutiply(String url, RequestBody body, Map<String, String> fileParam, AQueryUtil aq, AjaxCallback<JSONObject> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (fileParam != null) {
			for (String key : fileParam.keySet()) {
				File file = new File(fileParam.get(key));
				if (file.exists()) {
					// Files go in before the envelope, so a file key named "json" is overwritten
					// below.
					params.put(key, file);
				}
			}
		}
		RequestObject requestObject = new RequestObject();
		requestObject.setMobileReqHeader(RequestHeader.getRequestHead());
		requestObject.setMobileReqBody(body);
		Gson gson = new Gson();
		String json = gson.toJson(requestObject);
		LogUtil.d("HttpRequest", "请求内容: " + json);
		try {
			if (mIsSEC) {
				params.put("json", ("sec-" + TripleDESUtil.encode(json)).getBytes("UTF-8"));
			} else {
				params.put("json", json.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		aq.ajax(url, params, JSONObject.class, callback);

	}

	/**
	 * Same flow as excuteMutiply, but takes File objects directly instead of paths.
	 */
	public void excuteMutiplyFile(String url, RequestBody body, Map<String, File> fileParam, AQueryUtil aq, AjaxCallback<JSONObject> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (fileParam != null) {
			for (String key : fileParam.keySet()) {
				File file = fileParam.get(key);
				if (file.exists()) {
					params.put(key, file);
				}
			}
		}
		RequestObject requestObject = new RequestObject();
		requestObject.setMobileReqHeader(RequestHeader.getRequestHead());
		requestObject.setMobileReqBody(body);
		Gson gson = new Gson();
		String json = gson.toJson(requestObject);
		LogUtil.d("HttpRequest", "请求内容: " + json);
		try {
			if (mIsSEC) {
				params.put("json", ("sec-" + TripleDESUtil.encode(json)).getBytes("UTF-8"));
			} else {
				params.put("json", json.getBytes("UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		aq.ajax(url, params, JSONObject.class, callback);

	}
}
