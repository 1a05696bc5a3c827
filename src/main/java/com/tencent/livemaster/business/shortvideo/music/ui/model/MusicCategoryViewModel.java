/*
 * One grid cell for a music category, built either from a protobuf MusicCategory message or as a
 * placeholder cell with no data.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

import com.tencent.ibg.livemaster.pb.PBMusicBase;

public class MusicCategoryViewModel extends MusicItemViewModel {

    private String id;
    private String name;
    private String coverKey;
    /**
     * Placeholder cells leave id, name and coverKey null.
     */
    private boolean placeholder = false;
    private int index;

    /**
     * Copies the id, name and cover key out of the message at construction, so later changes to
     * the message don't show up here.
     */
    public MusicCategoryViewModel(PBMusicBase.MusicCategory c) {
        super(TYPE_MUSIC_CATEGORY_GRID_ITEM);
        this.id = c.id.get();
        this.name = c.name.get();
        this.coverKey = c.cover_key.get();
    }

    /**
     * Passing false gives a non-placeholder cell whose fields are all null.
     */
    public MusicCategoryViewModel(boolean placeholder) {
        super(TYPE_MUSIC_CATEGORY_GRID_ITEM);
        this.placeholder = placeholder;
    }

    @Override
    public String toString() {
        // Leaves out placeholder and index.
        return "MusicCategoryViewModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", coverKey='" + coverKey + '\'' +
                '}';
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverKey() {
        return coverKey;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
