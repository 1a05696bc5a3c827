/*
 * Stream helpers: quiet closing, buffering a whole stream into a byte array with 4 KB copies, the
 * platform line separator, and routing stream contents through AppContext.transformBytes.
 */
package com.tencent.xffects.util;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * StreamUtils
 */

public class StreamUtils {
    private static final String TAG = StreamUtils.class.getSimpleName();

    public static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // ignore exception
            }
        }
    }

    /**
     * Holds the entire stream in memory and does not close input.
     */
    public static byte[] readBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output);
        return output.toByteArray();
    }

    /**
     * Copy bytes from an <code>InputStream</code> to an <code>OutputStream</code>.
     * @return the number of bytes copied, or -1 if it exceeds the int range
     * @throws java.io.IOException In case of an I/O problem
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copyLong(input, output);
        // Example: a 3 GB copy returns -1 though every byte was written.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }
    public static long copyLong(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024 * 4];
        long count = 0;
        int n = 0;
        // Loops until read returns -1; a zero-byte read writes nothing and the loop continues.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    public static final char fileSeparator = File.separatorChar;
    public static final String lineSeparator;

    static {
        // println on a PrintWriter emits the system line separator, so capturing it gives that
        // separator once at class load.
        StringWriter buf = new StringWriter(4);
        PrintWriter out = new PrintWriter(buf);
        out.println();
        lineSeparator = buf.toString();
    }

    public static InputStream transformStream(InputStream srcStream) throws IOException {
        byte[] data = readBytes(srcStream);
        Logger.info(TAG, "drinkACupOfCoffee(), before drink length:" + data.length);

        // The whole stream is read and transformed in memory; a null result from the transform
        // makes this method return null instead of a stream.
        data = AppContext.transformBytes(data);
        Logger.info(TAG, "drinkACupOfCoffee(), after drink length:" + (data == null ? -1 : data.length));

        return data == null ? null : new ByteArrayInputStream(data);
    }
}
