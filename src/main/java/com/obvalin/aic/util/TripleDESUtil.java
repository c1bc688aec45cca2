/*
 * Encrypts and decrypts text with a fixed Triple DES key: encode turns UTF-8 bytes into ciphertext
 * and then one-line Base64, and decode reverses these steps. Each call builds a new Cipher and
 * key, so calls share no cipher state.
 */
package com.obvalin.aic.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 协议使用的3DES文本加解密：DESede/ECB/PKCS5Padding，密文以Base64文本传输。
 */
public class TripleDESUtil {

	private static final String KEY = "cmcc-aic-mobile-3des-key";

	private static final String ALGORITHM = "DESede";

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static final String CHARSET = "UTF-8";

	/** 加密：明文 → Base64密文 */
	public static String encode(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, getKey());
		byte[] data = cipher.doFinal(plainText.getBytes(CHARSET));
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** 解密：Base64密文 → 明文 */
	public static String decode(String encryptText) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, getKey());
		// DEFAULT decoding also accepts Base64 with line breaks; a padding mismatch after
		// decryption makes doFinal throw.
		byte[] data = cipher.doFinal(Base64.decode(encryptText, Base64.DEFAULT));
		return new String(data, CHARSET);
	}

	private static SecretKey getKey() throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the key bytes and throws if there are fewer.
		DESedeKeySpec spec = new DESedeKeySpec(KEY.getBytes(CHARSET));
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec);
	}
}
