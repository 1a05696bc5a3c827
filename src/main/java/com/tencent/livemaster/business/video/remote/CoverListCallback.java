/*
 * Receives the outcome of a cover list request: a bare failure signal, or the assembled
 * VideoCoverList on success.
 */
package com.tencent.livemaster.business.video.remote;

import com.tencent.livemaster.business.video.model.VideoCoverList;

public interface CoverListCallback {
    void onGetVideoCoverListFailed();

    void onGetVideoCoverListSuccess(VideoCoverList coverList);
}
