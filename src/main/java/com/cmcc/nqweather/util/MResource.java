package com.cmcc.nqweather.util;

import android.content.Context;

/**
 * 按名称取资源id（供以库形式集成时使用，不依赖R类）。
 */
public class MResource {

	/**
	 * @param context
	 * @param type
	 *            资源类型，如 "layout"、"id"、"string"
	 * @param name
	 *            资源名称
	 * @return 资源id，找不到时为0
	 */
	public static int getIdByName(Context context, String type, String name) {
		// Looks in the app's own package; returns 0 for unknown name or type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

}
