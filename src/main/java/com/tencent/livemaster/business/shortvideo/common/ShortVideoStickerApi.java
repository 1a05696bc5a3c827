/*
 * Declares the sticker operations an implementation provides, with StickerInfo as a name and count
 * holder.
 */
package com.tencent.livemaster.business.shortvideo.common;

import com.tencent.livemaster.beautyfilter.StickerItem;
import com.tencent.livemaster.business.shortvideo.common.model.StickerViewModel;

import java.util.List;

public interface ShortVideoStickerApi {

    List<StickerViewModel> getStickers();

    int getStickerCount();

    void clearStickers();

    /**
     * Loading is keyed by an id string, while selection goes by name.
     */
    void loadSticker(String id, StickerItem item);

    void selectSticker(String name);

    class StickerInfo {

        public String name;
        public int count;
    }
}
