package com.tencent.ibg.voov.livecore.base;

/**
 * A RequestTag under another name; fromObject gives the tag of an object.
 */
public class ObjectKey extends RequestTag {

    public ObjectKey(String tag) {
        super(tag);
    }
}
