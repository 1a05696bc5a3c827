/*
 * Describes one album folder with its name, path, cover image and image or video list, plus a type
 * flag that starts as IMAGE. Equality and hashing both follow the path with letter case ignored,
 * so folders can be matched by path in hash-based collections.
 */
package com.tencent.ibg.uilibrary.imagechosen.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册文件夹的类
 */
public class FolderFile implements Serializable{

    private static final long serialVersionUID = 2711707534378902437L;
    public String mName;
    public String mPath;
    public ImageFile mCoverImageFile;
    public List<ImageFile> mImageFileList;
    public ArrayList<VideoFile> mVideoFileList;

    public enum FolderType {IMAGE, VIDEO}
    public FolderType mType = FolderType.IMAGE;

    //路径不为空时忽略大小写比较两者的路径，否则（或对象类型不符时）使用默认的equals

    @Override
    public boolean equals(Object obj) {
        try {
            // A non-FolderFile argument throws ClassCastException and a null one throws
            // NullPointerException on getmPath; both are caught and fall through to identity
            // equality, which gives false for null.
            FolderFile tmpFile = (FolderFile) obj;
            // With a null or empty path the check falls back to identity, so two path-less folders
            // are equal only when they are the same object.
            if (!TextUtils.isEmpty(getmPath())) {
                return getmPath().equalsIgnoreCase(tmpFile.getmPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (mPath == null) {
            return 0;
        }
        // Letter case is ignored, as in equals.
        int h = 0;
        for (int i = 0; i < mPath.length(); i++) {
            // Folding each char up then down matches how equalsIgnoreCase compares chars, so
            // "DCIM" and "dcim" hash alike; an empty path gives 0, the same as null.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(mPath.charAt(i)));
        }
        return h;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    public ImageFile getmCoverImageFile() {
        return mCoverImageFile;
    }

    public void setmCoverImageFile(ImageFile mCoverImageFile) {
        this.mCoverImageFile = mCoverImageFile;
    }

    public List<ImageFile> getmImageFileList() {
        return mImageFileList;
    }

    public void setmImageFileList(List<ImageFile> mImageFileList) {
        this.mImageFileList = mImageFileList;
    }

    public ArrayList<VideoFile> getVideoFileList() {
        return mVideoFileList;
    }

    public void setVideoFileList(ArrayList<VideoFile> mVideoFileList) {
        this.mVideoFileList = mVideoFileList;
    }

    public FolderType getType() {
        return mType;
    }

    public void setType(FolderType mType) {
        this.mType = mType;
    }
}
