package com.tencent.ibg.voov.livecore.base;

/**
 * A RequestTag under another name; of(object) is RequestTag.fromObject.
 */
public class RequestKey extends RequestTag {

    public RequestKey(String tag) {
        super(tag);
    }

    public static RequestTag of(Object object) {
        return fromObject(object);
    }
}
