/*
 * Turns user actions on a short video into recommendation behavior records. Each public report
 * method picks a RecUserBehaviorType, may pack extra attributes into a small JSON object, and
 * calls buildParam. buildParam fills a BehaviorDataParam from the video model and also sends a
 * video_rcm_report event through EventReporter. When buildParam returns a record, its describe()
 * text goes to AnalyticsHelper under the RCM_Behavior key. A null model makes each method return
 * without reporting anything.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.report;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.BehaviorDataConstants.RecUserBehaviorType;
import com.tencent.livemaster.business.report.AnalyticsHelper;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;

import org.json.JSONException;
import org.json.JSONObject;

public class RcmReportUtil {

    /**
     * A click carries no extra attributes, so param stays empty.
     */
    public static void reportClick(SVBaseModel model) {

        // Code 2, the same as BehaviorDataParam's default type.
        RecUserBehaviorType type = RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_CLICK;
        if (model != null) {
            BehaviorDataParam param = buildParam(model, type, null);
            if (param != null) {
                Logger.debug("RcmReportUtil", "reportShortVideoClick param=" + param.toString());
                AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
            }
        }
    }

    /**
     * The extra attributes hold the platform, e.g. sharePlatform 3 gives {"share_platform":3}.
     */
    public static void reportShare(SVBaseModel model, int sharePlatform) {
        RecUserBehaviorType type = RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_SHARE;
        if (model != null) {
            JSONObject jParam = new JSONObject();
            try {
                jParam.put("share_platform", sharePlatform);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BehaviorDataParam param = buildParam(model, type, jParam.toString());
            if (param != null) {
                Logger.debug("RcmReportUtil", "reportShortVideShare  param =" + jParam.toString());
                AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
            }
        }
    }

    /**
     * Sent as the return behavior, code 3, with duration, cyclefreq from refreshTimes and staytime
     * from watchTime, e.g. {"duration":15.0,"cyclefreq":2,"staytime":31.5}.
     */
    public static void reportSeeOver(SVBaseModel model, float duration, int refreshTimes,
            float watchTime) {
        RecUserBehaviorType type = RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_RETURN;
        if (model != null) {
            JSONObject jParam = new JSONObject();
            try {
                jParam.put("duration", duration);
                jParam.put("cyclefreq", refreshTimes);
                jParam.put("staytime", watchTime);
            } catch (JSONException e) {
                // JSONObject.put rejects NaN or infinite numbers; the remaining keys are then
                // skipped, and the report still goes out with whatever was added before.
                e.printStackTrace();
            }

            BehaviorDataParam param = buildParam(model, type, jParam.toString());
            if (param != null) {
                Logger.debug("RcmReportUtil", "reportShortVideoSeeOver param=" + jParam.toString());
                AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
            }
        }
    }

    /**
     * Same attributes as reportSeeOver, but typed as enter background, code 10.
     */
    public static void reportEnterBackground(SVBaseModel model, float duration, int refreshTimes,
            float watchTime) {
        RecUserBehaviorType type = RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_ENTER_BACKGROUND;
        if (model != null) {
            JSONObject jParam = new JSONObject();
            try {
                jParam.put("duration", duration);
                jParam.put("cyclefreq", refreshTimes);
                jParam.put("staytime", watchTime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BehaviorDataParam param = buildParam(model, type, jParam.toString());
            if (param != null) {
                Logger.debug("RcmReportUtil", "reportRCMEnterBackground param=" + jParam.toString());
                AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
            }
        }
    }

    /**
     * Only a like is reported; when isLike is false nothing is sent.
     */
    public static void reportLike(SVBaseModel model, boolean isLike) {
        RecUserBehaviorType type = RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_LIKE;
        if (isLike && model != null) {
            BehaviorDataParam param = buildParam(model, type, null);
            if (param != null) {
                Logger.debug("RcmReportUtil", "reportShortVideoLike  ");
                AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
            }
        }
    }

    /**
     * Needs both the comment and the model; the comment text is stored under the comment key.
     */
    public static void reportComment(SVBaseModel model, ShortVideoComment comment) {
        RecUserBehaviorType type = RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_COMMENT;
        if (comment != null && model != null) {
            JSONObject jParam = new JSONObject();
            try {
                // With org.json, a null comment text removes the key, which leaves {}.
                jParam.put("comment", comment.getComment());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            BehaviorDataParam param = buildParam(model, type, jParam.toString());
            if (param != null) {
                Logger.debug("RcmReportUtil", "reportShortVideoComment  param=" + jParam.toString());
                AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
            }
        }
    }

    /**
     * followerId is sent as uin under either the follow code 6 or the unfollow code 7; the two
     * branches differ only in their log text.
     */
    public static void reportFollow(SVBaseModel model, boolean isFollow, int followerId) {
        RecUserBehaviorType type =
                isFollow ? RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_FOLLOW
                        : RecUserBehaviorType.REC_USER_BEHAVIOR_TYPE_UNFOLLOW;
        if (model != null) {
            JSONObject jParam = new JSONObject();
            try {
                jParam.put("uin", followerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isFollow) {
                BehaviorDataParam param = buildParam(model, type, jParam.toString());
                if (param != null) {
                    Logger.debug("RcmReportUtil",
                            "reportShortVideoFollow  param=" + jParam.toString());
                    AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
                }
            } else {
                BehaviorDataParam param = buildParam(model, type, jParam.toString());
                if (param != null) {
                    Logger.debug("RcmReportUtil",
                            "reportShortVideUnFollow  param=" + jParam.toString());
                    AnalyticsHelper.reportRcmBehavior("RCM_Behavior", param.describe());
                }
            }
        }
    }

    /**
     * Returns null, and reports nothing, when the model or its summary is null. The recommendation
     * info is optional: without it channelIds stays empty, sceneId stays 0 and the id strings stay
     * empty. The time is whole epoch seconds as an int.
     */
    private static BehaviorDataParam buildParam(SVBaseModel model, RecUserBehaviorType type,
            String params) {
        if (model != null && model.getSummary() != null) {
            BehaviorDataParam param = new BehaviorDataParam();
            // Only one channel id is taken, from the recommendation base info.
            PBShortVideoElement.ShortVideoRecommendInfo recommendInfo = model.getRecommendInfo();
            if (recommendInfo != null) {
                param.channelIds.add(recommendInfo.base_info.channel_id.get());
                param.sceneId = recommendInfo.scene_id.get();
                param.sourceId = recommendInfo.source_id.get();
                param.strategyId = recommendInfo.strategy_id.get();
                param.sessionId = recommendInfo.session_id.get();
                param.recommendGroupId = recommendInfo.recommend_group_id.get();
            }

            param.index = model.getSequence();
            param.videoId = model.getId();
            param.type = type.value;
            param.time = (int) (System.currentTimeMillis() / 1000);

            // A null or empty params leaves param at its empty default, as happens for clicks and
            // likes.
            if (!StringUtil.isEmpty(params)) {
                param.param = params;
            }

            // A second, separate report fires here on every successful build, before the caller
            // makes its own AnalyticsHelper call.
            EventReporter.create("video_rcm_report")
                    .setVideoId(param.videoId)
                    .setEventType(param.type)
                    .setTimestampS(param.time)
                    .setGroupId(param.recommendGroupId)
                    .setStringData(param.describe())
                    .report();

            return param;
        }

        return null;
    }
}
