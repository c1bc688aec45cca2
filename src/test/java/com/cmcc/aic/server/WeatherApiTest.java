package com.cmcc.aic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cmcc.nqweather.core.Globals;
import com.cmcc.nqweather.model.WeatherEntity;
import com.cmcc.nqweather.util.WeatherQueryUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 天气：加密的 /weather/queryTrend、未知地区、/weather/areaId 与天气页面 */
@RunWith(RobolectricTestRunner.class)
public class WeatherApiTest extends ServerTestBase {

	private static Object[] update(String region) {
		final Object[] out = new Object[2];
		new WeatherQueryUtil(RuntimeEnvironment.getApplication()).updateWeather(region,
				new WeatherQueryUtil.OnUpdateWeatherListener() {
					@Override
					public void onSuccess(List<WeatherEntity> datas) {
						out[0] = datas;
						out[1] = "ok";
					}

					@Override
					public void onFailure(String msg) {
						out[0] = msg;
						out[1] = "fail";
					}
				});
		waitFor(out);
		return out;
	}

	@Test
	public void queryTrend() {
		Object[] r = update("长沙市");
		assertEquals("ok", r[1]);
		@SuppressWarnings("unchecked")
		List<WeatherEntity> days = (List<WeatherEntity>) r[0];
		assertEquals(3, days.size());
		assertEquals("多云", days.get(0).getWeather());
		assertEquals("16", days.get(0).getActualtemperature());

		r = update("火星");
		assertEquals("fail", r[1]);
		assertEquals("暂无该地区天气信息", r[0]);
	}

	@Test
	public void areaIdAndPage() throws Exception {
		assertEquals("\"101250301\"", areaId("株洲"));
		assertEquals("", areaId("火星"));
		String page = get(System.getProperty("aic.weather.page.url") + "/pages/weather.jsp?type=API&city=101250101");
		assertTrue(page.contains("小雨"));
	}

	/** 与 WeatherDetailsActivity.getAreaId 相同的原始JSON请求，读回一行 */
	private static String areaId(String region) throws Exception {
		String param = "{\"mobileReqHeader\":{},\"mobileReqBody\":{\"servReqInfo\":{\"intVer\":\"v1.0\",\"method\":\"/weather/areaId\"},"
				+ "\"parameter\":{\"regionName\":" + org.json.JSONObject.quote(region) + "}}}";
		HttpURLConnection c = (HttpURLConnection) new URL(Globals.SERVER_URL).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		OutputStream os = c.getOutputStream();
		os.write(param.getBytes("utf-8"));
		os.close();
		java.io.BufferedReader br = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream(), "utf-8"));
		String line = br.readLine();
		br.close();
		return line;
	}
}
