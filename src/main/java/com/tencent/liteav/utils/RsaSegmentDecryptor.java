/*
 * Decrypts input made of RSA blocks separated by the "#PART#" byte marker. decryptSegments scans
 * for the marker, passes each block between markers and the final block to decryptRsa, and
 * concatenates the plaintexts in order. Each block is decrypted with PKCS#1 padding under a
 * private key given as PKCS#8 bytes, and any exception propagates to the caller.
 */
package com.tencent.liteav.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

public class RsaSegmentDecryptor {

    // 分段的标记
    public static final byte[] partMarker = "#PART#".getBytes();

    /**
     * Rebuilds the private key and cipher from the key bytes on every call, so decrypting many
     * segments parses the key once per segment.
     */
    public static byte[] decryptRsa(byte[] text, byte[] key) throws Exception {
        final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(key);
        final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        final PrivateKey privateKey = keyFactory.generatePrivate(keySpec);

        final Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(text);
    }

    public static byte[] decryptSegments(byte[] data, byte[] key) throws Exception {
        // The marker is a non-empty constant, so this branch does not run.
        if (partMarker.length <= 0) {
            return decryptRsa(data, key);
        } else {
            int sectionStart = 0;
            final int dataLen = data.length;
            final List<Byte> decryptList = new ArrayList<>(1024); // 初始预分配长度, 可动态扩展
            int markerIndex;
            boolean hasBreak;

            // Empty data skips the loop and yields an empty array.
            for (int i = 0; i < dataLen; ++i) {
                // Example: with 10 bytes and sectionStart 4, bytes 4 to 9 are decrypted, then
                // sectionStart becomes 15 and i 14, which ends the loop.
                if (i == (dataLen - 1)) {
                    // 最后一段数据
                    final byte[] encryptBytes = new byte[dataLen - sectionStart];
                    markerIndex = dataLen - 1;
                    System.arraycopy(data, sectionStart, encryptBytes, 0, encryptBytes.length);
                    for (byte b : decryptRsa(encryptBytes, key)) {
                        decryptList.add(b);
                    }
                    sectionStart = markerIndex + partMarker.length;
                    i = sectionStart - 1;
                    continue;
                }

                // 判断当前位置是否有分隔符
                hasBreak = false;
                if (data[i] == partMarker[0]) {
                    if (partMarker.length <= 1) {
                        hasBreak = true;
                    } else if ((i + partMarker.length) < dataLen) {
                        hasBreak = false;
                        for (int j = 1; j < partMarker.length; ++j) {
                            if (partMarker[j] != data[i + j]) {
                                break;
                            } else if (j == (partMarker.length - 1)) {
                                hasBreak = true;
                            }
                        }
                    }
                }

                if (hasBreak) {
                    // 找到分隔符,解码当前段
                    markerIndex = i;
                    final byte[] encryptBytes = new byte[markerIndex - sectionStart];
                    System.arraycopy(data, sectionStart, encryptBytes, 0, encryptBytes.length);
                    for (byte b : decryptRsa(encryptBytes, key)) {
                        decryptList.add(b);
                    }
                    // Jumps past the marker; setting i one lower offsets the loop's ++i.
                    sectionStart = markerIndex + partMarker.length;
                    i = sectionStart - 1;
                }
            }

            // Unboxes the collected bytes into the returned array.
            final byte[] decryptBytes = new byte[decryptList.size()];
            int i = 0;
            for (byte b : decryptList) {
                decryptBytes[i++] = b;
            }
            return decryptBytes;
        }
    }
}
