/*
 * Declares a loader that hands lists of tab groups of TabItem to a Callback2. It also declares the
 * TabItem model, which carries display fields, a selected flag and a sticker download state.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.content.Context;

import com.tencent.livemaster.business.base.callback.Callback2;
import com.tencent.livemaster.business.live.plugin.mutiltabplugin.MultiTabGroup;
import com.tencent.livemaster.business.shortvideo.common.model.StickerViewModel;

import java.util.ArrayList;

public interface MultiTabLoader {

    int requestTabs(Context context, Callback2<ArrayList<MultiTabGroup<TabItem>>> callback);

    class TabItem extends com.tencent.livemaster.business.live.plugin.mutiltabplugin.TabItem {

        public boolean selected = false;
        public String name;
        public String url;
        public String coverUrl;
        public String id;
        public String author;
        /**
         * Every new item starts in the INIT download state.
         */
        public StickerViewModel.DOWNLOADSTATE downloadState = StickerViewModel.DOWNLOADSTATE.INIT;

        public TabItem() {
        }

        public TabItem(String name, String url, String coverUrl, String id, String author) {
            this.name = name;
            this.url = url;
            this.coverUrl = coverUrl;
            this.id = id;
            this.author = author;
        }

        @Override
        public int getIconStyle() {
            // The selected flag alone sets the icon: style 1 when selected, 0 otherwise.
            return selected ? 1 : 0;
        }

        @Override
        public String getId() {
            // The url serves as the id, so wherever getId is used, two items with the same url
            // count as the same tab.
            return url;
        }
    }

}
