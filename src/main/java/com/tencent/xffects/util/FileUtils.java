package com.tencent.xffects.util;

import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {
    private static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Read file content to a string.
     * <b>The file must be small file, don't use this method to read a large file</b>
     * @param fileName a file path, or an asset path starting with "assets://"
     * @return the content, or null if the name is empty
     */
    public static String readText(String fileName) {
        String ret = null;
        // An empty or null name returns null. Read errors are only printed, so the result can be
        // an empty or partial string, never null.
        if (!TextUtils.isEmpty(fileName)) {
            StringBuilder builder = new StringBuilder();
            // if the str starts with "assets://", read from apk package
            if (fileName.startsWith("assets://")) {
                BufferedReader reader = null;
                InputStream in = null;
                try {
                    in = AppContext.getContext().getAssets().open(fileName.substring("assets://".length()));
                    reader = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Each line, the last included, gets a trailing newline: "a\nb" reads as
                        // "a\nb\n".
                        builder.append(line).append('\n');
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
                    }
                    if (in != null) {
                        try { in.close(); } catch (IOException e) { e.printStackTrace(); }
                    }
                }
            } else {
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(fileName));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        // Each line gets a trailing newline here too, as for assets.
                        builder.append(line).append('\n');
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
                    }
                }
            }
            ret = builder.toString();
        }
        return ret;
    }

    /**
     * Missing parent directories are created first. Errors are logged, not thrown, so the caller
     * cannot tell whether the copy succeeded.
     */
    public static void copyAsset(String assetName, String dest) {
        InputStream is = null;
        OutputStream os = null;
        try {
            AssetManager am = AppContext.getContext().getAssets();
            is = am.open(assetName);
            File destf = new File(dest);
            File parent = destf.getParentFile();
            if (!parent.exists())
                parent.mkdirs();
            os = new FileOutputStream(destf);
            FileUtils.copyStream(is, os);
            os.flush();
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * True means the copy completed; false if a stream was null or the copy failed. Neither stream
     * is closed here.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        if (in != null && out != null) {
            try {
                byte[] buff = new byte[1024];

                int read;
                // Stops when read returns 0 or less, not only at -1.
                while ((read = in.read(buff)) > 0)
                    out.write(buff, 0, read);

                out.flush();
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            }

            return true;
        } else {
            return false;
        }
    }
}
