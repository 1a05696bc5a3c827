/*
 * Keeps the uid read from the "voov_master" object of the office account JSON. It is set once in
 * the constructor and has no setter.
 */
package com.tencent.livemaster.officeaccount;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.configcenter.base.ConfigItem;

import org.json.JSONObject;

public class OfficeAccountInfo extends ConfigItem {
    private int uid;

    public OfficeAccountInfo(JSONObject data) {
        JSONObject voovMaster = JsonUtil.getJsonObject(data, "voov_master");
        this.uid = JsonUtil.getInt(voovMaster, "uid");
    }

    public int getUid() {
        return uid;
    }
}
