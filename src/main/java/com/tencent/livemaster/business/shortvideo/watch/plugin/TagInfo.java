package com.tencent.livemaster.business.shortvideo.watch.plugin;

public interface TagInfo {
    /**
     * Plain holder for a tag's title, count and url.
     */
    class TagItem {
        public String title;
        public int count;
        public String url;
    }

}
