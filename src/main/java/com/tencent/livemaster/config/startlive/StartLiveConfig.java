/*
 * Holds the settings for the text block on the start-live page: whether to show it, its text, and
 * its action type. The values come from the JSON block for the current locale tag, with "en" as
 * the fallback.
 */
package com.tencent.livemaster.config.startlive;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;

import org.json.JSONObject;

public class StartLiveConfig extends ConfigItem {

    private boolean showWordItem;           // 是否显示字词部分
    private String wordContentItem;           // 文字内容
    private String wordActionItem;           // 行为类型

    /**
     * A null object, or one with neither the locale block nor an "en" block, leaves showWordItem
     * false and both strings null.
     */
    public StartLiveConfig(JSONObject jsonObject) {
        if (jsonObject != null) {
            // 拿到国际化的文本
            JSONObject languageInfo = jsonObject.optJSONObject(LocaleUtil.getLocaleTag());
            // Example: locale tag "id" with only an "en" block present uses the English values.
            if (languageInfo == null) {
                languageInfo = jsonObject.optJSONObject("en");
            }
            if (languageInfo != null) {
                // The two strings come from the same block as the flag, so all three always match
                // one locale.
                setShowWordItem(JsonUtil.getFlag(languageInfo, "show_word_item"));
                setWordContentItem(JsonUtil.getString(languageInfo, "word_content_item"));
                setWordActionItem(JsonUtil.getString(languageInfo, "word_action_item"));
            }
        }
    }

    public boolean isShowWordItem() {
        return showWordItem;
    }

    public void setShowWordItem(boolean showWordItem) {
        this.showWordItem = showWordItem;
    }

    public String getWordContentItem() {
        return wordContentItem;
    }

    public void setWordContentItem(String wordContentItem) {
        this.wordContentItem = wordContentItem;
    }

    public String getWordActionItem() {
        return wordActionItem;
    }

    public void setWordActionItem(String wordActionItem) {
        this.wordActionItem = wordActionItem;
    }
}
