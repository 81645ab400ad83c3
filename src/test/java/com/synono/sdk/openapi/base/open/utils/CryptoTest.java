/*
 * Checks that AESUtils and EncryptUtils decrypt what they encrypt with the same key, using
 * non-ASCII text, and that Base64Utils and MD5Utils give the standard outputs.
 */
package com.synono.sdk.openapi.base.open.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** AES and DES round trips with a given key; Base64 and MD5 known values. */
public class CryptoTest {

    @Test
    public void cipherRoundTripsAndKnownDigests() throws Exception {
        String text = "玩家0001:9.99";
        // The AES key is 16 characters long and the DES key 8, the key lengths of AES-128 and DES.
        String aes = AESUtils.encrypt("0123456789abcdef", text);
        assertNotEquals(text, aes);
        assertEquals(text, AESUtils.decrypt("0123456789abcdef", aes));
        String des = EncryptUtils.encryptDES(text, "12345678");
        assertEquals(text, EncryptUtils.decryptDES(des, "12345678"));

        // "fooba" is 5 bytes, leaving 2 over a multiple of 3 and so one '='; "foob" leaves 1 byte
        // over and so two '='.
        assertEquals("Zm9vYmE=", new String(Base64Utils.encode("fooba".getBytes(StandardCharsets.UTF_8))));
        assertEquals("Zm9vYg==", new String(Base64Utils.encode("foob".getBytes(StandardCharsets.UTF_8))));
        assertEquals("foobar", new String(Base64Utils.decode("Zm9vYmFy".toCharArray()), StandardCharsets.UTF_8));

        // The digest comes back as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5Str("abc"));
    }
}
