/*
 * Image formats that FileUtils recognises from leading bytes; UNKNOWN covers everything else and
 * every failure.
 */
package com.ss.android.common.util;

public enum ImageType {
	UNKNOWN,

	JPG,

	PNG,

	GIF
}
