/*
 * Empty toggle row model; its protected constructor blanks icon, name and subtitle.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.model;

public class MeSettingToggleItem extends MeSettingItem {

    protected MeSettingToggleItem() {
        super(0, null, null);
    }
}
