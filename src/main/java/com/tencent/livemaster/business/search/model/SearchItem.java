/*
 * Base row type for the search list: each subclass passes one of the view-type codes below to the
 * constructor, so the type field tells rows apart.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public class SearchItem extends PageKeyHolder {
    /**
     * Codes run from 300 to 314 with 307 and 308 unused here; a new row type needs a value not
     * already listed.
     */
    public static final int SEARCH_HEADER_TITLE_VIEWHOLDER = 300;
    public static final int SEARCH_USER_INFO_VIEWHOLDER = 301;
    public static final int SEARCH_ANCHOR_VIEWHOLDER = 302;
    public static final int SEARCH_CHANNEL_VIEWHOLDER = 303;
    public static final int SEARCH_STATUS_VIEWHOLDER = 304;
    public static final int SEARCH_VIDEO_RECORD_VIEWHOLDER = 305;
    public static final int SEARCH_SHORTVIDEO_VIEWHOLDER = 306;
    public static final int SEARCH_MUSIC_INFO_VIEWHOLDER = 309;
    public static final int SEARCH_EMPTY_VIEWHOLDER = 310;
    public static final int SEARCH_KEYWORD_VIEWHOLDER = 311;
    public static final int SEARCH_MORE_VIEWHOLDER = 312;
    public static final int SEARCH_MUSIC_VIEWHOLDER = 313;
    public static final int SEARCH_FOOTER_VIEWHOLDER = 314;


    /**
     * Public and mutable; subclasses set it once through the constructor.
     */
    public int type;

    public SearchItem(int type) {
        this.type = type;
    }
}
