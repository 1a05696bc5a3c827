package com.tencent.ibg.uilibrary.imagechosen.util;

import android.os.Environment;

/**
 * Places the chooser looks for files.
 */
public class ImageChosenFileUtils {

    /** The folder of video thumbnails, ending in a slash. */
    public static String getThumbnailDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/.thumbnails/";
    }
}
