/*
 * Checks that a location from the shadowed system location service ends up as three region names,
 * both on LocateUtil's listener and in its static fields. The Config shadow swaps in
 * ChongqingGeocoder for Geocoder, so the names do not depend on the coordinates. The test grants
 * the location permissions, enables the network provider and initialises AppStatic before the
 * LocateUtil singleton is rebuilt. It then pushes one location and waits for the callback.
 */
package com.cmcc.aic.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.cmcc.aic.StartTestBase;
import com.cmcc.aic.common.AppStatic;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** 定位：系统定位服务给出位置，Geocoder转成省市区县，通知监听者 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocateUtilTest.ChongqingGeocoder.class)
public class LocateUtilTest extends StartTestBase {

	/** 任何坐标都解析为重庆市渝中区 */
	@Implements(Geocoder.class)
	public static class ChongqingGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea("重庆市");
			a.setLocality("重庆市");
			a.setSubLocality("渝中区");
			return Collections.singletonList(a);
		}
	}

	@Test
	public void locationIsTurnedIntoRegionNames() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions, provider and AppStatic are all set up before getInstance is first called
		// below, because the new singleton is only created there.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		AppStatic.getInstance().init(app);
		// 进程内的单例可能已被先前打开首页的测试启动过：重新开始
		java.lang.reflect.Field started = LocateUtil.class.getDeclaredField("instance");
		started.setAccessible(true);
		started.set(null, null);

		// An array lets the anonymous listener hand results back to the test thread; got[2]
		// becoming non-null is the sign that the callback ran.
		final String[] got = new String[3];
		LocateUtil.getInstance().setOnRegionInfoChangeListener(new LocateUtil.OnRegionInfoChangeListener() {
			@Override
			public void onChange(String locaName1, String locaName2, String locaName3) {
				got[0] = locaName1;
				got[1] = locaName2;
				got[2] = locaName3;
			}
		});
		// 没有最近的位置，等定位服务给出新位置
		Location loc = new Location(LocationManager.NETWORK_PROVIDER);
		loc.setLatitude(29.556);
		loc.setLongitude(106.577);
		loc.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(loc);
		waitUntil(() -> got[2] != null);

		assertEquals("重庆市", got[0]);
		assertEquals("重庆市", got[1]);
		assertEquals("渝中区", got[2]);
		assertEquals("渝中区", LocateUtil.locaName3);
		// The full name is the three parts joined with no separator: 重庆市 + 重庆市 + 渝中区.
		assertEquals("重庆市重庆市渝中区", LocateUtil.locFullName);
	}
}
