/*
 * Converts between bytes and Base64 text in two ways: getBase64 and getFromBase64 go through
 * android.util.Base64 with platform-default string charsets, while encode and decode are a
 * hand-written codec over the standard alphabet that AESUtils and EncryptUtils use. encode packs
 * each 3 bytes into 24 bits and emits four 6-bit indexes, padding the last group with '='; decode
 * shifts 6 bits per valid character into a buffer and emits a byte each time 8 bits are available.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.util.Base64;

public class Base64Utils {

    /**
     * Index 64 is '=', used only as padding by encode.
     */
    public static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Reverse table from character code to 6-bit value; -1 marks characters that decode skips, '='
     * included.
     */
    public static byte[] codes = new byte[256];

    static {
        for (int i = 0; i < 256; i++) codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte) (26 + i - 'a');
        for (int i = '0'; i <= '9'; i++) codes[i] = (byte) (52 + i - '0');
        codes['+'] = 62;
        codes['/'] = 63;
    }

    public static String getBase64(String str) {
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }

    // 解码
    public static String getFromBase64(String s) {
        return new String(Base64.decode(s.getBytes(), Base64.DEFAULT));
    }

    public static char[] encode(byte[] data) {
        int start = 0;
        int len = data.length;
        // Four chars per started 3-byte group, so 0 bytes give an empty array and 2 bytes give 4
        // chars.
        char[] out = new char[((len + 2) / 3) * 4];
        int end = len - 2;
        int outIndex = 0;
        int i = start;
        for (; i < end; i += 3) {
            int c0 = data[i] & 0xff;
            int c1 = data[i + 1] & 0xff;
            int c2 = data[i + 2] & 0xff;
            int c3 = c0 << 16 | c1 << 8 | c2;
            out[outIndex + 3] = alphabet[c3 & 0x3f];
            c3 >>= 6;
            out[outIndex + 2] = alphabet[c3 & 0x3f];
            c3 >>= 6;
            out[outIndex + 1] = alphabet[c3 & 0x3f];
            c3 >>= 6;
            out[outIndex + 0] = alphabet[c3 & 0x3f];
            outIndex += 4;
        }
        // Two bytes left: e.g. "Ma" (0x4D, 0x61) becomes 0x4D6100, giving T, W, E and one '='.
        if (i == start + len - 2) {
            int c0 = data[i] & 0xff;
            int c1 = data[i + 1] & 0xff;
            int c3 = c0 << 16 | c1 << 8;
            out[outIndex + 3] = alphabet[64];
            c3 >>= 6;
            out[outIndex + 2] = alphabet[c3 & 0x3f];
            c3 >>= 6;
            out[outIndex + 1] = alphabet[c3 & 0x3f];
            c3 >>= 6;
            out[outIndex + 0] = alphabet[c3 & 0x3f];
        } else if (i == start + len - 1) {
            int c0 = data[i] & 0xff;
            int c3 = c0 << 16;
            out[outIndex + 3] = alphabet[64];
            c3 >>= 6;
            out[outIndex + 2] = alphabet[64];
            c3 >>= 6;
            out[outIndex + 1] = alphabet[c3 & 0x3f];
            c3 >>= 6;
            out[outIndex + 0] = alphabet[c3 & 0x3f];
        }
        return out;
    }

    /**
     * Decodes Base64 data.
     * No blanks are allowed between the characters, but the quantity of '=' at
     * the end is variable.
     *
     * @param data the input data, an array of the visible
     *             (i.e. except CR/LF) Base64 ASCII characters.
     * @return decoded data.
     */
    public static byte[] decode(char[] data) {
        // Expected length is 3 bytes per 4 chars minus one per trailing '='; e.g. "TWE=" gives 3 -
        // 1 = 2.
        int outLen = ((data.length + 3) / 4) * 3;
        if (data.length > 0 && data[data.length - 1] == '=') --outLen;
        if (data.length > 1 && data[data.length - 2] == '=') --outLen;
        byte[] out = new byte[outLen];

        int buffer = 0;
        int accumulatedBits = 0;
        int outIndex = 0;
        for (int i = 0; i < data.length; i++) {
            byte code = codes[data[i] & 0xff];
            if (code >= 0) {
                buffer <<= 6;
                accumulatedBits += 6;
                buffer |= code;
                if (accumulatedBits >= 8) {
                    accumulatedBits -= 8;
                    out[outIndex++] = (byte) ((buffer >> accumulatedBits) & 0xff);
                }
            }
        }

        // A skipped character other than trailing '=', such as a line break or blank, makes the
        // count differ from the estimate and ends here.
        if (outIndex != out.length) {
            throw new Error("miscalculated data length!");
        }
        return out;
    }
}
