/*
 * Locates the device once, turns the position into province, city and district names with
 * Geocoder, and stores them in static fields. getInstance starts locate on first use, and calls it
 * again on later calls only while no context has been available. locate prefers the last known fix
 * and otherwise asks the network or GPS provider for one update. resolve geocodes on a new thread
 * and hands the names to the main thread, where the static fields and the listener are updated
 * together.
 */
package com.cmcc.aic.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.aic.common.AppStatic;

import java.util.List;
import java.util.Locale;

/**
 * 定位工具：用系统定位服务取得设备位置，再用Geocoder转成省、市、区县名称，
 * 保存在静态字段中并通知监听者（只保留一个监听者，后设置的替换先设置的）。
 * 需要AppStatic.init(Context)先提供上下文。
 */
public class LocateUtil {

	/** 省级名称 */
	public static String locaName1 = "";
	/** 市级名称 */
	public static String locaName2 = "";
	/** 区县名称 */
	public static String locaName3 = "";
	/** 省市区县名称相连 */
	public static String locFullName = "";
	/** 定位地区在地区库中的ID（地区选择页面按区县名称查出） */
	public static String locaID = "";

	public interface OnRegionInfoChangeListener {
		void onChange(String locaName1, String locaName2, String locaName3);
	}

	/**
	 * Created lazily, under the class lock, in getInstance.
	 */
	private static LocateUtil instance;

	private OnRegionInfoChangeListener mListener;
	private LocationManager mLocationManager;
	/**
	 * Set once locate gets past the context check; from then on getInstance does not start
	 * locating again, even if no provider was enabled.
	 */
	private boolean mStarted;
	/**
	 * Bound to the main looper, so results from the geocoding thread are applied on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final LocationListener mLocationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// 只需要一次位置
			mLocationManager.removeUpdates(this);
			// resolve reads AppStatic.mContext, which locate has already checked is not null.
			resolve(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/**
	 * Each call may start locating again until locate has found a context; after that it only
	 * returns the instance.
	 */
	public static synchronized LocateUtil getInstance() {
		if (instance == null) {
			instance = new LocateUtil();
		}
		if (!instance.mStarted) {
			instance.locate();
		}
		return instance;
	}

	public void setOnRegionInfoChangeListener(OnRegionInfoChangeListener listener) {
		mListener = listener;
	}

	/**
	 * 开始定位：有最近一次的位置就用它，否则向可用的定位方式请求一次位置
	 */
	private void locate() {
		if (AppStatic.mContext == null) {
			return;
		}
		mStarted = true;
		mLocationManager = (LocationManager) AppStatic.mContext.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager == null) {
			return;
		}
		String provider = null;
		// The network provider is tried first and GPS second; if neither is enabled, nothing is
		// located.
		if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			provider = LocationManager.NETWORK_PROVIDER;
		} else if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			provider = LocationManager.GPS_PROVIDER;
		}
		if (provider == null) {
			return;
		}
		try {
			Location last = mLocationManager.getLastKnownLocation(provider);
			// A cached fix is used at once even though it may be old; a live update is requested
			// only when there is none.
			if (last != null) {
				resolve(last);
			} else {
				// Zero minimum time and distance ask for the first fix as soon as possible, and
				// the listener removes itself after receiving it.
				mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener,
						Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// 没有定位权限
			e.printStackTrace();
		}
	}

	/**
	 * 在后台线程把经纬度转成地名，成功后在主线程保存并通知监听者
	 */
	private void resolve(final Location location) {
		final Context context = AppStatic.mContext.getApplicationContext();
		new Thread() {
			@Override
			public void run() {
				Address address = null;
				try {
					List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (list != null && !list.isEmpty()) {
						address = list.get(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Without a province nothing is stored, so the names from an earlier result stay
				// unchanged.
				if (address == null || address.getAdminArea() == null) {
					return;
				}
				final String name1 = address.getAdminArea();
				// The city falls back to the sub-admin area when the address has no locality, and
				// to an empty string when neither is set.
				final String name2 = address.getLocality() != null ? address.getLocality()
						: nonNull(address.getSubAdminArea());
				final String name3 = nonNull(address.getSubLocality());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						locaName1 = name1;
						locaName2 = name2;
						locaName3 = name3;
						// Empty parts add nothing: a province and a city with no district give
						// just those two names joined.
						locFullName = name1 + name2 + name3;
						if (mListener != null) {
							mListener.onChange(name1, name2, name3);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Keeps the stored names and the listener arguments non-null.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
