package com.tencent.livemaster.business.shortvideo.record.logic;

import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

/**
 * The record screen's requests: the sticker tabs.
 */
public interface RecordService extends MultiTabLoader, TaggedCanceller {
}
