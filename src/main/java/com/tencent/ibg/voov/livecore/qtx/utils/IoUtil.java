package com.tencent.ibg.voov.livecore.qtx.utils;

import java.io.InputStream;

/**
 * FileUtil's file and stream helpers under another name.
 */
public class IoUtil {

    public static boolean deleteFile(String filePath) {
        return FileUtil.deleteFile(filePath);
    }

    public static String readStream(InputStream is) {
        return FileUtil.readStream(is);
    }
}
