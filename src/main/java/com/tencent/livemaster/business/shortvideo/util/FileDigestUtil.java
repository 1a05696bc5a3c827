/*
 * Hashes a file's full contents with a MessageDigest algorithm chosen by name and returns the
 * digest as lowercase hex. It returns null when the path is not a regular file or when any step
 * throws, such as an unknown algorithm name or a read error.
 */
package com.tencent.livemaster.business.shortvideo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件摘要算法辅助类
 */
public class FileDigestUtil {
    public static String computeHash(File file, String algorithm) {

        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            // Reads in 1024-byte blocks until read returns -1, and feeds the digest only the len
            // bytes actually filled in each pass.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Signum 1 keeps the value non-negative. The hex string is zero-padded to two characters
        // per digest byte, so the digest bytes 0x00 0x1f give "001f".
        byte[] bytes = digest.digest();
        BigInteger bigInt = new BigInteger(1, bytes);
        return String.format("%0" + (bytes.length * 2) + "x", bigInt);
    }
}
