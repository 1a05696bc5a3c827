package com.tencent.livemaster.config.taskpopup;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

/**
 * Looks up one popup entry by its key within the popup config.
 */
public interface TaskPopupConfigProvider extends JsonConfig {

    /**
     * popup item
     *
     * @param popupKey key
     * @return item
     */
    TaskPopupItem getTaskPopupItem(String popupKey);
}
