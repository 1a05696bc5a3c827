/*
 * Presenter contract for falling back to a static cover, releasing, and reading the cover's entry
 * data.
 */
package com.tencent.livemaster.business.videolistfactory.view.dynamiccover.presenter;

import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;

public interface DynamicCoverPresenter {

    void showStaticCover();
    void release();
    VOOVShortVideoEntranceInfo getEntranceInfo();
}
