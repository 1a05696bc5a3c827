/*
 * Verifies TLS sessions against one fixed host given at construction, using the platform's default
 * verifier; two instances are equal when both hosts are non-empty and identical.
 */
package com.tencent.ibg.voov.livecore.protocol;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class PinnedHostnameVerifier implements HostnameVerifier {
    public String host;

    public PinnedHostnameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostName, SSLSession sslSession) {
        // hostName is ignored, so a connection made to an IP address passes when the certificate
        // matches the stored host.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(this.host, sslSession);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (!TextUtils.isEmpty(this.host) && obj instanceof PinnedHostnameVerifier) {
            String pinnedHost = ((PinnedHostnameVerifier) obj).host;
            if (!TextUtils.isEmpty(pinnedHost)) {
                result = this.host.equals(pinnedHost);
            }
        }
        return result;
    }
}
