package com.tencent.ibg.voov.livecore.base;

/**
 * A RequestTag under another name; fromObject gives the tag of an object.
 */
public class RequestContext extends RequestTag {

    public RequestContext(String tag) {
        super(tag);
    }
}
