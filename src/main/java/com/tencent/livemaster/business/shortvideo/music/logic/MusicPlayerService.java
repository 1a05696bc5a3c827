package com.tencent.livemaster.business.shortvideo.music.logic;

/**
 * Music preview playback, kept by ServiceLocator under its own key. The screens play previews
 * through MusicPlayer directly, so no member is called here.
 */
public interface MusicPlayerService {
}
