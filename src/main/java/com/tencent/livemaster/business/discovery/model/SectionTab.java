/*
 * Tab model holding a display title, a selection flag that starts false, and an optional
 * ShortVideoCategory that stays null until setSection is called.
 */
package com.tencent.livemaster.business.discovery.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

public class SectionTab extends PageKeyParams {
    private ShortVideoCategory section;
    public String title;
    public boolean selected = false;

    public SectionTab(String title) {
        super();
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ShortVideoCategory getSection() {
        return section;
    }

    public void setSection(ShortVideoCategory section) {
        this.section = section;
    }
}
