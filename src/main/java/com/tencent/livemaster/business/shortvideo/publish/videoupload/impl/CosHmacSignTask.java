/*
 * Derives a time-limited signing key from a secret key. Each call to a() reads the clock in
 * seconds and adds the duration to form a key-time string "start;end". It signs that string with
 * HMAC-SHA1 using the secret key and passes the id, the hex signature and the key-time into the
 * returned object. Every call starts a fresh window.
 */
package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CosHmacSignTask extends com.tencent.qcloud.core.a.b {

    private String secretId;
    private String secretKey;

    /**
     * Length of the key-time window in seconds, added to the current epoch second.
     */
    private long durationSeconds;

    public CosHmacSignTask(String secretId, String secretKey, long durationSeconds) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public com.tencent.qcloud.core.a.h a() throws CosXmlClientException {
        // Example: with now = 1000 and durationSeconds = 600, the key-time is "1000;1600".
        long now = System.currentTimeMillis() / 1000;
        long expired = now + durationSeconds;
        String qKeyTime =  now + ";" + expired;
        String signKey = sign(secretKey, qKeyTime);
        return new com.tencent.qcloud.core.a.c(secretId, signKey, qKeyTime);
    }

    private String sign (String secretKey, String qKeyTime) {
        // These checks only print a stack trace and then let execution continue.
        if (secretKey == null) {
            try {
                throw new IllegalArgumentException("secretKey is null");
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if (qKeyTime == null) {
            try {
                throw new IllegalArgumentException("qKeyTime is null");
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Stays null if an encoding or crypto exception is caught, and a() then passes that null
        // on.
        String signKey = null;
        try {
            byte[] keyBytes = secretKey.getBytes("utf-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(qKeyTime.getBytes("utf-8"));
            // The 20-byte HMAC-SHA1 digest is turned into a hex string.
            signKey = StringUtils.toHexString(rawHmac);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return signKey;
    }


}
