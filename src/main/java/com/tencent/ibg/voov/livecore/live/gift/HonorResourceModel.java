/*
 * Gift resource description deserialized by Gson from snake_case keys, plus a save path and local
 * flag supplied afterwards. setSavePath and setLocal each store their value and immediately
 * rebuild the preview and mark-icon URIs. After either call, the URIs match the current pair. Gson
 * fills fields without calling those setters, so the URIs stay null until one of them, or
 * refreshUris, runs.
 */
package com.tencent.ibg.voov.livecore.live.gift;

import android.net.Uri;

import com.tencent.ibg.tcutils.util.StringUtil;

import java.io.File;

public class HonorResourceModel implements GiftSource {

    @com.google.gson.annotations.SerializedName(value = "preview_img_name")
    public String previewImgName;

    @com.google.gson.annotations.SerializedName(value = "preview_img_count")
    public int previewImgCount;


    @com.google.gson.annotations.SerializedName(value = "mark_icon")
    public String markIcon;


    @com.google.gson.annotations.SerializedName(value = "display_time")
    public float displayTime;

    @com.google.gson.annotations.SerializedName(value = "gift_id")
    public long giftId;

    @com.google.gson.annotations.SerializedName(value = "gift_type")
    public long giftType;

    @com.google.gson.annotations.SerializedName(value = "gift_name")
    public String giftName;

    @com.google.gson.annotations.SerializedName(value = "web_cache")
    public String webCache;

    @com.google.gson.annotations.SerializedName(value = "video")
    public String video;


    @com.google.gson.annotations.SerializedName(value = "nameplate_img_android")
    public String nameplateImgAndroid;

    /**
     * 展示时间
     */
    @com.google.gson.annotations.SerializedName(value = "nameplate_showtime")
    public int nameplateShowTime;


    private String savePath;
    private boolean local;


    private Uri previewUri;
    private Uri markIconUri;

    /**
     * Changed only through setPlayType; this class does not derive it from video or webCache.
     */
    private PlayType playType;

    @Override
    public String toString() {
        return "gift : " + getGiftId() + " savePath : " + getSavePath();
    }

    public enum PlayType{
        //webview播放特效
        WebView,
        //VideoView播放特效
        VideoView,
        NONE
    }
    @Override
    public long getGiftId() {
        return giftId;
    }

    @Override
    public long getGiftType() {
        return giftType;
    }

    public void refreshUris() {
        previewUri = buildUri(previewImgName,savePath,local);
        markIconUri = buildUri(markIcon,savePath,local);
    }

    public Uri getPreviewUri() {
        return previewUri;
    }

    public Uri getMarkIconUri() {
        return markIconUri;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Calling setSavePath before setLocal first builds URIs with local false; the second setter
     * rebuilds them, so the final URIs depend only on the last values set.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
        refreshUris();
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
        refreshUris();
    }

    /**
     * Same value as getGiftType.
     */
    public long getGiftTypeCode() {
        return giftType;
    }


    public float getDisplayTime() {
        return displayTime;
    }


    public String getPreviewImgName() {
        return previewImgName;
    }


    public int getPreviewImgCount() {
        return previewImgCount;
    }


    public String getVideo() {
        return video;
    }

    public String getWebCache() {
        return webCache;
    }

    public String getGiftName() {
        return giftName;
    }

    public Uri buildUri(String path, String savePath, boolean isLocal) {
        if (!StringUtil.isEmpty(savePath) && !StringUtil.isEmpty(path)) {
            return isLocal
                    ? Uri.parse(String.format("%s/%s/%s", "file:///android_asset", savePath, String.format(path, 0)))
                    : Uri.fromFile(new File(String.format("%s/%s", savePath, String.format(path, 0))));
        }
        return null;
    }


    public int getNameplateShowTime() {
        return nameplateShowTime;
    }

    public String getNameplateImgAndroid() {
        return nameplateImgAndroid;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public void setPlayType(PlayType playType) {
        this.playType = playType;
    }
}
