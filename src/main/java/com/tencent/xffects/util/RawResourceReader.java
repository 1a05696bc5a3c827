package com.tencent.xffects.util;

import com.tencent.xffects.base.AppContext;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a raw resource (a shader) as text.
 */
public class RawResourceReader {

    /** Returns null when the resource can't be read. */
    public static String readRawResource(int resId) {
        InputStream in = null;
        try {
            in = AppContext.getContext().getResources().openRawResource(resId);
            return new String(StreamUtils.readBytes(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
