/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text produced by Base64Utils. The String overloads wrap the byte[] ones: they pass
 * empty or null input back unchanged, encode plaintext as UTF-8, and turn any failure into a
 * printed stack trace and a null result. The one-argument forms use AESKey; the two-argument forms
 * take the key from the caller.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    public static final String AES = "AES";
    public static final String AESKey = "YOUR_AES_KEY";

    public static String encrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return String.valueOf(Base64Utils.encode(encrypt(AESKey, content.getBytes("UTF-8"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(String key, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return String.valueOf(Base64Utils.encode(encrypt(key, content.getBytes("UTF-8"))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key is its UTF-8 bytes, cut to the first 16 when longer, so any longer key acts as a
     * 128-bit key; a key shorter than 16 bytes makes init throw, which the String wrappers turn
     * into null. The IV is a zero-filled array of the cipher's block size (16 bytes), and decrypt
     * builds the same one, which is what lets the two round-trip.
     */
    public static byte[] encrypt(String key, byte[] data) throws Exception {
        byte[] raw = key.getBytes("UTF-8");
        SecretKeySpec skeySpec;
        if (raw.length > 16) {
            skeySpec = new SecretKeySpec(raw, 0, 16, AES);
        } else {
            skeySpec = new SecretKeySpec(raw, AES);
        }
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(data);
    }

    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return new String(decrypt(AESKey, Base64Utils.decode(content.toCharArray())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String key, String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            return new String(decrypt(key, Base64Utils.decode(content.toCharArray())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decrypt(String key, byte[] data) throws Exception {
        byte[] raw = key.getBytes("UTF-8");
        SecretKeySpec skeySpec;
        if (raw.length > 16) {
            skeySpec = new SecretKeySpec(raw, 0, 16, AES);
        } else {
            skeySpec = new SecretKeySpec(raw, AES);
        }
        Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(data);
    }
}
