/*
 * Plays and stops the edit page's background music and reports the chosen track plus the original
 * and music volumes.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;

public interface MusicClipController {
    class MusicHolder {
        public DraftMusicInfo musicInfo;
    }

    void startMusic();

    void stopMusic();

    DraftMusicInfo getMusicInfo();

    float getOriginVolume();

    float getBgmVolume();
}
