/*
 * Loads an RSA public key from a PEM file in the app's assets. The body lines between the
 * dash-prefixed header and footer are joined, Base64-decoded into X.509 bytes and turned into a
 * key by KeyFactory.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

import android.util.Base64;

import com.tencent.ibg.tcutils.AppContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import okhttp3.internal.Util;

public class RsaKeyLoader {

    private static String readPemBody(InputStream is) throws IOException {
        // The reader uses the platform's default charset.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            // Any line starting with a dash is dropped, which removes the BEGIN and END markers;
            // the remaining lines are joined with a carriage return after each.
            if (!line.startsWith("-")) {
                sb.append(line).append('\r');
            }
        }

        return sb.toString();
    }

    public static PublicKey loadPublicKey(String publicKeyPemName) throws Exception {
        // Throws if the asset is missing; the stream is closed in the finally block even when
        // reading fails.
        InputStream pkis = AppContext.getContext().getResources().getAssets().open(publicKeyPemName);

        String pemFile;
        try {
            pemFile = readPemBody(pkis);
        } finally {
            Util.closeQuietly(pkis);
        }
        byte[] data = Base64.decode(pemFile, Base64.DEFAULT);
        KeyFactory kf = KeyFactory.getInstance("RSA");

        X509EncodedKeySpec ks = new X509EncodedKeySpec(data);

        // Key data that is not an RSA X.509 public key makes generatePublic throw.
        return (RSAPublicKey) kf.generatePublic(ks);
    }


}
