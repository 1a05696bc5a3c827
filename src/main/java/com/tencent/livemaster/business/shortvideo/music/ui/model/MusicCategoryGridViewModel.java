/*
 * List row of type TYPE_MUSIC_CATEGORY_GRID that holds the child items shown in a grid.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

import java.util.ArrayList;

public class MusicCategoryGridViewModel extends MusicItemViewModel {
    /**
     * Stored by reference; null until setItems is called.
     */
    private ArrayList<PageKeyHolder> items;

    public MusicCategoryGridViewModel() {
        super(TYPE_MUSIC_CATEGORY_GRID);
    }

    public ArrayList<PageKeyHolder> getItems() {
        return items;
    }

    public void setItems(ArrayList<PageKeyHolder> items) {
        this.items = items;
    }
}
