package com.tencent.livemaster.business.shortvideo.watch.plugin;

public interface TagInfo {
    /**
     * Plain holder for a tag's title, count and url.
     */
    class TagItem {
        public String title;
        public int count;
        public String url;
        /**
         * Author of the comments list this item updates.
         */
        public String headKey;
        public int authenType;
        public String name;
    }

}
