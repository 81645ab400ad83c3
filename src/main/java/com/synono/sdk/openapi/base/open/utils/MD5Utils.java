/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lowercase hex
 * characters, returning "" if hashing fails.
 */
package com.synono.sdk.openapi.base.open.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 工具类
 */
public class MD5Utils {

    /**
     * 计算字符串（UTF-8）的 MD5，返回 32 位小写十六进制
     *
     * @param str 字符串
     * @return MD5 值，失败时返回 ""
     */
    public static String getMD5Str(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null argument into the text "null", so null input hashes that
            // word instead of throwing.
            byte[] bytes = digest.digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops sign extension: byte -1 becomes 255 and prints "ff", and
                // byte 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("MD5计算失败：" + e.getMessage());
            return "";
        }
    }
}
