package com.tencent.ibg.voov.livecore.live.gift.download;

/**
 * One gift to download: its key, gift id, md5 and URL, all given at construction. The zip and
 * unzip paths, token and ticket stay null until their setters are called.
 */
public class SignedGiftRequest {

    private int version = 2;

    private String appKey;


    private long giftId;

    /**
     * 请求地址
     */
    private String url;

    private String md5;

    private String zipPath;

    private String unzipPath;

    private String token;

    private String ticket;

    public SignedGiftRequest(String appKey, long giftId, String md5, String url) {
        this.appKey = appKey;
        this.giftId = giftId;
        this.url = url;
        this.md5 = md5;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

}
