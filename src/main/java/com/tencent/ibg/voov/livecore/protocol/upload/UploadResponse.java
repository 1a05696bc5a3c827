/*
 * Declares an abstract okgo callback typed on Result. Result is a mutable holder for an upload's
 * status code, picture URL and message, and its message has a setter but is read through the
 * package-private field.
 */
package com.tencent.ibg.voov.livecore.protocol.upload;

public abstract class UploadResponse extends com.lzy.okgo.callback.AbsCallback<UploadResponse.Result> {

    public static class Result {

        int code;
        String url;

        public Result(int i) {
            code = i;
        }

        public int getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        String message;

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
