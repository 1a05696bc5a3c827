/*
 * Selectable group with a fixed title, a checked flag that starts false, and an optional
 * short-video section attached later.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class OPSGroupInfo extends PageKeyParams {

    private String title;
    private boolean checked = false;
    private HomeShortVideoInfo section;

    public OPSGroupInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean selected) {
        checked = selected;
    }


    public HomeShortVideoInfo getSection() {
        return section;
    }

    public void setSection(HomeShortVideoInfo section) {
        this.section = section;
    }

    /** True when the group's section offers a "more" entry. */
    public boolean hasMore() {
        // A missing section counts as no more entry. Only a show-more value of exactly 1 counts,
        // so a value of 2 returns false.
        return section != null && section.getShowMore() == 1;
    }
}
