/*
 * Computes lowercase hexadecimal MD5 digests of either a file's bytes or a string's bytes. Both
 * paths pass the 16-byte digest to toHex. Exceptions are printed rather than thrown.
 */
package com.tencent.ibg.tcutils.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算MD5
 */
public class Md5Util {

    public static String md5File(File file) {
        String value = null;
        byte[] buffer = new byte[2048];
        MessageDigest digest = null;
        FileInputStream in = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 2048-byte chunks, and only the len bytes actually read go into
            // the digest; -1 marks end of file.
            int len = in.read(buffer);
            while (len != -1) {
                digest.update(buffer, 0, len);
                len = in.read(buffer);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
        if (digest != null) {
            value = toHex(digest.digest());
        }

        return value;
    }

    public static String md5(String src) {
        String value = null;

        // getBytes uses the platform default charset, so the hash depends on that encoding for
        // non-ASCII text.
        byte[] input = src.getBytes();
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            value = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return value;
    }

    private static String toHex(byte[] data) {
        String value = "";

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps a signed byte to 0..255: byte -1 becomes "ff", and 0x0A gives
            // "a", which is padded to "0a". A full digest yields 32 characters.
            String str = Integer.toHexString(data[i] & 0xFF);
            if (str.length() == 1) {
                value += "0";
            }
            value += str;
        }

        return value;
    }
}
