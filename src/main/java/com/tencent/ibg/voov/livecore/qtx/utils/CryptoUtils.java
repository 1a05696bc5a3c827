package com.tencent.ibg.voov.livecore.qtx.utils;

import com.tencent.ibg.tcbusiness.log.Logger;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric body cipher of the channel and the business path: AES with PKCS5 padding, keyed by
 * the MD5 of the session key, so a key of any length can be used. Null comes back on any failure.
 */
public class CryptoUtils {

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.e("CryptoUtils", e);
            return null;
        }
    }
}
