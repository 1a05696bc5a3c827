/*
 * Mutable holder for one DraftMusicInfo, read and replaced through its public field.
 */
package com.tencent.livemaster.business.shortvideo.record.logic.music;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;

public class DraftMusicHolder {
    public DraftMusicInfo musicInfo ;
}
