package com.tencent.livemaster.business.base;

import android.content.Context;
import android.os.Environment;

import com.tencent.ibg.tcutils.AppContext;

import java.io.File;

/**
 * Static helpers that build paths in the app's internal or external files and cache directories.
 * The static fields only hold the last value computed.
 */
public abstract class StoragePaths {

    private final static String TAG = StoragePaths.class.getSimpleName();

    private static String cacheDirPath = "";
    private static String filesDirPath = "";

    private static String cacheFilePath = "";
    private static String filesFilePath = "";

    /**
     * 获取files目录文件地址
     *
     * @param fileName
     * @return
     */
    public static String getFilesPath(String fileName) {
        filesDirPath = AppContext.getContext().getFilesDir().getAbsolutePath();
        // A separator is added only when missing. For example, "/data/x/files" and "a.txt" give
        // "/data/x/files/a.txt".
        if (!filesDirPath.endsWith("/")) {
            filesDirPath += File.separator;
        }
        return filesDirPath + fileName;
    }

    /**
     * 获取cache目录文件地址
     *
     * @param fileName
     * @return
     */
    public static String getCachePath(String fileName) {
        cacheDirPath = AppContext.getContext().getCacheDir().getAbsolutePath();
        if (!cacheDirPath.endsWith("/")) {
            cacheDirPath += File.separator;
        }
        return cacheDirPath + fileName;
    }

    /**
     * 获取cacheFile，外部存储可用时使用外部cache目录
     *
     * @param fileName
     * @return
     */
    public static String getCacheFile(String fileName) {
        if (isExternalStorageMounted()) {
            cacheFilePath = getExternalCacheDirPath(AppContext.getContext());
        } else {
            cacheFilePath = getCachePath("");
        }
        return cacheFilePath + fileName;
    }

    /**
     * 获取filesFile，外部存储可用时使用外部files目录
     *
     * @param fileName
     * @return
     */
    public static String getFilesFile(String fileName) {
        if (isExternalStorageMounted()) {
            filesFilePath = getExternalFilesDirPath(AppContext.getContext(), null) + fileName;
        } else {
            filesFilePath = getFilesPath(fileName);
        }
        return filesFilePath;
    }

    /**
     * Returns the path of the external cache directory with a trailing separator,
     * falling back to the internal cache directory.
     *
     * @param context
     * @return the directory path
     */
    protected static String getExternalCacheDirPath(Context context) {
        String path = null;
        // getExternalCacheDir can return null even when storage is mounted, and then the internal
        // cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // We can read and write the media
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                path = externalCacheDir.getPath();
            }
        }
        if (path == null) {  // Failed to access the external storage directory, fallback to the general cache dir
            File cacheDir = context.getCacheDir();
            path = cacheDir.getPath();
        }
        // The returned path always ends with exactly one separator added here.
        path = path + File.separator;
        return path;
    }

    /**
     * Returns the path of the external files directory of the given type with a trailing
     * separator, falling back to the internal files directory.
     *
     * @param context
     * @return the directory path
     */
    protected static String getExternalFilesDirPath(Context context, String type) {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // We can read and write the media
            // getExternalFilesDir can return null even when storage is mounted, and then the
            // internal files directory is used.
            File externalFilesDir = context.getExternalFilesDir(type);
            if (externalFilesDir != null) {
                path = externalFilesDir.getPath();
            }
        }
        if (path == null) {  // Failed to access the external storage directory, fallback to the general files dir
            File filesDir = context.getFilesDir();
            path = filesDir.getPath();
        }
        path = path + File.separator;
        return path;
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }
}
