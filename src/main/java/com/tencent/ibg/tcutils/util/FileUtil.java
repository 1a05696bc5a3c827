package com.tencent.ibg.tcutils.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    public static boolean fileExists(String path) {
        return !StringUtil.isEmpty(path) && new File(path).exists();
    }

    /**
     * Deletes a file or a whole directory; false for a null or empty path or a failed delete.
     */
    public static boolean deleteFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        return deleteDir(new File(path));
    }

    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete();
    }

    public static String getFilesDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * The named folder under the external cache (the internal cache when there is none), created
     * when missing.
     */
    public static String getCacheDirPath(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Copies an asset into the directory under the same name.
     */
    public static void copyAsset(Context context, String assetName, String dir) throws IOException {
        File target = new File(dir);
        if (!target.exists()) {
            target.mkdirs();
        }
        InputStream in = context.getAssets().open(assetName);
        try {
            OutputStream out = new FileOutputStream(new File(target, assetName));
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
