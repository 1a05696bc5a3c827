/*
 * Extends the image record with a video's id, duration, size, cover path, dimensions and MIME
 * type; the full constructor passes path, name and time up to ImageFile and stores the rest here.
 */
package com.tencent.ibg.uilibrary.imagechosen.model;

/**
 * A video of the device's media store; its cover comes from mVideoImagePath.
 */
public class VideoFile extends ImageFile {
    private static final long serialVersionUID = 1L;

    public String mId;
    /** Milliseconds. */
    public long mDuration;
    public long mSize;
    public String mVideoImagePath;
    /**
     * Width and height are kept as strings, as given to the constructor, not as numbers.
     */
    public String mWidth;
    public String mHeight;
    public String mMimeType;

    public VideoFile() {
    }

    public VideoFile(String id, String path, String name, long time, long duration, long size,
                     String videoImagePath, String width, String height, String mimeType) {
        super(path, name, time);
        this.mId = id;
        this.mDuration = duration;
        this.mSize = size;
        this.mVideoImagePath = videoImagePath;
        this.mWidth = width;
        this.mHeight = height;
        this.mMimeType = mimeType;
    }

    public long getmDuration() {
        return mDuration;
    }

    public String getmVideoImagePath() {
        return mVideoImagePath;
    }
}
