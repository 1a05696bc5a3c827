package com.tencent.livemaster.mepage;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

/**
 * Switches for optional items on the me page.
 */
public class MePageConfig extends ConfigItem {
    /**
     * The true defaults hold only when data is null. With data present, each flag takes whatever
     * getFlag returns for its key.
     */
    private boolean myVideoEnabled = true;
    private boolean taskItemEnabled = true;

    public MePageConfig(JSONObject data) {
        if (data != null) {
            setTaskItemEnabled(JsonUtil.getFlag(data, "task_item"));
            setMyVideoEnabled(JsonUtil.getFlag(data, "my_video_item"));
        }
    }

    public void setMyVideoEnabled(boolean myVideoEnabled) {
        this.myVideoEnabled = myVideoEnabled;
    }

    public boolean isTaskItemEnabled() {
        return taskItemEnabled;
    }

    public void setTaskItemEnabled(boolean taskItemEnabled) {
        this.taskItemEnabled = taskItemEnabled;
    }
}
