/*
 * Holds a widget description parsed from its widget.json: the id and index strings, plus the
 * folder it came from and whether that folder is in bundled assets.
 */
package com.tencent.livemaster.business.widget.dialog.model;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class WidgetConfig implements Identifiable {

    protected String id;

    protected String index;

    /**
     * 文件保存目录
     */
    private String saveDir;

    private boolean isLocal;

    public WidgetConfig(JSONObject json, String saveDir, boolean isLocal) {
        setId(JsonUtil.getString(json, "id", null));
        // parseWidget accepts this config only when index is non-null or the id is empty.
        setIndex(JsonUtil.getString(json, "index"));
        this.saveDir = saveDir;
        this.isLocal = isLocal;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

}
