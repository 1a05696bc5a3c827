/*
 * Empty header row model; its protected constructor blanks icon, name and subtitle.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.model;

public class MeSettingHeaderItem extends MeSettingItem {

    protected MeSettingHeaderItem() {
        super(0, null, null);
    }
}
