/*
 * Decides whether the discovery entrance is visible. A JSON object supplies the flag and persists
 * it, while a null object falls back to the last persisted value.
 */
package com.tencent.livemaster.commonconfig;

import org.json.JSONObject;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

/**
 * @brief 发现页入口配置项
 */
public class DiscoveryEntranceConfig {

    protected boolean entranceVisible = false;

    //---------init---------
    public DiscoveryEntranceConfig() {
        // The no-argument constructor uses false without consulting the store.
        this.entranceVisible = false;
    }

    public DiscoveryEntranceConfig(JSONObject json){
        if(json == null){
            this.entranceVisible = loadEntranceVisible();
        }
        else{
            this.entranceVisible = JsonUtil.getBoolean(json, "entrance_visible", false);
            // Saved so that a later construction with null JSON can restore this value.
            saveEntranceVisible(this.entranceVisible);
        }
    }

    private boolean loadEntranceVisible(){
        return StoreManager.getBoolean(DISCOVERY_ENTRANCE_VISIBLE_KEY, false);
    }

    private void saveEntranceVisible(final boolean entranceVisible){
        // The write runs on a TaskExecutor thread, so a load right after construction may still
        // see the old value.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StoreManager.putBoolean(DISCOVERY_ENTRANCE_VISIBLE_KEY, entranceVisible);
            }
        });
    }

    private static final String DISCOVERY_ENTRANCE_VISIBLE_KEY = "discovery_entrance_visible";

}
