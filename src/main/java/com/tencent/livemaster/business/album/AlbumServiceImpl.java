package com.tencent.livemaster.business.album;

/**
 * The ServiceLocator's AlbumService, served by the remote album requests.
 */
public class AlbumServiceImpl extends AlbumRemoteApi implements AlbumService {
}
