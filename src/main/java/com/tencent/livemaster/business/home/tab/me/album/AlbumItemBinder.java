/*
 * Lets a view holder fill its row from an album list item.
 */
package com.tencent.livemaster.business.home.tab.me.album;

import com.tencent.livemaster.business.home.tab.me.model.AlbumItemBase;

public interface AlbumItemBinder {
    void bind(AlbumItemBase item);
}
