package com.tencent.ibg.voov.livecore.qtx.utils;

import java.io.InputStream;

/**
 * Reads a whole stream as text, through FileUtil.readStream.
 */
public class StreamUtil {

    public static String readString(InputStream is) {
        return FileUtil.readStream(is);
    }
}
