/*
 * Computes a file's MD5 by memory-mapping the whole file read-only and feeding the mapping to
 * MessageDigest, returning lowercase hex, or an empty string if opening, mapping or hashing
 * throws.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileMd5 {
    public static String computeMd5(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MappedByteBuffer byteBuffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Signum 1 keeps the value positive; toString(16) drops leading zeros, so a digest
            // starting with zero bits gives fewer than 32 hex digits.
            BigInteger bi = new BigInteger(1, md5.digest());
            return bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
