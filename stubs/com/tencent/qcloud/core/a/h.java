// Stand-in for the credentials type of Tencent Cloud's COS SDK (com.tencent.qcloud.core, kept under
// its shrunk name): credentials valid for a key-time window.
package com.tencent.qcloud.core.a;

public interface h {

    String getSecretId();

    /** The key-time window, "start;end" in seconds. */
    String getKeyTime();

    boolean isValid();
}
