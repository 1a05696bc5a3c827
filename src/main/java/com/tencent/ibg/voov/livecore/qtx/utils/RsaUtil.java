/*
 * RSA helpers with PKCS#1 v1.5 padding: public-key encryption and private-key decryption that work
 * in fixed-size blocks and concatenate the results, plus key pair generation and export of a
 * public key as PEM text. The block sizes fit a 1024-bit key: its 128-byte modulus minus 11 bytes
 * of padding overhead leaves 117 plaintext bytes per block, and each block encrypts to 128 bytes.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

public class RsaUtil {


    /**
     * A 300-byte input is encrypted as blocks of 117, 117 and 66 bytes, giving 3 × 128 = 384 bytes
     * with a 1024-bit key. Empty data returns an empty array without calling the cipher.
     * decryptWithPrivateKey can reverse this only when the key is 1024 bits, since it splits at
     * 128 bytes.
     */
    public static byte[] encryptWithPublicKey(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int inputLen = data.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        int i = 0;
        while (inputLen - offset > 0) {
            if (inputLen - offset > 117) {
                cache = cipher.doFinal(data, offset, 117);
            } else {
                cache = cipher.doFinal(data, offset, inputLen - offset);
            }

            out.write(cache, 0, cache.length);
            i++;
            offset = i * 117;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }


    /**
     * The input length must be a multiple of the 128-byte cipher block; each block is decrypted on
     * its own and the plaintexts are concatenated, so 384 bytes yield the original 300.
     */
    public static byte[] decryptWithPrivateKey(byte[] encryptedData, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        int inputLen = encryptedData.length;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        byte[] cache;
        int i = 0;
        while (inputLen - offset > 0) {
            if (inputLen - offset > 128) {
                cache = cipher.doFinal(encryptedData, offset, 128);
            } else {
                cache = cipher.doFinal(encryptedData, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            i++;
            offset = i * 128;
        }

        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }


    /**
     * keySize must be a size the provider accepts; pairs meant for the two cipher methods here
     * need 1024.
     */
    public static KeyPair generateKeyPair(int keySize) throws NoSuchAlgorithmException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(keySize);
        KeyPair kp = kpg.genKeyPair();

        return kp;
    }


    public static String toPemString(PublicKey pk) {
        // Android's DEFAULT Base64 flag breaks lines and ends the output with a newline, so the
        // END marker starts on its own line, and readPemBody can read the text back.
        StringBuffer sb = new StringBuffer(Base64.encodeToString(pk.getEncoded(), Base64.DEFAULT));
        sb.insert(0, "-----BEGIN PUBLIC KEY-----\n");
        return sb.append("-----END PUBLIC KEY-----\n").toString();
    }

}
