/*
 * Row model for the Me settings list. It carries the display fields shared by every row kind plus
 * warning, red-dot and arrow flags. View holders read iconResId, name, tag and the flags in their
 * resetView methods and set the tag on the row view.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.livemaster.business.messagepage.item.ListItemState;

public class MeSettingItem extends PageKeyParams {

    private boolean warning = false;
    /**
     * Null means no badge; MeSettingTextItemView then hides both the dot and the count.
     */
    private ListItemState redDotInfo;
    /**
     * Only the five-argument constructor sets this, and it has no setter, so it is fixed after
     * construction.
     */
    private boolean showArrow = false;

    public String name;
    public String subtitle;
    public int iconResId;
    public String tag;

    public MeSettingItem(int iconResId, String name, String subtitle) {
        super();
        this.name = name;
        this.iconResId = iconResId;
        this.subtitle = subtitle;
    }

    public MeSettingItem(int iconResId, String name, String subtitle, String tag) {
        super();
        this.name = name;
        this.iconResId = iconResId;
        this.subtitle = subtitle;
        this.tag = tag;
    }

    public MeSettingItem(int iconResId, String name, String subtitle, String tag, boolean showArrow) {
        super();
        this.name = name;
        this.iconResId = iconResId;
        this.subtitle = subtitle;
        this.tag = tag;
        this.showArrow = showArrow;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }

    public ListItemState getRedDotInfo() {
        return redDotInfo;
    }

    public void setRedDotInfo(ListItemState redDotInfo) {
        this.redDotInfo = redDotInfo;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}
