/*
 * Groups the numeric codes of the recommendation report: where a video was shown, which channel
 * supplied it, and what the user did. Each enum stores its wire code in a public final value
 * field, and RcmReportUtil copies RecUserBehaviorType.value into the type it reports.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.report;

public class BehaviorDataConstants {

    /**
     * The only public enum of the three; its codes run from 0 for no scene up to 10 with no gaps.
     */
    public enum RecScene {
        SCENE_NONE(0),                      // 无场景
        SCENE_REC_TAB(1),                    // 首页-推荐
        SCENE_FOLLOW_TAB(2),                   // 首页-关注
        SCENE_DISCOVER_TAB(3),                   // 首页-发现
        SCENE_NEARBY_TAB(4),                    // 首页-附近
        SCENE_JOOX(5),                    // JOOX
        SCENE_BANNER(6),                    // Banner位
        SCENE_PUSH(7),                    // Push
        SCENE_PUSH_INAPP(8),                    // 应用内Push
        SCENE_SPLASH_ADS(9),                    // 开屏广告
        SCENE_URGENT_OPERATION(10);               // 紧急运营位

        /**
         * The integer code as sent in scene_id.
         */
        public final int value;

        private RecScene(int scene) {
            this.value = scene;
        }
    }

    /**
     * Codes are grouped by hundreds: 1xx for collaborative-filtering and interactive retrieval,
     * 2xx tag, 3xx popular, 4xx latest and 5xx region strategies.
     */
    enum RecChannel {
        CHANNEL_RETRIEVAL_CF_ITEM(101),               // 召回通道：视频协同过滤
        CHANNEL_RETRIEVAL_CF_USER(102),               // 召回通道：用户协同过滤
        CHANNEL_RETRIEVAL_INTERACTIVE(103),               // 召回通道：交互召回
        CHANNEL_RETRIEVAL_TAG(201),                   // 召回通道：标签
        CHANNEL_RETRIEVAL_POPULAR(301),           // 召回通道：热门
        CHANNEL_RETRIEVAL_LATEST(401),               // 召回通道：最新
        CHANNEL_STRATEGY_LOCAL_REGION(501),           // 策略通道：本地分区
        CHANNEL_STRATEGY_CROSS_REGION(502);          // 策略通道：跨区

        public final int value;

        private RecChannel(int channel) {
            this.value = channel;
        }

    }

    /**
     * Code 2, click, is also the default type of a new BehaviorDataParam.
     */
    enum RecUserBehaviorType {
        REC_USER_BEHAVIOR_TYPE_EXPOSURE(1),        // 曝光
        REC_USER_BEHAVIOR_TYPE_CLICK(2),       // 点击
        REC_USER_BEHAVIOR_TYPE_RETURN(3),      // 回访
        REC_USER_BEHAVIOR_TYPE_LIKE(4),        // 喜欢
        REC_USER_BEHAVIOR_TYPE_COMMENT(5),     // 评论
        REC_USER_BEHAVIOR_TYPE_FOLLOW(6),      // 关注
        REC_USER_BEHAVIOR_TYPE_UNFOLLOW(7),    // 取消关注
        REC_USER_BEHAVIOR_TYPE_SHARE(8),       // 分享
        REC_USER_BEHAVIOR_TYPE_NEGATIVE_FEEDBACK(9), // 负反馈
        REC_USER_BEHAVIOR_TYPE_ENTER_BACKGROUND(10);    // 进入后台

        public final int value;

        private RecUserBehaviorType(int type) {
            this.value = type;
        }
    }
}
