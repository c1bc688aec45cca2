/*
 * A null input fails, and otherwise the whole string must match, not just part of it.
 */
package com.obvalin.aic.util;

import java.util.regex.Pattern;

/**
 * 字符串工具。
 */
public class StringUtil {

	/** 整个输入是否匹配正则表达式 */
	public static boolean regExpVerify(String input, String regex) {
		if (input == null) {
			return false;
		}
		return Pattern.compile(regex).matcher(input).matches();
	}
}
