/*
 * Supplies popup texts from one config that holds many popups keyed by name. getTaskPopupItem
 * stores the requested key in a field and then calls getItem. parseItem reads that field to choose
 * the popup, so the key must be set before parsing.
 */
package com.tencent.livemaster.config.taskpopup;

import com.tencent.ibg.voov.livecore.configcenter.base.BaseJsonObjectConfigManager;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class TaskPopupConfigResource extends BaseJsonObjectConfigManager implements TaskPopupConfigProvider {

    /**
     * State shared between getTaskPopupItem, which writes it, and parseItem, which reads it.
     */
    private String popupKey;

    @Override
    protected String getAssetPath() {
        return "configresource/json/taskpopupconfig/taskpopupconfig.json";
    }

    @Override
    protected ConfigItem parseItem(JSONObject json) {
        // A null popupKey or json yields an item with no fields set, and its isValid returns
        // false.
        return new TaskPopupItem(json, popupKey);
    }

    @Override
    public String getConfigPath() {
        return "TASKPOPUP";
    }

    @Override
    public String getConfigKey() {
        return "2003";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void onConfigNoUpdate(String description) {

    }

    @Override
    public void onUpdateFailed(String description) {

    }

    @Override
    public void onPartialUpdateFailed(String description) {

    }

    @Override
    public TaskPopupItem getTaskPopupItem(String popupKey) {
        // This must come before getItem, because parseItem uses the field to pick the popup.
        this.popupKey = popupKey;
        ConfigItem item = getItem();
        // Null only when getItem returns nothing or an object of another type.
        return item instanceof TaskPopupItem ? (TaskPopupItem) item : null;
    }
}
