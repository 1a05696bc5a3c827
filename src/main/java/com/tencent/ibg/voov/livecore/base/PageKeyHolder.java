/*
 * Holds a mutable page key string, which is empty until set.
 */
package com.tencent.ibg.voov.livecore.base;

public class PageKeyHolder {

    public String mPageKey = "";

    public String getPageKey() {
        return this.mPageKey;
    }

    public void setPageKey(String key) {
        mPageKey = key;
    }
}
