package com.tencent.ibg.voov.livecore.qtx.utils;

/**
 * Forwards to CryptoUtils with the session key.
 */
public class CipherUtil {

    public static byte[] encrypt(byte[] data, int start, int length, byte[] sessKey) {
        return CryptoUtils.encrypt(data, sessKey);
    }

    public static byte[] decrypt(byte[] data, int start, int length, byte[] sessKey) {
        return CryptoUtils.decrypt(data, sessKey);
    }
}
