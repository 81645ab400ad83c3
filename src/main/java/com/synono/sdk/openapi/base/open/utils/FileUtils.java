/*
 * Small file helpers: creating and checking paths, choosing a download directory based on external
 * storage state, and hashing a file to a lowercase hex MD5 string. getFileMD5 streams the file
 * through MessageDigest in 1024-byte chunks and hands the digest to bytesToHexString.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileUtils {

    /**
     * Missing parent directories are created too; an existing path is left alone.
     */
    public static void createDirDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static File createFile(String dir, String fileName) {
        return new File(dir, fileName);
    }

    public static boolean fileExists(String dir, String fileName) {
        return new File(dir, fileName).exists();
    }

    public static boolean delete(String dir, String fileName) {
        return new File(dir, fileName).delete();
    }

    /**
     * With external storage mounted, a non-null relPath is resolved against the external storage
     * root and a null one picks "download" under the app's external cache; otherwise "download"
     * under the internal cache is used whatever relPath is. The chosen directory is created if
     * absent.
     */
    public static File getFileDir(Context context, String relPath) {
        File dirFile;
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) { //外部存储是可用的
            if (relPath != null) {
                dirFile = new File(Environment.getExternalStorageDirectory(), relPath);
            } else {
                dirFile = new File(context.getExternalCacheDir(), "download"); // 后面这个参数随意指定，找不到会自动创建
            }
        } else {//外部存储不可用
            dirFile = new File(context.getCacheDir(), "download"); // 后面这个参数随意指定，找不到会自动创建
        }
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    public static String getFileMD5(File file) {
        // Null comes back for directories or missing paths, and for any read or digest failure
        // caught below.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            try {
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns negative bytes into 0 to 255, and single digits get a
            // leading zero, e.g. 0x0A becomes "0a", so each byte is exactly two chars.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
