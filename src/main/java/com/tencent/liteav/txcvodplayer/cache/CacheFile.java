/*
 * Holds a cache entry's file name and its path under root. The path is stored as the mp4 path for
 * ".mp4" names or as the sqlite path for ".sqlite" names, and the other path stays null.
 */
package com.tencent.liteav.txcvodplayer.cache;

public class CacheFile {
    String mp4Path;
    String sqlitePath;
    String fileName;

    CacheFile(String fileName, String root) {
        if (fileName.endsWith(".mp4")) {
            mp4Path = root + "/" + fileName;
        } else if (fileName.endsWith(".sqlite")) {
            sqlitePath = root + "/" + fileName;
        }
        this.fileName = fileName;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public String getSqlitePath() {
        return sqlitePath;
    }

    public String getFileName() {
        return fileName;
    }
}
