/*
 * Reads an image file's pixel width and height from its header without decoding its pixels, and
 * returns them as {width, height}.
 */
package com.tencent.util;

import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;

import okhttp3.internal.Util;

public class ImageSizeUtils {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".png", ".gif", ".jpeg", ".bmp",};

    public static int[] getImageSize(String path) {
        // {-1, -1} is returned for a null path, a missing file or a directory, and is also
        // returned when opening or decoding throws.
        int[] size = {-1, -1};
        if (path == null) {
            return size;
        }
        File file = new File(path);
        if (!file.exists() || file.isDirectory()) {
            return size;
        }

        BitmapFactory.Options options;
        FileInputStream fileIn = null;
        try {
            options = new BitmapFactory.Options();
            // inJustDecodeBounds makes decodeStream fill only outWidth and outHeight and return no
            // bitmap.
            options.inJustDecodeBounds = true;
            fileIn = new FileInputStream(path);
            BitmapFactory.decodeStream(fileIn, null, options);
            size[0] = options.outWidth;
            size[1] = options.outHeight;
        } catch (Exception e) {
            Log.w("get", "getImageWH Exception.", e);
        } finally {
            Util.closeQuietly(fileIn);
        }
        return size;
    }

}
