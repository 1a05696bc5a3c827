/*
 * Resolves storage paths for app media and reads a photo's EXIF rotation. getStoragePath uses
 * external app storage when it is mounted and internal files otherwise. The two branches return
 * different shapes: the internal one is the files directory joined with fileName. The external one
 * treats fileName as a subdirectory and returns that directory with a trailing separator.
 */
package com.tencent.ibg.voov.shortvideo.util;

import android.content.Context;
import android.media.ExifInterface;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class MediaPathUtils {

    /**
     * 获取图片角度
     * @param image file
     * @return rotation
     */
    public static int getExifRotation(File image) {
        // Stays 0 for a null file or unreadable EXIF, since the IOException is swallowed.
        int rotation = 0;
        if (image != null) {
            try {
                ExifInterface exif = new ExifInterface(image.getAbsolutePath());
                // Only the three pure rotation tags map to degrees. Undefined, normal and the
                // flipped or transposed orientations give 0.
                switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException exifExc) {

            }
        }
        return rotation;
    }

    public static String getStoragePath(Context context, String fileName) {
        if (isExternalStorageMounted()) {
            return getExternalFilePath(context, fileName);
        } else {
            return getInternalFilePath(context, fileName);
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState());
    }

    /**
     * get internal file path
     *
     * @param context  context
     * @param fileName file name
     * @return path
     */
    public static String getInternalFilePath(Context context, String fileName) {

        String path = context.getFilesDir().getAbsolutePath();
        // A separator is added only when missing, so ".../files" plus "clip.mp4" becomes
        // ".../files/clip.mp4".
        if (!path.endsWith("/")) {
            path += File.separator;
        }
        return path + fileName;
    }

    /**
     * get external file path
     */
    protected static String getExternalFilePath(Context context, String filePath) {
        String save_path = null;
        // The mount check is repeated here, so direct callers also fall back when external storage
        // is absent.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            // A null directory or unmounted storage falls back to the internal files directory,
            // without the fileName part.
            File file = context.getExternalFilesDir(filePath);
            if (file != null) {
                save_path = file.getPath();
            }
        }
        if (save_path == null) { // use internal storage
            save_path = context.getFilesDir().getPath();
        }
        // The result always ends with a separator, for example "<external files>/video/" for
        // fileName "video".
        return save_path + File.separator;
    }
}
