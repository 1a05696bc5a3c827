/*
 * Contract for a short-video list presenter: set a list manager and paging params, load or refresh
 * pages, and release pending requests.
 */
package com.tencent.ibg.voov.livecore.shortvideo.presenter;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.shortvideo.callback.StatusListener;
import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;

public interface ShortVideoPresenter extends StatusListener {

    void loadList();
    void setTimeStampParams(BaseListTimeStampParams timeStampParams);
    /**
     * list数据接口
     */
    void setListManager(ShortVideoManager listManager);
    void refresh();

    void release();
}
