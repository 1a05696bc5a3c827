/*
 * Reports one upload's outcome: success with path, stream id and URL, failure with code and
 * message, or progress.
 */
package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

public interface CosUploadCallback {

    // 上传成功
    void onUploadSuccess(String cosPath, String streamId, String videoUrl);

    // 上传失败
    void onUploadFailed(int errCode, String msg);

    // 上传进度
    void onUploadProgress(long uploadSize, long total);
}
