/*
 * Describes one gift's display resources, filled from a JSON object whose keys map one to one onto
 * the fields. The constructor stores the base path and local flag, then resolves the preview and
 * mark-icon URIs from the image names once. Setters change fields only: later name changes do not
 * rebuild the cached URIs, and only setPreviewUri replaces one. It serves as a GiftSource through
 * its id and type.
 */
package com.tencent.ibg.voov.livecore.live.gift;

import android.net.Uri;

import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftModel implements GiftSource {

    protected long giftId;
    protected String name;
    protected long giftType;

    protected int combo;
    protected int displayTime;


    protected String markIcon;
    protected String previewImgName;
    protected int previewImgCount;
    protected String showImgName;
    protected int showImgCount;
    protected int[] effectConfigs;


    private String basePath;
    private boolean local;
    private Uri previewUri;
    private Uri markIconUri;

    public GiftModel() {
    }

    /**
     * Numeric keys pass 0 as the default to JsonUtil, so an absent gift_id yields id 0 and an
     * absent combo yields 0.
     */
    public GiftModel(JSONObject json, String basePath, boolean local) {
        setGiftId(JsonUtil.getLong(json, "gift_id", 0L));
        setName(JsonUtil.getString(json, "gift_name"));
        setGiftType(JsonUtil.getLong(json, "gift_type", 0L));
        setCombo(JsonUtil.getInt(json, "combo", 0));
        setDisplayTime(JsonUtil.getInt(json, "display_time", 0));
        setMarkIcon(JsonUtil.getString(json, "mark_icon"));
        setPreviewImgName(JsonUtil.getString(json, "preview_img_name"));
        setPreviewImgCount(JsonUtil.getInt(json, "preview_img_count", 0));
        setShowImgName(JsonUtil.getString(json, "show_img_name"));
        setShowImgCount(JsonUtil.getInt(json, "show_img_count", 0));


        // effect_configs is kept only when it is a non-empty array. If it is missing or empty,
        // effectConfigs stays null rather than becoming a zero-length array, so callers of
        // getEffectConfigs must handle null.
        JSONArray array = JsonUtil.getJsonArray(json, "effect_configs");
        if(array != null && array.length()>0) {
            int len = array.length();
            int[] configs = new int[len];
            for(int i = 0; i < len; i++) {
                configs[i] = JsonUtil.getInt(array,i);
            }
            effectConfigs = configs;
        }

        // basePath and local must be assigned before resolveUris, which reads them; swapping the
        // order would build both URIs before the path and flag are known.
        this.basePath = basePath;
        this.local = local;

        resolveUris();
    }

    @Override
    public long getGiftId() {
        return giftId;
    }

    @Override
    public long getGiftType() {
        return giftType;
    }

    private void resolveUris() {
        previewUri = buildUri(previewImgName,basePath,local);
        markIconUri = buildUri(markIcon,basePath,local);
    }

    public Uri getPreviewUri() {
        return previewUri;
    }

    public void setPreviewUri(Uri previewUri) {
        this.previewUri = previewUri;
    }

    public Uri getMarkIconUri() {
        return markIconUri;
    }

    public String getBasePath() {
        return basePath;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * Same value as getGiftId; getType likewise returns the same value as getGiftType.
     */
    public long getId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public long getType() {
        return giftType;
    }

    public void setGiftType(long giftType) {
        this.giftType = giftType;
    }

    public int getCombo() {
        return combo;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public void setMarkIcon(String markIcon) {
        this.markIcon = markIcon;
    }

    public String getPreviewImgName() {
        return previewImgName;
    }

    public void setPreviewImgName(String previewImgName) {
        this.previewImgName = previewImgName;
    }

    public int getPreviewImgCount() {
        return previewImgCount;
    }

    public void setPreviewImgCount(int previewImgCount) {
        this.previewImgCount = previewImgCount;
    }

    public String getShowImgName() {
        return showImgName;
    }

    public void setShowImgName(String showImgName) {
        this.showImgName = showImgName;
    }

    public int getShowImgCount() {
        return showImgCount;
    }

    public void setShowImgCount(int showImgCount) {
        this.showImgCount = showImgCount;
    }

    public int[] getEffectConfigs() {
        return effectConfigs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri buildUri(String path, String savePath, boolean isLocal) {
        if (!StringUtil.isEmpty(savePath) && !StringUtil.isEmpty(path)) {
            return isLocal
                    ? Uri.parse(String.format("%s/%s/%s", "file:///android_asset", savePath, String.format(path, 0)))
                    : Uri.parse(String.format("%s/%s/%s", "file:///", savePath, String.format(path, 0)));
        }
        return null;
    }
}
