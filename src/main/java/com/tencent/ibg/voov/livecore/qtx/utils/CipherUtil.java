/*
 * Encrypts or decrypts a slice of a byte array with a session key by copying that range out and
 * passing it to CryptoUtils.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import java.util.Arrays;

public class CipherUtil {

    public static byte[] encrypt(byte[] data, int start, int length, byte[] sessKey) {
        // The copy runs from start up to start + length, with the end excluded, and throws if
        // start lies past the array's end.
        return CryptoUtils.encrypt(Arrays.copyOfRange(data, start, start + length), sessKey);
    }

    public static byte[] decrypt(byte[] data, int start, int length, byte[] sessKey) {
        return CryptoUtils.decrypt(Arrays.copyOfRange(data, start, start + length), sessKey);
    }
}
