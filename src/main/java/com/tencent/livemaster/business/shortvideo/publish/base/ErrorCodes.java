package com.tencent.livemaster.business.shortvideo.publish.base;

public abstract class ErrorCodes {

    /**
     * 错误码定义
     */
    public static class ErrorCode {
        /**
         * Values start at 10000 and reach callers through onError alongside codes from the
         * service, so each must stay distinct. The fields are not final, so nothing stops them
         * being reassigned.
         */
        public static int NO_INPUT = 10000;             // 没有设置 Input
        public static int NO_FILE_NAME = 10001;         // 没有设置文件名称
        public static int NO_VIDEO_PATH = 10002;        // 没有设置视频本地path
        public static int NO_FILE_SHA = 10003;          // 没有设置视频文件 sha
        public static int PUBLISH_FAILED = 10004;       // publish 调用失败
        public static int NO_SECRET_ID = 10005;         // 没有设置 secretId
        public static int NO_SIGNATURE = 10006;         // 没有设置 signature
        // 上传
        public static int NO_COVER_PATH = 10007;        // 没有设置cover路径
        // 发布视频信息
        public static int NO_VIDEO_ID = 10008;          // 没有videoId
        public static int NO_VIDEO_URL = 10009;         // 没有video url
        public static int NO_COVER_URL = 10010;         // 没有cover url

        public static int UPLOAD_FAILED =  10011;       //上传失败

    }
}
