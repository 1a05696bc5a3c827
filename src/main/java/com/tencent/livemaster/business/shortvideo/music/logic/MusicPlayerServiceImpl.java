/*
 * Empty implementation that adds nothing to the MusicPlayerService interface.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

public class MusicPlayerServiceImpl implements MusicPlayerService {
}
