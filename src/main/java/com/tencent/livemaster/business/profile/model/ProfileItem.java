/*
 * Holds the title, subtitle, selected flag and extra string of one profile list entry, along with
 * page-key data inherited from PageKeyParams. Only the subtitle can change after construction.
 */
package com.tencent.livemaster.business.profile.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class ProfileItem extends PageKeyParams {

    private String title;
    private String subtitle;
    private boolean selected;
    /**
     * Defaults to an empty string when the three-argument constructor is used, so getExtra does
     * not return null on that path.
     */
    private String extra = "";

    public ProfileItem(String title, String subtitle, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
    }

    public ProfileItem(String title, String subtitle, boolean selected, String extra) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getExtra() {
        return extra;
    }
}
