package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.voov.livecore.base.TaggedCanceller;

/**
 * The music data source the picker screens share (categories, the music of a category, the hot
 * list as category "0", favorites, local videos, the pending selection), plus whether the
 * category grid is shown folded.
 */
public interface MusicCategoryService extends MusicDataSource, TaggedCanceller {

    boolean isCategoryFolded();

    void setCategoryFolded(boolean folded);
}
