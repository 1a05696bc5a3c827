/*
 * Parses the common configuration, one JSON object under key "1004", into per-feature settings
 * objects and serves them to callers. parseItem stores each section in a field instead of
 * returning a ConfigItem. Each getter calls the inherited getItem() first and substitutes a
 * default-built object when the section was never parsed. onConfigUpdated passes new content to
 * the base class and then notifies the observers registered under the rank-list and discovery-page
 * keys.
 */
package com.tencent.livemaster.commonconfig;

import java.util.List;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

/**
 * @brief 通用配置数据
 */

public class CommonConfig extends BaseJsonObjectConfigManager
        implements CommonConfigProvider {
//--------base config-------
    private HomepageConfig homepage;
    private VideoConfig videoConfig;
    private FollowPageConfig followPage;
    private RankListConfig rankList;
    private DiscoveryEntranceConfig discoveryPage;
    private DynamicCoverConfig dynamicCover;
    private RemindTipsConfig remindTips;
    private DefinitionGuideTips definitionGuideTips;

    private String incentiveUrl;

//--------abstract methods-----
    @Override
    public String getConfigPath() {
        return "CommonConfig";
    }

    @Override
    protected String getAssetPath() {
        return "configresource/json/commonconfig/commonconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject jsonObject) {
        // Each section is rebuilt only when its lookup returns non-null. Otherwise the field keeps
        // the object from an earlier parse, or stays null until a getter fills in a default.
        JSONObject pageJson = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "homepage");
        if(pageJson != null)
            homepage = new HomepageConfig(pageJson);

        // The video section is read from the Android-specific key "android_video".
        JSONObject videoJson = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "android_video");
        if(videoJson != null)
            videoConfig = new VideoConfig(videoJson);

        JSONObject followPage = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "follow_page");
        if(followPage != null){
            this.followPage = new FollowPageConfig(followPage);
        }

        JSONObject rankList = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "rank_list");
        if(rankList != null){
            this.rankList = new RankListConfig(rankList);
        }

        JSONObject remindTips = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "user_tips");
        if(remindTips != null){
            this.remindTips = new RemindTipsConfig(remindTips);
        }

        JSONObject definitionTips = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "definition_guide_tips");
        if(definitionTips != null){
            this.definitionGuideTips = new DefinitionGuideTips(definitionTips);
        }

        JSONObject discoveryPage = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "discovery_page");
        if(discoveryPage != null){
            this.discoveryPage = new DiscoveryEntranceConfig(discoveryPage);
        }

        JSONObject dynamicCovern = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "dynamic_cover");
        if(dynamicCovern != null){
            this.dynamicCover = new DynamicCoverConfig(dynamicCovern);
        }

        // The incentive URL is nested one level down, inside the "incentive_key" object.
        JSONObject incentiveKey = JsonUtil.getJsonObjectAndFillEmptyOnNull(jsonObject, "incentive_key");
        if (incentiveKey != null) {
            this.incentiveUrl = JsonUtil.getString(incentiveKey, "incentive_url");
        }
        // Results are kept in the fields above, so no ConfigItem is returned.
        return null;
    }

    @Override
    public void onConfigNoUpdate(String version) {

    }

    @Override
    public void onUpdateFailed(String errMsg) {

    }

    @Override
    public void onPartialUpdateFailed(String version) {
    }

    //----------override methods----------
    @Override
    public VideoConfig getVideoConfig() {
        getItem();
        // Lazy default: a VideoConfig() with hardware decode off (0) and anchor quality restart on
        // (1).
        if(videoConfig == null)
            videoConfig = new VideoConfig();
        return videoConfig;
    }

    @Override
    public FollowPageConfig getFollowPageConfig() {
        getItem();
        if(followPage == null)
            followPage = new FollowPageConfig();
        return followPage;
    }

    @Override
    public RankListConfig getRankList(){
        getItem();
        if(rankList == null){
            rankList = new RankListConfig();
        }
        return rankList;
    }

    @Override
    public DynamicCoverConfig getDynamicCover(){
        getItem();
        if (dynamicCover == null){
            // The no-argument constructor reads the last stored enable flag, so this default still
            // follows an earlier config.
            dynamicCover = new DynamicCoverConfig();
        }
        return dynamicCover;
    }

    @Override
    public String getIncentiveUrl() {
        getItem();
        // No fallback is applied here, so this returns null if no incentive section was ever
        // parsed.
        return incentiveUrl;
    }

    @Override
    public void registerRankListListener(RankListListener listener) {
        // The observer key is a string shared with notifyRankListChanged, and both must use the
        // same literal.
        register("OB_KEY_RANK_LIST", listener);
    }

    @Override
    public void unregisterRankListListener(RankListListener listener) {
        unregister("OB_KEY_RANK_LIST", listener);
    }

    //init
    public CommonConfig(){

    }

    @Override
    public String getConfigKey() {
        return "1004";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigUpdated(String version, String content) {
        super.onConfigUpdated(version, content);
        // Listeners are notified only after super.onConfigUpdated returns, so whatever it applies
        // is in place before they call back into the getters.
        notifyRankListChanged();
        notifyDiscoveryPageChanged();
    }


    private void notifyRankListChanged(){
        List<Object> listeners = getObservers("OB_KEY_RANK_LIST");
        if(listeners != null){
            // The double cast through the raw List reinterprets the stored observers; an object of
            // another type registered under this key would throw ClassCastException inside the
            // loop.
            for(RankListListener listener : (List<RankListListener>) (List) listeners){
                listener.onRankListChanged();
            }
        }
    }

    private void notifyDiscoveryPageChanged(){
        List<Object> listeners = getObservers("OB_KEY_DISCOVERY_PAGE");
        if(listeners != null){
            // Same cast pattern for the discovery-page key; a null observer list means there is
            // nothing to notify.
            for(DiscoveryPageListener listener : (List<DiscoveryPageListener>) (List) listeners){
                listener.onDiscoveryPageChanged();
            }
        }
    }

}
