/*
 * Spacer row model whose four fields are values that MeSettingEmptyItemView passes to
 * LanguageHelper for color, height and margins.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.model;

public class MeSettingSpacerItem extends MeSettingItem {

    public int backgroundColor;
    public int height;
    public int leftMargin;
    public int rightMargin;

    /**
     * Blanks the inherited icon, name and subtitle.
     */
    private MeSettingSpacerItem() {
        super(0, null, null);
    }

    public MeSettingSpacerItem(int backgroundColor, int height, int leftMargin, int rightMargin) {
        this();
        this.backgroundColor = backgroundColor;
        this.height = height;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
    }
}
