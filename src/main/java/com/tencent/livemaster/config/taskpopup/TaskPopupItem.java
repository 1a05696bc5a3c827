/*
 * Holds one popup's picture key and localized text. They come from the sub-object named by the
 * popup key. The text is taken from the current locale tag and falls back to "en" when that entry
 * is empty.
 */
package com.tencent.livemaster.config.taskpopup;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;

import org.json.JSONObject;

public class TaskPopupItem extends ConfigItem {

    private String picKey;
    private String wording;

    public TaskPopupItem(JSONObject jsonObject, String popupKey) {
        // If either argument is null, both fields stay null and isValid returns false.
        if (popupKey != null && jsonObject != null) {
            // 具体的Popup
            JSONObject json = JsonUtil.getJsonObject(jsonObject, popupKey);
            picKey = JsonUtil.getString(json, "PicKey");

            JSONObject wordingInfo = JsonUtil.getJsonObject(json, "Wording");
            wording = JsonUtil.getString(wordingInfo, LocaleUtil.getLocaleTag());
            // Example: locale tag "th" with only an "en" entry gives an empty first lookup, so the
            // English text is used.
            if (wording.isEmpty()){
                wording = JsonUtil.getString(wordingInfo,"en");
            }

        }
    }

    public String getPicKey() {
        return picKey;
    }

    public String getWording() {
        return wording;
    }

    /**
     * True only when both the picture key and the text are non-empty.
     */
    public boolean isValid() {
        return !StringUtil.isEmpty(picKey) && !StringUtil.isEmpty(wording);
    }
}
