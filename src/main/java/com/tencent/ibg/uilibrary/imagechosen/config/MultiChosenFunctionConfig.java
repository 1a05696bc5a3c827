/*
 * Serializable set of options for one chooser session: multi-select, camera, crop output size and
 * aspect ratio, maximum selection count, preselected paths, compression format and video duration
 * limits. Callers fill a FunctionConfigBuilder and call build, and the constructor copies every
 * builder field into the config. The manager puts the result into the launch intent as a
 * Serializable extra, so every field type must stay serializable.
 */
package com.tencent.ibg.uilibrary.imagechosen.config;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

public class MultiChosenFunctionConfig implements Serializable {

    /**
     * Fixed version id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -3735682757834436461L;
    //是否支持多选
    private boolean mMultiSelectEnable;
    //是否支持拍照
    private boolean mCameraEnable;
    //是否支持裁剪
    private boolean mCropEnable;
    /**
     * Largest number of items that may be chosen; the builder starts it at 8.
     */
    private int mChosenMaxSize;
    private int mCropOutWidth;
    private int mCropOutHeight;
    /**
     * These initializers run before the constructor body and are always overwritten by the builder
     * values, which also default to 1:1.
     */
    private int mCropAspectX = 1;
    private int mCropAspectY = 1;
    private boolean mCropRatioFixed;
    private ArrayList<String> mSelectImageList;
    /**
     * Null unless setCompressFormat was called on the builder.
     */
    private Bitmap.CompressFormat mCompressFormat;
    /**
     * Like the aspect fields, these initial values of 15 and 300 are replaced by the builder's,
     * which carry the same defaults.
     */
    private int mVideoMinTime = 15;
    private int mVideoMaxTime = 300;

    public MultiChosenFunctionConfig(FunctionConfigBuilder builder) {
        this.mCameraEnable = builder.cameraEnable;
        this.mChosenMaxSize = builder.chosenMaxSize;
        this.mCropEnable = builder.cropEnable;
        this.mCropOutHeight = builder.cropOutHeight;
        this.mCropOutWidth = builder.cropOutWidth;
        this.mCropRatioFixed = builder.cropRatioFixed;
        this.mCropAspectX = builder.cropAspectX;
        this.mCropAspectY = builder.cropAspectY;
        this.mMultiSelectEnable = builder.multiSelectEnable;
        // Keeps the builder's list object itself rather than a copy, so additions made through
        // getSelectImageList change this config's preselection.
        this.mSelectImageList = builder.selectImageList;
        this.mCompressFormat = builder.compressFormat;
        this.mVideoMaxTime = builder.videoMaxTime;
        this.mVideoMinTime = builder.videoMinTime;
    }

    public boolean isMultiSelectEnable() {
        return mMultiSelectEnable;
    }

    public boolean isCameraEnable() {
        return mCameraEnable;
    }

    public boolean isCropEnable() {
        return mCropEnable;
    }

    public int getChosenMaxSize() {
        return mChosenMaxSize;
    }

    public int getCropOutWidth() {
        return mCropOutWidth;
    }

    public boolean isCropRatioFixed() {
        return mCropRatioFixed;
    }

    public int getCropAspectX() {
        return mCropAspectX;
    }

    public int getCropAspectY() {
        return mCropAspectY;
    }

    public int getCropOutHeight() {
        return mCropOutHeight;
    }

    public ArrayList<String> getSelectImageList() {
        return mSelectImageList;
    }

    public Bitmap.CompressFormat getmCompressFormat() {
        return mCompressFormat;
    }

    public int getVideoMinTime() {
        return mVideoMinTime;
    }

    public int getVideoMaxTime() {
        return mVideoMaxTime;
    }

    /**
     * Setters return this so calls can chain. Fields start at the defaults: multi-select and
     * camera on, crop off, up to 8 items, 1:1 aspect and an empty preselection list.
     */
    public static class FunctionConfigBuilder {

        private boolean multiSelectEnable = true;
        private boolean cameraEnable = true;
        private boolean cropEnable = false;
        private int chosenMaxSize = 8;
        /**
         * Crop output width and height stay 0 until they are set.
         */
        private int cropOutWidth;
        private int cropOutHeight;
        private int cropAspectX = 1;
        private int cropAspectY = 1;
        private boolean cropRatioFixed;
        /**
         * Each builder gets its own empty list, so configs from different builders never share
         * one. Two build calls on the same builder do share it.
         */
        private ArrayList<String> selectImageList = new ArrayList<String>();
        private Bitmap.CompressFormat compressFormat;
        private int videoMinTime = 15;
        private int videoMaxTime = 300;

        public FunctionConfigBuilder() {
        }

        public FunctionConfigBuilder setMultiSelectEnable(boolean multiSelectEnable) {
            this.multiSelectEnable = multiSelectEnable;
            return this;
        }

        public FunctionConfigBuilder setCameraEnable(boolean cameraEnable) {
            this.cameraEnable = cameraEnable;
            return this;
        }

        public FunctionConfigBuilder setCropEnable(boolean cropEnable) {
            this.cropEnable = cropEnable;
            return this;
        }

        public FunctionConfigBuilder setCropOutWidth(int cropOutWidth) {
            this.cropOutWidth = cropOutWidth;
            return this;
        }

        public FunctionConfigBuilder setCropOutHeight(int cropOutHeight) {
            this.cropOutHeight = cropOutHeight;
            return this;
        }

        /**
         * Can be called repeatedly; each call makes a new config from the builder's current
         * values.
         */
        public MultiChosenFunctionConfig build() {
            return new MultiChosenFunctionConfig(this);
        }

        public FunctionConfigBuilder setCropRatioFixed(boolean cropRatioFixed) {
            this.cropRatioFixed = cropRatioFixed;
            return this;
        }

        public FunctionConfigBuilder setCropAspectX(int cropAspectX) {
            this.cropAspectX = cropAspectX;
            return this;
        }

        public FunctionConfigBuilder setCropAspectY(int cropAspectY) {
            this.cropAspectY = cropAspectY;
            return this;
        }

        public FunctionConfigBuilder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }
    }
}
