/*
 * Parses the common reply envelope by reading code, description and optional version info from
 * mobileRespHeader, then passing the mobileRespBody text to a subclass's parseData to build the
 * typed body. All parsing runs inside the constructors, so by the time getResponse is called the
 * result is complete or partly filled.
 */
package com.cmcc.nqweather.parser;

import com.cmcc.nqweather.http.ResponseBody;
import com.cmcc.nqweather.model.BasicResponse;
import com.cmcc.nqweather.model.LastVerInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicParser<T extends ResponseBody> {

	public BasicResponse<T>	mResponse;

	/**
	 * parseData runs from here, before any subclass field initialisers, so an override must not
	 * depend on subclass instance fields.
	 */
	public BasicParser(String jsonData) {
		parseBase(jsonData, true);
	}

	public BasicParser(JSONObject jsonObj) {
		parseBase(jsonObj, true);
	}

	public BasicParser(String jsonData, boolean parsecheckupdate) {
		parseBase(jsonData, parsecheckupdate);
	}

	public BasicParser(JSONObject jsonObj, boolean parsecheckupdate) {
		parseBase(jsonObj, parsecheckupdate);
	}

	private void parseBase(String jsonData, boolean parsecheckupdate) {
		try {
			mResponse = new BasicResponse<T>();
			// A null string leaves an empty response; otherwise the JSONObject overload builds a
			// replacement response.
			if (jsonData != null) {
				JSONObject jsonObj = new JSONObject(jsonData);
				parseBase(jsonObj, parsecheckupdate);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void parseBase(JSONObject jsonObj, boolean parsecheckupdate) {
		try {
			mResponse = new BasicResponse<T>();
			// Without mobileRespHeader the body is not read either, even when mobileRespBody is
			// present.
			if (jsonObj != null && jsonObj.has("mobileRespHeader")) {
				JSONObject jsonObjHeader = jsonObj.getJSONObject("mobileRespHeader");
				
				if (jsonObjHeader.has("respDesc")) {
					mResponse.mHeader.respDesc = jsonObjHeader.getString("respDesc");
				}
				if (jsonObjHeader.has("respCode")) {
					mResponse.mHeader.respCode = jsonObjHeader.getString("respCode");
				}
				if (jsonObjHeader.has("lastVerInfo")) {
					Gson gson = new Gson();
					mResponse.mHeader.lastVerInfo = gson.fromJson(jsonObjHeader.getString("lastVerInfo"), new TypeToken<LastVerInfo>() { }.getType());
				}

				if (jsonObj.has("mobileRespBody")) {
					mResponse.mBody = parseData(jsonObj.getString("mobileRespBody"));
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public abstract T parseData(String bodyData);

	public BasicResponse<T> getResponse() {
		return mResponse;
	}

}
