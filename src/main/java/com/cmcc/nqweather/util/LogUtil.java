/*
 * Forwards debug and info messages to android.util.Log unchanged.
 */
package com.cmcc.nqweather.util;

import android.util.Log;

/**
 * 日志工具类，转交给android.util.Log输出。
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

}
