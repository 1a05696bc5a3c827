package com.tencent.livemaster.business.album.model.event;

/**
 * Posted when an album is added to or removed from the favourites: title holds the album id,
 * selected whether it is now a favourite.
 */
public class AlbumFavoriteEvent {
    public String title;
    public boolean selected;
}
