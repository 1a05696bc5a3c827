// Stand-in for the multipart upload service of Tencent Cloud's COS XML SDK (com.tencent.cos.xml),
// which is not published: only the listener through which the app picks a host for each part and
// hears how each part went.
package com.tencent.cos.xml.transfer;

public class UploadService {

    public interface OnMultiUploadPartListener {
        /** The host to send part partNumber (from 1) to, or null for the default one. */
        String onGetPartHost(int partNumber);

        void onUploadPartFinish(int errCode, String requestId, int uploadIndex, String conHost, int speedKbs, long timeCost);
    }
}
