/*
 * Requests the weather list for a region and reports it to a listener: a WeatherParser request
 * body goes to Globals.SERVER_URL through a fresh AQueryUtil, and the JSON reply is parsed and
 * sent to onSuccess or onFailure.
 */
package com.cmcc.nqweather.util;

import android.content.Context;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.cmcc.nqweather.core.Globals;
import com.cmcc.nqweather.http.HttpRequest;
import com.cmcc.nqweather.model.WeatherEntity;
import com.cmcc.nqweather.parser.WeatherParser;

import java.util.List;

import org.json.JSONObject;

public class WeatherQueryUtil {
	private Context mContext = null;

	public WeatherQueryUtil(Context context) {
		this.mContext = context;
	}

	public interface OnUpdateWeatherListener {

		public void onSuccess(List<WeatherEntity> datas);

		public void onFailure(String msg);
	}

	/**
	 * The region name must not be null; every "L" in it is removed before it is sent.
	 */
	public void updateWeather(String regionName, final OnUpdateWeatherListener listener) {

		HttpRequest request = new HttpRequest();

		WeatherParser.MyRequestBody body = new WeatherParser.MyRequestBody();
		body.setParameter(regionName.replace("L", ""));

		// A new instance per call gives each request its own timeout timer.
		AQueryUtil aq = new AQueryUtil(mContext);

		request.excuteJson(Globals.SERVER_URL, body, aq, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject response, AjaxStatus status) {
				
				LogUtil.d("WeatherQueryUtil", "[请求天气数据]response="+response);
				
				// A null response, including the one AQueryUtil passes on timeout, gets the same
				// empty-data failure message.
				if (response != null) {
					WeatherParser parser = new WeatherParser(response);
					// Only respCode 2000 counts as success; any other code, or none, forwards
					// respDesc, which may be null.
					if ("2000".equals(parser.getResponse().mHeader.respCode)) {
						// A 2000 reply with no body, no list or an empty list is still reported as
						// a failure.
						if (parser.getResponse().mBody != null && parser.getResponse().mBody.weatherDatas != null&& !parser.getResponse().mBody.weatherDatas.isEmpty()) {
							if(listener!=null)
								listener.onSuccess(parser.getResponse().mBody.weatherDatas);
						}
						else {
							if(listener!=null)
								listener.onFailure("数据为空，请重试");
						}
					}
					else {
						if(listener!=null)
							listener.onFailure(parser.getResponse().mHeader.respDesc);
					}
				}
				else {
					if(listener!=null)
						listener.onFailure("数据为空，请重试");
				}
			}

		});
	}
}
