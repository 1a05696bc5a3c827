/*
 * Holds the four text fields of a share (url, title, image, description) and counts setter calls
 * since the last reset. isReady turns true after any four setter calls, whichever fields they hit,
 * so setting url twice and title twice also makes it ready.
 */
package com.tencent.livemaster.business.web;

public class ShareOptions {
    private String url = ""; // 分享地址
    private String title = ""; // 标题
    private String image = ""; // 图片地址
    private String description = ""; // 摘要
    /**
     * Counts setter calls, not distinct fields; only reset sets it back to zero.
     */
    private int editCount = 0;

    public boolean isReady() {
        return editCount >= 4;
    }

    public void reset() {
        editCount = 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        editCount++;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        editCount++;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setDescription(String description) {
        editCount++;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setTitle(String title) {
        editCount++;
        this.title = title;
    }
}
