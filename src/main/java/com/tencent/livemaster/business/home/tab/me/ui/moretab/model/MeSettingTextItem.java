/*
 * Plain text row model whose three constructors forward unchanged to MeSettingItem; only the
 * five-argument form lets MeSettingTextItemView show the arrow.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.model;

public class MeSettingTextItem extends MeSettingItem  {

    public MeSettingTextItem(int iconResId, String name, String subtitle) {
        super(iconResId, name, subtitle);
    }

    public MeSettingTextItem(int iconResId, String name, String subtitle, String tag) {
        super(iconResId, name, subtitle, tag);
    }

    public MeSettingTextItem(int iconResId, String name, String subtitle, String tag, boolean showArrow) {
        super(iconResId, name, subtitle, tag, showArrow);
    }
}
