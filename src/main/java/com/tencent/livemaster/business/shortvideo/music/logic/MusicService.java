package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

/**
 * The remote music requests (list, detail, the short videos using a music) and the music file
 * downloads.
 */
public interface MusicService extends MusicRequestService, MusicPanelCallback, TaggedCanceller {
}
