/*
 * Encodes bytes as Base64 on a single line, because NO_WRAP leaves out line breaks.
 */
package com.obvalin.aic.util;

import android.util.Base64;

/**
 * Base64编码（上传头像等）。
 */
public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
