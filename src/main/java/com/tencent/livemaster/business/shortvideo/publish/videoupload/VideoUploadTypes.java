package com.tencent.livemaster.business.shortvideo.publish.videoupload;

import android.content.Intent;

/**
 * Holder types for one upload. UploadOptions starts enabled and not cancelled; the paths and
 * credentials stay null unless the caller sets them.
 */
public class VideoUploadTypes {
    public static final class UploadResult {
        public int code;
        public String fileId;
        public String videoUrl;
        public String coverUrl;
        public String message;
    }

    public static final class UploadOptions {
        public boolean enabled = true;
        public boolean cancelled = false;
        public String secretId;
        public String signature;
        public String extra;

        public String videoPath;
        public String coverPath;
    }

    public interface UploadListener {
        /**
         * 上传结束
         */
        void onPublishComplete(UploadResult result, Intent extras);

        /**
         * 上传进度
         */
        void onUploadProgress(long current, long total);
    }

}
