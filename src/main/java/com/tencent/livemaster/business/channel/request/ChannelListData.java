package com.tencent.livemaster.business.channel.request;

import com.tencent.livemaster.R;

/**
 * The coloured overlays laid over channel covers in lists. Entries take them in turn by their
 * position, so neighbouring channels never share a colour.
 */
public class ChannelListData {
    private static final int[] COVER_FILTERS = {
            R.drawable.channel_cover_filter_1,
            R.drawable.channel_cover_filter_2,
            R.drawable.channel_cover_filter_3,
            R.drawable.channel_cover_filter_4
    };

    /** The overlay drawable for the entry at this list position. */
    public int getCoverFilterRes(int position) {
        return COVER_FILTERS[Math.abs(position) % COVER_FILTERS.length];
    }
}
