/*
 * Defines the image upload contract: a command, sub-command, file and protobuf message go in.
 * Callback2 receives either the resulting URL or an error code with a message.
 */
package com.tencent.ibg.voov.livecore.protocol.upload;

import com.tencent.mobileqq.pb.MessageMicro;

import java.io.File;

public interface Uploader {

    /**
     * 上传图片
     */
    void upload(final int command, final int subCommand, File file, MessageMicro message,
                Callback2 callback);

    interface Callback2 {
        /**
         * 上传图片成功
         */
        void onSuccess(String url);

        /**
         * 上传失败
         */
        void onError(int what, String message);
    }
}
