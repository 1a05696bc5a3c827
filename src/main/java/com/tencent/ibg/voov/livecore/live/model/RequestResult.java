/*
 * Plain record that pairs a uid with a retry count and a result code.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class RequestResult {

    public long uid;

    public int retry;

    public int result;
}
