/*
 * Reads two visibility flags for definition guide notices: the viewer's lag notice and the host's
 * definition notice.
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;

/**
 * desc:是否显示清晰度观看提示
 */

public class DefinitionGuideTips {
    private boolean visitorLagNotifyVisible;
    private boolean hostDefinitionNotifyVisible;

    public DefinitionGuideTips(JSONObject definitionPlayTips){
        // Both flags default to true when their key is absent.
        visitorLagNotifyVisible = JsonUtil.getBoolean(definitionPlayTips, "visitor_lag_notify_visible", true);
        hostDefinitionNotifyVisible = JsonUtil.getBoolean(definitionPlayTips, "host_definition_notify_visible", true);
    }
}
