/*
 * Computes MD5 digests of strings (encoded as UTF-8) or of byte arrays and renders them as
 * lowercase hex through bytesToHex, giving 32 characters for the 16-byte digest. Null or empty
 * input, or any failure while hashing, yields null rather than an exception.
 */
package com.ss.android.common.util;

import java.security.MessageDigest;

public class Md5Util
{
    /**
     * Used to build output as Hex
     */
    static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6',
        '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 取字符串的md5值。
     * 
     * <br>
     * 输入要计算md5值的内容
     * 输出md5下的字符串
     */
    public static String md5Hex(String str)
    {
        String sign = null;
        try {
            // An empty string returns null, not the digest of zero bytes.
            if (str != null && str.length() != 0)
            {           
                MessageDigest md = MessageDigest.getInstance("MD5");           
                if (md != null)
                {
                    md.update(str.getBytes("UTF-8"));
        
                    final byte[] digests = md.digest();
                    if (digests != null && digests.length >= 1)
                        sign = bytesToHex(digests, 0, digests.length);
                }
            }

        } catch (Exception e) {

        }
        
        return sign;   
    }

    /**
     * 取字节流的md5值。
     */
    public static String md5Hex(byte[] buf)
    {
        String sign = null;

        try {
            // Follows the same rules as the string overload: null, empty or failing input gives
            // null.
            if (buf != null && buf.length != 0) {

                MessageDigest md = MessageDigest.getInstance("MD5");
                if (md != null) {
                    md.update(buf);
                    final byte[] digests = md.digest();
                    if (digests != null && digests.length >= 1)
                        sign = bytesToHex(digests, 0, digests.length);
                }
            }

        } catch (Exception e) {

        }

        return sign;
    }

    /**
     * 将一段字节数组转化成16进制字串
     *
     * @param bs  要转化的数组
     * @param off 数组偏移量
     * @param len 数组长度
     * @return 转化完毕的16进制字符串
     */
    public static String bytesToHex(byte[] bs, int off, int len)
    {
        if (bs == null) {
            throw new NullPointerException("bytes is null");
        }
        // len must also be non-negative, or the array allocation below throws.
        if (off < 0 || (off + len) > bs.length) {
            throw new IndexOutOfBoundsException();
        }

        final char[] hex = new char[len * 2];
        int p = 0;
        int lim = off + len;
        for (int i = off; i < lim; ++i) {
            // Masking removes sign extension, so byte -1 becomes 255 and maps to "ff", and byte
            // 0x0A becomes "0a", high nibble first.
            int value = bs[i] & 0xFF;

            hex[p++] = HEX_DIGITS[value >> 4];
            hex[p++] = HEX_DIGITS[value & 0xF];
        }
        return new String(hex, 0, len * 2);
    }
}
