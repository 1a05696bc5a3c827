/*
 * Lets an adapter hand any row model to a holder, which checks the model's type itself.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;

public interface MusicCategoryBinder {

    void bindItem(MusicItemViewModel item);
}
