package com.tencent.livemaster.business.widget.dialog.model;

/**
 * One web widget package the server lists: its id, the md5 of the file and where to download it.
 */
public class WebResourceEntry {
    private final String id;
    private final String md5;
    private final String url;

    public WebResourceEntry(String id, String md5, String url) {
        this.id = id;
        this.md5 = md5;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "id : " + id + ",md5 : " + md5 + ",url : " + url;
    }
}
