/*
 * Holds one media file's path, display name and time as public fields, and is Serializable with a
 * fixed serialVersionUID so instances can travel as serialized objects.
 */
package com.tencent.ibg.uilibrary.imagechosen.model;

import java.io.Serializable;

/**
 * An image of the device's media store.
 */
public class ImageFile implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mPath;
    public String mName;
    public long mTime;

    public ImageFile() {
    }

    public ImageFile(String path, String name, long time) {
        this.mPath = path;
        this.mName = name;
        this.mTime = time;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }
}
