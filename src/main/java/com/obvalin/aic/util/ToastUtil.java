/*
 * Shows a short-duration toast with the given text.
 */
package com.obvalin.aic.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息。
 */
public class ToastUtil {

	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
