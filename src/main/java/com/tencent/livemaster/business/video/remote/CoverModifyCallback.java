/*
 * Extends RequestListener2 with a success hook that receives the string the cover uploader
 * reports.
 */
package com.tencent.livemaster.business.video.remote;

import com.tencent.ibg.voov.livecore.base.RequestListener2;

public interface CoverModifyCallback extends RequestListener2 {
    void onModifyCoverSuccess(String coverUrl);
}
