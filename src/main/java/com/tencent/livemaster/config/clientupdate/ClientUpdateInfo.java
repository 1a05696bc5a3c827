/*
 * Holds one locale's update prompt. Fields missing from the JSON default to empty text, false or
 * 0, and getLastShowTimeKey builds the storage key for the time Cancel was last pressed.
 */
package com.tencent.livemaster.config.clientupdate;

import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;

import org.json.JSONObject;

public class ClientUpdateInfo extends ConfigItem{

    // 标题
    private String title;
    // 提示语
    private String description;
    // jump url,打开url,跳转到下载页面
    private String jumpUrl;
    // 版本号，当前最新版本
    private String version;
    //通知重复时间。若本地有记录，未超过此设置后不再提示
    private long notifyDuration;
    // 是否需要强制升级
    private boolean forceUpdate;

    /**
     * jsonObject must be non-null, which parseItem ensures before calling. Any missing key falls
     * back to the default given here.
     */
    public ClientUpdateInfo(JSONObject jsonObject) {
        forceUpdate = jsonObject.optBoolean("forceUpdate", false);
        title = jsonObject.optString("title", "");
        description = jsonObject.optString("desc", "");
        jumpUrl = jsonObject.optString("jumpUrl", "");
        version = jsonObject.optString("version", "");
        // Compared with elapsed seconds. 0 or less turns off the quiet period, so a non-forced
        // prompt then shows every time.
        notifyDuration = jsonObject.optLong("notifyDuration", 0);
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.description;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getVersion() {
        return version;
    }

    public long getNotifyDuration() {
        return notifyDuration;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getLastShowTimeKey() {
        // Example: locale tag "en" and version "2.1" give "LAST_SHOW_TIME_en_2.1". An empty
        // version gives "LAST_SHOW_TIME_en_", which all versions without a version string share.
        return String.format("LAST_SHOW_TIME_%s_%s", LocaleUtil.getLocaleTag(), getVersion());
    }
}
