/*
 * Holds one recommendation behavior record and renders it as text. It is filled either field by
 * field, as RcmReportUtil does, or from the JSON object behind an rcm_behavior entry, which
 * HomeRcmReportManager then maps onto the protobuf data message. Both constructors start from the
 * same defaults.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.report;

import com.tencent.ibg.tcutils.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehaviorDataParam {

    /**
     * May stay empty; HomeRcmReportManager copies it into the request only when it has entries.
     */
    public ArrayList<Integer> channelIds;
    public int sceneId;
    public String sourceId;
    public String strategyId;
    public String sessionId;
    public String recommendGroupId;
    public int index;
    public String videoId;
    /**
     * Behavior code from RecUserBehaviorType; defaults to 2, the click code.
     */
    public int type;
    /**
     * Whole seconds since the epoch when RcmReportUtil fills it.
     */
    public int time;
    /**
     * Extra attributes as a JSON string, such as {"share_platform":3}; empty when there are none.
     */
    public String param;

    public BehaviorDataParam() {
        channelIds = new ArrayList<>();
        sceneId = 0;
        sourceId = "";
        strategyId = "";
        sessionId = "";
        recommendGroupId = "";
        index = 0;
        videoId = "";
        type = 2;
        time = 0;
        param = "";
    }

    /**
     * Every field first takes the same default as the no-argument constructor, and each scalar
     * lookup below is handed its field's current value as the fallback argument.
     */
    public BehaviorDataParam(JSONObject attr) {
        channelIds = new ArrayList<>();
        sceneId = 0;
        sourceId = "";
        strategyId = "";
        sessionId = "";
        recommendGroupId = "";
        index = 0;
        videoId = "";
        type = 2;
        time = 0;
        param = "";

        JSONArray jChannelIds = JsonUtil.getJsonArray(attr, "channel_id");

        channelIds.clear();
        // Channel ids are read by position from the channel_id array and kept in that order.
        for (int i = 0; i < jChannelIds.length(); i++) {
            int channelId = JsonUtil.getInt(jChannelIds, i);
            channelIds.add(channelId);
        }
        sceneId = JsonUtil.getInt(attr, "scene_id", sceneId);
        sourceId = JsonUtil.getString(attr, "source_id", sourceId);
        strategyId = JsonUtil.getString(attr, "strategy_id", strategyId);
        sessionId = JsonUtil.getString(attr, "session_id", sessionId);
        recommendGroupId = JsonUtil.getString(attr, "recommend_group_id", recommendGroupId);
        index = JsonUtil.getInt(attr, "index", index);
        videoId = JsonUtil.getString(attr, "video_id", videoId);
        type = JsonUtil.getInt(attr, "type", type);
        time = JsonUtil.getInt(attr, "time", time);
        param = JsonUtil.getString(attr, "param", param);
    }

    @Override
    public String toString() {
        return "BehaviorDataParam{" +
                "channel_id=" + channelIds +
                ", scene_id=" + sceneId +
                ", source_id='" + sourceId + '\'' +
                ", strategy_id='" + strategyId + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", recommend_group_id='" + recommendGroupId + '\'' +
                ", index=" + index +
                ", video_id='" + videoId + '\'' +
                ", type=" + type +
                ", time=" + time +
                ", param='" + param + '\'' +
                '}';
    }


    /**
     * Same text as toString without the class-name prefix, e.g. {channel_id=[101], scene_id=1,
     * ...}; this is the form RcmReportUtil sends to AnalyticsHelper and EventReporter.
     */
    public String describe() {
        return "{" +
                "channel_id=" + channelIds +
                ", scene_id=" + sceneId +
                ", source_id='" + sourceId + '\'' +
                ", strategy_id='" + strategyId + '\'' +
                ", session_id='" + sessionId + '\'' +
                ", recommend_group_id='" + recommendGroupId + '\'' +
                ", index=" + index +
                ", video_id='" + videoId + '\'' +
                ", type=" + type +
                ", time=" + time +
                ", param='" + param + '\'' +
                '}';
    }
}
