package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model;

import android.os.Environment;

/**
 * One storage volume: its root path, its reported state and whether it is removable.
 */
public class StorageInfo {
    private String path;
    private String state;
    public boolean isRemoveable;

    public StorageInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
