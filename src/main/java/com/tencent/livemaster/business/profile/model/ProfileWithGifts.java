/*
 * Holds a titled profile entry together with a list of gift rank items, along with page-key data
 * inherited from PageKeyParams.
 */
package com.tencent.livemaster.business.profile.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;

import java.util.ArrayList;

public class ProfileWithGifts extends PageKeyParams {

    private String title;
    private String subtitle;
    private boolean selected;
    private String extra = "";
    /**
     * Stays null until setGifts is called, because the constructor does not set it; callers of
     * getGifts must handle null.
     */
    private ArrayList<GiftRankItem> gifts;


    public ProfileWithGifts(String title, String subtitle, boolean selected, String extra) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<GiftRankItem> getGifts() {
        return gifts;
    }

    public void setGifts(ArrayList<GiftRankItem> gifts) {
        this.gifts = gifts;
    }

    public String getExtra() {
        return extra;
    }
}
