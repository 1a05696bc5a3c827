/*
 * Download descriptor for one gift as mapped by Gson. It holds a zip package pair and an optional
 * video pair, each an md5 with a URL. The getters pick the video pair whenever its URL is present,
 * so a caller fetches and verifies a single file. ready is a mutable flag, false until
 * setReady(true) is called.
 */
package com.tencent.ibg.voov.livecore.live.gift.download;

import android.text.TextUtils;

import com.tencent.ibg.tcutils.util.StringUtil;

public class GiftDownloadInfo {

    /**
     * 礼物id
     */
    @com.google.gson.annotations.SerializedName(value = "gift_id")
	public long	giftId;


    /**
     * 礼物md5
     */
    @com.google.gson.annotations.SerializedName(value = "md5")
	public String md5;


    /**
     * 礼物下载地址
     */
    @com.google.gson.annotations.SerializedName(value = "download_url")
	public String downloadUrl;

    /**
     * 视频礼物 md5
     */
    @com.google.gson.annotations.SerializedName(value = "video_gift_md5")
    public String videoGiftMd5;

    /**
     * 视频礼物下载地址
     */
    @com.google.gson.annotations.SerializedName(value = "video_gift_download_url")
    public String videoGiftDownloadUrl;

    /**
     * 礼物图标下载地址
     */
    @com.google.gson.annotations.SerializedName(value = "icon_url")
    public String iconUrl;

    /**
     * 礼物名称
     */
    @com.google.gson.annotations.SerializedName(value = "name")
    public String name;

    /**
     * 是否优先下载
     */
    @com.google.gson.annotations.SerializedName(value = "has_priority_download")
	public boolean priorityDownload;

    /**
     * Usable when the id is not -1 and at least one pair has both md5 and URL; an id of 0 still
     * passes. For example, md5 and downloadUrl set with no video fields is available, while a
     * video URL without its md5 and no zip pair is not.
     */
    public boolean isAvailable()
    {
        return
                -1 != giftId
                        && (
                        (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(downloadUrl))
                                ||
                                (!TextUtils.isEmpty(videoGiftMd5) && !TextUtils.isEmpty(videoGiftDownloadUrl))
                );
    }

    public long getGiftId() {
        return giftId;
    }

    /**
     * The choice keys on the video URL, not the video md5, so it always agrees with
     * getDownloadUrl: with both pairs set, both getters return the video values.
     */
    public String getMd5()
    {
        //有的话优先下载视频礼物
        return StringUtil.isEmpty(videoGiftDownloadUrl) ? md5 : videoGiftMd5;
    }

    public String getDownloadUrl()
    {
        //有的话优先下载视频礼物
        return StringUtil.isEmpty(videoGiftDownloadUrl) ? downloadUrl : videoGiftDownloadUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isPriorityDownload() {
        return priorityDownload;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 礼物准备状态
     */
    public boolean ready;
    public void setReady(boolean ready){
        this.ready = ready;
    }
}
