/*
 * Returns fixed credentials on every call to a(): an id, a key, a token and a start and end time,
 * all passed unchanged into a new object. It does no signing and reads no clock itself.
 */
package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

import com.tencent.qcloud.core.common.QCloudClientException;

public class CosSignedTask extends com.tencent.qcloud.core.a.b {

    private String secretId;
    private String secretKey;
    private String token;
    /**
     * Both times are stored exactly as given, and nothing checks that start precedes end.
     */
    private long startTime;
    private long endTime;

    public CosSignedTask(String secretId, String secretKey, String token, long startTime, long endTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    @Override
    protected com.tencent.qcloud.core.a.h a() throws QCloudClientException {
        return new com.tencent.qcloud.core.a.k(secretId, secretKey, token, startTime, endTime);
    }
}
