/*
 * Wraps a string used as the key for grouping and cancelling requests; fromObject derives that
 * string from an object's identity.
 */
package com.tencent.ibg.voov.livecore.base;

public class RequestTag {

    String tag;

    public RequestTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public static RequestTag fromObject(Object object) {
        String tag;
        if (object == null) {
            tag = "null";
        } else {
            // Built from the simple class name and hash code: an instance of class Foo with hash
            // code 42 gives Foo_42. A null object and empty() both give the literal null, so such
            // requests share one key and are cancelled together.
            tag = object.getClass().getSimpleName() + "_" + object.hashCode();
        }
        return new RequestTag(tag);
    }

    public static RequestTag empty() {
        return new RequestTag("null");
    }

}
