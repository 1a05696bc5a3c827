package com.tencent.livemaster.business.home.ui.menu;

import com.tencent.livemaster.R;

/**
 * Fixed table of menu entries, each pairing a label string resource, a view id and an icon
 * drawable, read back through the three getters. Declaration order is the ordinal order, so
 * values() lists them live, short video, game, OBS, party, more, back.
 */
public enum LiveMenuItemConfig {

    BUTTON_LIVE(R.string.ID_HOMEPAGE_LIVE_TITLE, R.id.live_menu_live, R.drawable.icon_panel_live_nor2),

    BUTTON_SHORT_VIDEO(R.string.ID_HOMEPAGE_SHORTVIDEO_TITLE, R.id.live_menu_shortvideo, R.drawable.icon_panel_video_nor),

    BUTTON_GAME(R.string.ID_HOMEPAGE_GAME_LIVE_TITLE, R.id.live_menu_game, R.drawable.icon_panel_game_nor2),

    BUTTON_OBS(R.string.ID_HOMEPAGE_OBS_LIVE_TITLE, R.id.live_menu_obs, R.drawable.icon_panel_computer_nor2),

    BUTTON_PARTY(R.string.ID_HOMEPAGE_PARTY_LIVE_TITLE, R.id.live_menu_party, R.drawable.icon_panel_party_nor),

    BUTTON_MORE(R.string.ID_HOMEPAGE_MORE_TITLE, R.id.live_menu_more, R.drawable.icon_panel_more_nor),

    BUTTON_BACK(R.string.ID_HOMEPAGE_BACK_TITLE, R.id.live_menu_back, R.drawable.icon_panel_back_nor);

    /**
     * Arguments go label, id, icon; swapping two would still compile since all three are ints.
     */
    LiveMenuItemConfig(int itemName, int itemId, int itemRes) {
        mItemName = itemName;
        mItemId = itemId;
        mItemRes = itemRes;
    }

    public int getItemName() {
        return mItemName;
    }

    public int getItemId() {
        return mItemId;
    }

    public int getItemRes() {
        return mItemRes;
    }

    private final int mItemName;
    private final int mItemId;
    private final int mItemRes;

}
