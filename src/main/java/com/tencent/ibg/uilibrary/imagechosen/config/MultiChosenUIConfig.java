/*
 * Holds the Android resource ids the chooser uses for its text and for its toolbar and item icons
 * and colors. The text covers labels, the success message, error messages and video length
 * messages. Every value is an int id rather than a string or drawable, which keeps the class
 * serializable. UIConfigBuilder supplies the library's string and drawable defaults, and the
 * constructor copies every builder field into this object. The manager holds one instance and
 * hands it out through getUIConfig.
 */
package com.tencent.ibg.uilibrary.imagechosen.config;

import com.tencent.ibg.uilibrary.R;

import java.io.Serializable;

public class MultiChosenUIConfig implements Serializable {

    /**
     * Fixed version id; changing it breaks deserializing configs serialized earlier.
     */
    private static final long serialVersionUID = -9154261907406788558L;

    //success
    private int mChosenFinishWording;

    //文案
    private int mAllFolderWording;
    private int mAllVideoFolderWording;
    private int mPreviewWording;
    private int mSelectWording;
    private int mCropWording;
    /**
     * String resource id; the builder defaults it to multi_chosen_str_format_photos and
     * setPhotoFormatWording replaces it.
     */
    private int mPhotoFormatWording;

    //错误
    private int mChosenMaxErrorWording;
    private int mOpenCameraErrorWording;
    private int mLoadGalleryErrorWording;
    private int mCameraPermissionErrorWording;
    private int mGalleryPermissionErrorWording;
    private int mPhotoCropErrorWording;
    private int mPhotoLoadErrorWording;
    private int mVideoTooShortWording;
    private int mVideoTooLongWording;

    //icon
    private int mToolbarBackIcon;
    private int mToolbarBgImage;
    private int mToolbarBgColor;
    private int mToolbarTitleColor;
    private int mToolbarDoneBtnBg;
    private int mCameraIcon;
    private int mCheckIcon;
    private int mDefaultPhotoIcon;
    /**
     * Starts from the same drawable as mDefaultPhotoIcon.
     */
    private int mDefaultFolderIcon;

    /**
     * Copies each builder field one to one. A new field needs both a builder field and an
     * assignment here, or it stays 0 in every config.
     */
    public MultiChosenUIConfig(UIConfigBuilder builder) {
        this.mAllFolderWording = builder.allFolderWording;
        this.mAllVideoFolderWording = builder.allVideoFolderWording;
        this.mCropWording = builder.cropWording;
        this.mPreviewWording = builder.previewWording;
        this.mSelectWording = builder.selectWording;
        this.mChosenFinishWording = builder.chosenFinishWording;
        this.mCameraPermissionErrorWording = builder.cameraPermissionErrorWording;
        this.mChosenMaxErrorWording = builder.chosenMaxErrorWording;
        this.mGalleryPermissionErrorWording = builder.galleryPermissionErrorWording;
        this.mLoadGalleryErrorWording = builder.loadGalleryErrorWording;
        this.mOpenCameraErrorWording = builder.openCameraErrorWording;
        this.mPhotoFormatWording = builder.photoFormatWording;
        this.mPhotoCropErrorWording = builder.photoCropErrorWording;
        this.mPhotoLoadErrorWording = builder.photoLoadErrorWording;
        this.mToolbarBackIcon = builder.toolbarBackIcon;
        this.mToolbarBgColor = builder.toolbarBgColor;
        this.mToolbarBgImage = builder.toolbarBgImage;
        this.mToolbarDoneBtnBg = builder.toolbarDoneBtnBg;
        this.mToolbarTitleColor = builder.toolbarTitleColor;
        this.mCameraIcon = builder.cameraIcon;
        this.mCheckIcon = builder.checkIcon;
        this.mDefaultFolderIcon = builder.defaultFolderIcon;
        this.mDefaultPhotoIcon = builder.defaultPhotoIcon;
        this.mVideoTooShortWording = builder.videoTooShortWording;
        this.mVideoTooLongWording = builder.videoTooLongWording;
    }

    /**
     * Returns a string resource id, not the text; it must be resolved through a Context or
     * Resources before it can be shown.
     */
    public int getChosenMaxErrorWording() {
        return mChosenMaxErrorWording;
    }

    public int getOpenCameraErrorWording() {
        return mOpenCameraErrorWording;
    }

    public int getLoadGalleryErrorWording() {
        return mLoadGalleryErrorWording;
    }

    public int getCameraPermissionErrorWording() {
        return mCameraPermissionErrorWording;
    }

    public int getGalleryPermissionErrorWording() {
        return mGalleryPermissionErrorWording;
    }

    public int getChosenFinishWording() {
        return mChosenFinishWording;
    }

    public int getAllFolderWording() {
        return mAllFolderWording;
    }

    public int getPreviewWording() {
        return mPreviewWording;
    }

    public int getSelectWording() {
        return mSelectWording;
    }

    public int getCropWording() {
        return mCropWording;
    }

    public int getPhotoFormatWording() {
        return mPhotoFormatWording;
    }

    public int getToolbarBgImage() {
        return mToolbarBgImage;
    }

    public int getToolbarBgColor() {
        return mToolbarBgColor;
    }

    public int getToolbarBackIcon() {
        return mToolbarBackIcon;
    }

    public int getToolbarTitleColor() {
        return mToolbarTitleColor;
    }

    public int getToolbarDoneBtnBg() {
        return mToolbarDoneBtnBg;
    }

    public int getCameraIcon() {
        return mCameraIcon;
    }

    public int getCheckIcon() {
        return mCheckIcon;
    }

    public int getDefaultPhotoIcon() {
        return mDefaultPhotoIcon;
    }

    public int getDefaultFolderIcon() {
        return mDefaultFolderIcon;
    }

    public int getPhotoCropErrorWording() {
        return mPhotoCropErrorWording;
    }

    public int getPhotoLoadErrorWording() {
        return mPhotoLoadErrorWording;
    }

    public int getAllVideoFolderWording() {
        return mAllVideoFolderWording;
    }

    public int getVideoTooShortWording() {
        return mVideoTooShortWording;
    }

    public int getVideoTooLongWording() {
        return mVideoTooLongWording;
    }

    /**
     * Setters return this so calls can chain, and any field that is not set keeps the library
     * default assigned below.
     */
    public static class UIConfigBuilder {

        /**
         * These toolbar, camera and check fields have no initializer, so they start at 0. Of them,
         * only toolbarBackIcon can be changed through a setter.
         */
        private int toolbarBgImage;
        private int toolbarBgColor;
        private int toolbarBackIcon;
        private int toolbarTitleColor;
        private int toolbarDoneBtnBg;
        private int cameraIcon;
        private int checkIcon;
        //error message
        private int chosenMaxErrorWording = R.string.multi_chosen_error_max_chosen;
        /**
         * The open-camera, gallery-load and permission error texts always keep these defaults,
         * because the builder's setters cover only the crop and load photo errors.
         */
        private int openCameraErrorWording = R.string.multi_chosen_error_open_camera;
        private int loadGalleryErrorWording = R.string.multi_chosen_error_load_gallery;
        private int cameraPermissionErrorWording = R.string.multi_chosen_error_camera_permission;
        private int galleryPermissionErrorWording = R.string.multi_chosen_error_gallery_permission;
        private int photoCropErrorWording = R.string.multi_chosen_error_crop_photo;
        private int photoLoadErrorWording = R.string.multi_chosen_error_load_photo;
        //success message
        private int chosenFinishWording = R.string.multi_chosen_str_chosen_finish;
        //other message
        private int allFolderWording = R.string.multi_chosen_str_all_photo;
        private int allVideoFolderWording = R.string.multi_chosen_str_all_video;
        private int previewWording = R.string.multi_chosen_str_preview_photo;
        private int selectWording = R.string.multi_chosen_str_select_photo;
        private int cropWording = R.string.multi_chosen_str_crop_photo;
        private int photoFormatWording = R.string.multi_chosen_str_format_photos;
        /**
         * defaultPhotoIcon and defaultFolderIcon start from the same drawable; setDefaultPhotoIcon
         * changes only the first.
         */
        private int defaultPhotoIcon = R.drawable.multi_chosen_default_photo_icon;
        private int defaultFolderIcon = R.drawable.multi_chosen_default_photo_icon;
        /**
         * Both video length texts default to library strings and can be replaced through
         * setVideoTooShortWording and setVideoTooLongWording.
         */
        private int videoTooShortWording = R.string.multi_chosen_str_too_short_time_video_fmt;
        private int videoTooLongWording = R.string.multi_chosen_str_too_long_time_video_fmt;

        /**
         * Takes a string resource id without checking it; a 0 or an id of another resource type is
         * stored as given.
         */
        public UIConfigBuilder setChosenFinishWording(int chosenFinishWording) {
            this.chosenFinishWording = chosenFinishWording;
            return this;
        }

        public UIConfigBuilder setAllFolderWording(int allFolderWording) {
            this.allFolderWording = allFolderWording;
            return this;
        }

        public UIConfigBuilder setToolbarBackIcon(int toolbarBackIcon) {
            this.toolbarBackIcon = toolbarBackIcon;
            return this;
        }

        public UIConfigBuilder setPhotoFormatWording(int photoFormatWording) {
            this.photoFormatWording = photoFormatWording;
            return this;
        }

        public UIConfigBuilder setDefaultPhotoIcon(int defaultPhotoIcon) {
            this.defaultPhotoIcon = defaultPhotoIcon;
            return this;
        }

        public UIConfigBuilder setPhotoCropErrorWording(int photoCropErrorWording) {
            this.photoCropErrorWording = photoCropErrorWording;
            return this;
        }

        public UIConfigBuilder setPhotoLoadErrorWording(int photoLoadErrorWording) {
            this.photoLoadErrorWording = photoLoadErrorWording;
            return this;
        }

        public UIConfigBuilder setAllVideoFolderWording(int allVideoFolderWording) {
            this.allVideoFolderWording = allVideoFolderWording;
            return this;
        }

        public UIConfigBuilder setVideoTooShortWording(int videoTooShortWording) {
            this.videoTooShortWording = videoTooShortWording;
            return this;
        }

        public UIConfigBuilder setVideoTooLongWording(int videoTooLongWording) {
            this.videoTooLongWording = videoTooLongWording;
            return this;
        }

        /**
         * Every field is a primitive int, so each call makes an independent config. Setter calls
         * after a build affect only later builds, and one builder can produce several configs.
         */
        public MultiChosenUIConfig build() {
            return new MultiChosenUIConfig(this);
        }

    }

}
