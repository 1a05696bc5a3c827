package com.tencent.livemaster.business.shortvideo.music.logic;

/**
 * The favorite and collect requests of MusicDataSourceImpl.
 */
public class MusicFavoriteServiceImpl extends MusicDataSourceImpl implements MusicFavoriteService {
}
