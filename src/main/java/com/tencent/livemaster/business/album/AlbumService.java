package com.tencent.livemaster.business.album;

/**
 * The album requests as a service of the ServiceLocator: album videos and favourite albums.
 */
public interface AlbumService extends AlbumApi {
}
