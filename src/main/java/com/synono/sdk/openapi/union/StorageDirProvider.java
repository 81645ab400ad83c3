/*
 * Returns the absolute path of the app's private files directory, creating the directory if
 * needed. It returns "" instead of null when the context is missing, the directory is unavailable,
 * or it cannot be created.
 */
package com.synono.sdk.openapi.union;

import android.content.Context;

import java.io.File;

/**
 * SDK本地文件存储目录
 */
public class StorageDirProvider {

    public static volatile StorageDirProvider INSTANCE = new StorageDirProvider();

    public static StorageDirProvider getInstance() {
        return INSTANCE;
    }

    public StorageDirProvider() {
    }

    /**
     * 获取可写的存储目录（应用私有 files 目录）
     *
     * @param context 上下文
     * @return 目录路径，不可用时为""
     */
    public String getStorageDir(Context context) {
        if (context == null) {
            return "";
        }
        File dir = context.getFilesDir();
        // mkdirs is tried only when the directory is missing. A failed creation yields "", so
        // callers must check for an empty result before building file paths.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return "";
        }
        return dir.getAbsolutePath();
    }
}
