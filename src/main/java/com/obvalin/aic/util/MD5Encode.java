/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.obvalin.aic.util;

import java.security.MessageDigest;

/**
 * MD5摘要：登录、注册、修改密码时传给服务器的密码。
 */
public class MD5Encode {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 返回字符串的MD5值（32位小写十六进制） */
	public static String generatePassword(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// High nibble first, then low: the byte 0xA3 becomes 'a' and '3'. The mask removes
				// the sign bits that >> keeps for negative bytes.
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
