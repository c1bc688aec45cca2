/*
 * Base class for response parsers. Each constructor turns a JSON response into a BasicResponse:
 * the header fields come from "mobileRespHeader", and the body comes from the subclass's parseData
 * applied to the "mobileRespBody" string. All parsing happens inside the constructor, so
 * getResponse only returns the stored result.
 */
package com.cmcc.aic.parser;

import android.content.Intent;

import com.cmcc.aic.utils.BasicResponse;
import com.obvalin.aic.common.HttpRequest;
import com.obvalin.aic.model.LastVerInfo;
import com.obvalin.aic.model.ResponseBody;
import com.obvalin.aic.util.TripleDESUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicParser<T extends ResponseBody> {

	public BasicResponse<T> mResponse;

	public BasicParser(JSONObject jsonObj){
		parseBase(jsonObj, true);
	}

	/**
	 * Only this constructor passes the text through TripleDESUtil.decode, and only while
	 * HttpRequest.mIsSEC is set. If decoding throws, mResponse stays null.
	 */
	public BasicParser(String jsonString){
		try {
			if (HttpRequest.mIsSEC) {
				jsonString = TripleDESUtil.decode(jsonString);
			}
			parseBase(jsonString, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public BasicParser(String jsonString, boolean forCheckUpdate) {
		parseBase(jsonString, forCheckUpdate);
	}

	public BasicParser(JSONObject jsonObj, boolean forCheckUpdate) {
		parseBase(jsonObj, forCheckUpdate);
	}

	/**
	 * A null string leaves an empty BasicResponse. Malformed JSON is printed and also leaves that
	 * empty response.
	 */
	private void parseBase(String jsonString, boolean forCheckUpdate) {

		try {
			mResponse = new BasicResponse<T>();
			if (jsonString == null) {
				return;
			}

			JSONObject jsonObj = new JSONObject(jsonString);
			parseBase(jsonObj, forCheckUpdate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing pieces are skipped rather than failing. Without "mobileRespHeader" the response
	 * stays empty, and respDesc, respCode, lastVerInfo and the body are set only when present. A
	 * JSONException midway keeps whatever fields were set before it.
	 */
	private void parseBase(JSONObject jsonObj, boolean forCheckUpdate){
		try {
			mResponse = new BasicResponse<T>();
			if (jsonObj == null) {
				return;
			}
			if(!jsonObj.has("mobileRespHeader")){
				return;
			}
			JSONObject jsonObjHeader = jsonObj.getJSONObject("mobileRespHeader");
			if (jsonObjHeader.has("respDesc")) {
				mResponse.mHeader.respDesc = jsonObjHeader.getString("respDesc");
			}
			if (jsonObjHeader.has("respCode")) {
				mResponse.mHeader.respCode = jsonObjHeader.getString("respCode");
			}
			
			if (jsonObjHeader.has("lastVerInfo")) {
				Gson gson = new Gson();
				mResponse.mHeader.lastVerInfo = gson.fromJson(jsonObjHeader.getString("lastVerInfo"), new TypeToken<LastVerInfo>() {
				}.getType());
				if (mResponse.mHeader.lastVerInfo != null && forCheckUpdate) {
					Intent i = new Intent("action new version");
					i.putExtra("lastVerInfo", mResponse.mHeader.lastVerInfo);
				}
			}
			if (jsonObj.has("mobileRespBody")) {
				mResponse.mBody = parseData(jsonObj.getString("mobileRespBody"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This runs during the superclass constructor, before any subclass field initializers, so
	 * implementations must not rely on the subclass's own instance fields.
	 */
	public abstract T parseData(String jsonString);

	public BasicResponse<T> getResponse() {
		return mResponse;
	}
}
