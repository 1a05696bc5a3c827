package com.tencent.midas.oversea.comm;

import android.util.Base64;

/**
 * Stand-in for the Midas overseas payment SDK (not published): Base64 text of bytes.
 */
public class APBase64 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
