// Stand-in for the COS storage SDK's client (com.tencent.cos.xml.CosXmlService), which is not
// published: putObject PUTs the file, on a thread of its own, to http://<bucket>/<cosPath> (the
// bucket the app's upload answer names, taken as the storage's host) with the signature as its
// Authorization header, and reports progress and the result to the listener on that thread.
package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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

    public void putObject(final String bucket, final String cosPath, final String srcPath, final String signature,
                          final PutListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The host is the bucket alone, over plain http, and the stored region is left
                    // out; the COS SDK itself builds the host from both bucket and region.
                    String url = "http://" + bucket + (cosPath.startsWith("/") ? "" : "/") + cosPath;
                    File file = new File(srcPath);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setFixedLengthStreamingMode(file.length());
                    connection.setRequestProperty("Authorization", signature);
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            sent += n;
                            if (listener != null) {
                                listener.onProgress(sent, file.length());
                            }
                        }
                    }
                    int code = connection.getResponseCode();
                    String etag = connection.getHeaderField("ETag");
                    connection.disconnect();
                    if (listener != null) {
                        if (code / 100 == 2) {
                            listener.onSuccess(etag == null ? url : etag);
                        } else {
                            listener.onFail(code, "HTTP " + code + " from " + url);
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFail(-1, String.valueOf(e));
                    }
                }
            }
        }, "CosXmlService-put").start();
    }
}
