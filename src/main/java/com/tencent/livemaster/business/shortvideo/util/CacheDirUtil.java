package com.tencent.livemaster.business.shortvideo.util;

import android.content.Context;
import android.os.Environment;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.StringUtil;

import java.io.File;

public class CacheDirUtil {

    private static final String TAG = CacheDirUtil.class.getName();
    /**
     * Resolved on first use and then kept for the process, so a later mount or unmount does not
     * change it.
     */
    private static String cachePath = "";

    /**
     * 获取sticker存储路径
     *
     * @return filePath
     */
    public static String getStickerDirectory() {
        return getCacheFilePath("sticker");
    }

    /**
     * 获取指定路径缓存
     *
     * @param target 目标缓存路径
     * @return 路径
     */
    public static String getCacheFilePath(String target) {
        // Resolved again only while empty. getCacheDirectory always returns a non-empty path.
        if (StringUtil.isEmpty(cachePath)) {
            if (isExternalStorageMounted()) {
                cachePath = getCacheDirectory(AppContext.getContext());
            } else {
                // Storage is not mounted, so getCacheDirectory falls back to the internal cache.
                cachePath = getCacheDirectory(AppContext.getContext());
            }
        }

        // A resolved cachePath ends with a separator, so target is appended directly; for example,
        // "cache/" + "sticker" gives "cache/sticker".
        return cachePath + target;
    }

    /**
     * 判断SD卡是否已挂载
     *
     * @return true 已挂载 false 未挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }

    /**
     * 获取文件缓存目录
     *
     * @param context ctx
     * @return path
     */
    public static String getCacheDirectory(Context context) {
        // Prefers the external cache directory. Falls back to the internal cache when storage is
        // not mounted or getExternalCacheDir returns null. A trailing separator is always added.
        String appCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                appCacheDir = externalCacheDir.getPath();
            }
        }
        if (null == appCacheDir) {
            appCacheDir = context.getCacheDir().getPath();
        }

        return appCacheDir + File.separator;
    }

    /**
     * 获取临时缓存路径
     *
     * @return filePath
     */
    public synchronized static String getExternalTempDirectory() {

        String separator = "/";
        // Returns the external cache directory followed by "/temp/". Returns "" when storage is
        // not mounted or the external cache directory is null.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && AppContext.getContext().getExternalCacheDir() != null
                ?
                String.format("%s%s%s%s", AppContext.getContext().getExternalCacheDir().getPath(),
                        separator,
                        "temp",
                        separator) : "");
    }

}
