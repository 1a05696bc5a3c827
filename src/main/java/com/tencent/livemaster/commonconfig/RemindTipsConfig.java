/*
 * Reads the follow-anchor and multi-chat share reminder settings from the "user_tips" section.
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;

public class RemindTipsConfig {
    /**
     * The constructor overwrites these initial values and falls back to the same 60 and 5 when the
     * keys are missing.
     */
    private int followAnchorTipsBeginTime = 60;
    private int multichatShareTipsBeginTime= 5;
    private boolean followAnchorTipsVisible;

    public RemindTipsConfig(JSONObject remindTips) {
        followAnchorTipsVisible = JsonUtil.getBoolean(remindTips, "remind_follow_anchor_tips_visible", false);
        followAnchorTipsBeginTime = JsonUtil.getInt(remindTips, "remind_follow_anchor_tips_begin_time",60);
        multichatShareTipsBeginTime = JsonUtil.getInt(remindTips, "remind_follow_multichat_share_tips_begin_time", 5);
    }
}
