/*
 * Holds the replay-saving settings: whether saving is enabled, whether saving is automatic, and a
 * minimum time. Two are read as flags and one as a long through JsonUtil, and public setters allow
 * each to be changed after parsing.
 */
package com.tencent.livemaster.config.replaylive;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class ReplaySaveLiveConfig {

    /**
     * The false default is always overwritten in the constructor by what getFlag returns.
     */
    protected boolean replaySaveEnable = false;
    protected boolean replayAutoSave;
    protected long replayMinTime;


    /**
     * Each key is read exactly once here. The object stores the values and does not reread the
     * JSON later.
     */
    public ReplaySaveLiveConfig(JSONObject json) {
        super();
        this.setReplaySaveEnable(JsonUtil.getFlag(json, "replay_save_enable"));
        this.setReplayAutoSave(JsonUtil.getFlag(json, "replay_auto_save"));
        // Stored exactly as JsonUtil.getLong returns it; no range check is applied.
        this.setReplayMinTime(JsonUtil.getLong(json, "replay_min_time"));
    }

    public boolean getReplaySaveEnable() {
        return replaySaveEnable;
    }

    public void setReplaySaveEnable(boolean replaySaveEnable) {
        this.replaySaveEnable = replaySaveEnable;
    }

    public boolean getReplayAutoSave() {
        return replayAutoSave;
    }

    public void setReplayAutoSave(boolean replayAutoSave) {
        this.replayAutoSave = replayAutoSave;
    }

    public long getReplayMinTime() {
        return replayMinTime;
    }

    public void setReplayMinTime(long replayMinTime) {
        this.replayMinTime = replayMinTime;
    }
}
