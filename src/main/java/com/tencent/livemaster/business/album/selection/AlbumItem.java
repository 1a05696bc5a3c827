/*
 * Holds one album entry's title and whether it is currently selected.
 */
package com.tencent.livemaster.business.album.selection;

public class AlbumItem {
    public String title;
    public boolean selected;
}
