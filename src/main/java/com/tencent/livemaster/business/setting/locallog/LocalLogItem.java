package com.tencent.livemaster.business.setting.locallog;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

/**
 * One local log file: its absolute path, its file name and its size in bytes.
 */
public class LocalLogItem extends PageKeyHolder {
    private final String path;
    private final String name;
    private final long size;

    public LocalLogItem(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
