/*
 * Re-declares the generate-progress callback already inherited from RecordView and adds nothing
 * else.
 */
package com.tencent.livemaster.business.shortvideo.record.ui;

/**
 * 合成进度展示
 */
public interface GenerateProgressView extends RecordView {
    void setGenerateLoadingProgress(int progress);
}
