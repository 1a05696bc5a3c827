// Stand-in for the client-side exception of Tencent Cloud's COS SDK (com.tencent.qcloud.core),
// which is not published: a failure on the device before a request reaches the server.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {

    public QCloudClientException(String message) {
        super(message);
    }
}
