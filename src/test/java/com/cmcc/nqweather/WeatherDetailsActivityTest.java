/*
 * Opens WeatherDetailsActivity with a region name in the region extra and checks both outcomes. A
 * known city leads to its weather page being loaded into the WebView. An unknown one closes the
 * screen and shows a toast. Both tests wait with waitUntil from StartTestBase, because the result
 * arrives only after setup returns.
 */
package com.cmcc.nqweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cmcc.aic.R;
import com.cmcc.aic.StartTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 天气详情：按地区名取城市代码，再打开天气网页 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDetailsActivityTest extends StartTestBase {

	private static WeatherDetailsActivity open(String region) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailsActivity.class).putExtra("region", region);
		return Robolectric.buildActivity(WeatherDetailsActivity.class, it).setup().get();
	}

	@Test
	public void knownRegionOpensItsWeatherPage() throws Exception {
		WeatherDetailsActivity a = open("长沙市");
		final WebView web = a.findViewById(R.id.weather_webview);
		waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The loaded url is PAGE_URL plus a fixed path, with the city code as the city parameter;
		// in this test 长沙市 gives 101250101.
		assertEquals(WeatherDetailsActivity.PAGE_URL + "/pages/weather.jsp?type=API&city=101250101",
				shadowOf(web).getLastLoadedUrl());
		a.findViewById(R.id.weather_back_iv).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void unknownRegionClosesWithMessage() throws Exception {
		final WeatherDetailsActivity a = open("火星");
		// Waits on isFinishing rather than on the toast, then reads the latest toast once the
		// activity is closing.
		waitUntil(a::isFinishing);
		assertEquals("无法获取该城市天气信息", ShadowToast.getTextOfLatestToast());
	}
}
