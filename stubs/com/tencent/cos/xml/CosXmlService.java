// Stand-in for the COS storage SDK's client (com.tencent.cos.xml.CosXmlService). It keeps the
// region it was made for; no storage can be reached here, so every put reports a failure.
package com.tencent.cos.xml;

import android.content.Context;

public class CosXmlService {

    public interface PutListener {
        void onProgress(long complete, long target);

        void onSuccess(String etag);

        void onFail(int errorCode, String message);
    }

    private final String region;

    public CosXmlService(Context context, String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void putObject(String bucket, String cosPath, String srcPath, String signature, PutListener listener) {
        if (listener != null) {
            listener.onFail(-1, "no storage service in this build: " + bucket + cosPath);
        }
    }
}
