/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text from Base64Utils. The key string supplies both the DES key and the IV, so it has
 * to encode to exactly 8 bytes, the DES block size the IV must match; both methods throw on any
 * failure instead of returning null.
 */
package com.synono.sdk.openapi.base.open.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {


    public static String encryptDES(String data, String key) throws Exception {
        // DESKeySpec reads the first 8 key bytes and throws if there are fewer.
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
        Cipher encryptInstance = Cipher.getInstance("DES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        encryptInstance.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encrypted = encryptInstance.doFinal(data.getBytes("UTF-8"));
        return new String(Base64Utils.encode(encrypted));
    }

    public static String decryptDES(String encodeData, String key) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        byte[] decrypted = cipher.doFinal(Base64Utils.decode(encodeData.toCharArray()));
        return new String(decrypted);
    }

}
