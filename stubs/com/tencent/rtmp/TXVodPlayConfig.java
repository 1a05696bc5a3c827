// Stand-in for the VOD player SDK's config (com.tencent.rtmp): holds the values set on it.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    String cacheFolderPath;
    int maxCacheItems;
    boolean accurateSeek;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setMaxCacheItems(int count) {
        maxCacheItems = count;
    }

    public void setEnableAccurateSeek(boolean accurate) {
        accurateSeek = accurate;
    }
}
