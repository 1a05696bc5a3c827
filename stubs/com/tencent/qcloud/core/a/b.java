// Stand-in for the lifecycle credential provider of Tencent Cloud's COS SDK (com.tencent.qcloud.core,
// kept under its shrunk name): it keeps the credentials that a() fetches and fetches new ones when
// they have run out.
package com.tencent.qcloud.core.a;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class b {

    private h credentials;

    /** Fetches new credentials. */
    protected abstract h a() throws QCloudClientException;

    public synchronized h getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            credentials = a();
        }
        return credentials;
    }
}
