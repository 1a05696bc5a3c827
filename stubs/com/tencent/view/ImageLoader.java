// Stand-in for the image-filter SDK's bitmap loader (com.tencent.view.ImageLoader): decodes from
// the app's assets or from files with BitmapFactory.
package com.tencent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    public static Context context;
    public static boolean fromAssets;

    /** Null when the asset can't be read. */
    public static Bitmap loadAsset(String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Reads from the assets when fromAssets is set, else from the file system. */
    public static Bitmap loadBitmap(String path) {
        if (path == null) {
            return null;
        }
        return fromAssets ? loadAsset(path) : BitmapFactory.decodeFile(path);
    }
}
