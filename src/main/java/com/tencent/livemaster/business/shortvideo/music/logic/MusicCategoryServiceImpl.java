package com.tencent.livemaster.business.shortvideo.music.logic;

/**
 * The category requests of MusicDataSourceImpl. The grid starts folded.
 */
public class MusicCategoryServiceImpl extends MusicDataSourceImpl implements MusicCategoryService {
    private boolean categoryFolded = true;

    @Override
    public boolean isCategoryFolded() {
        return categoryFolded;
    }

    @Override
    public void setCategoryFolded(boolean folded) {
        this.categoryFolded = folded;
    }
}
