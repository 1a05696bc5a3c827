/*
 * Empty image row model; its protected constructor blanks icon, name and subtitle.
 */
package com.tencent.livemaster.business.home.tab.me.ui.moretab.model;

public class MeSettingImageItem extends MeSettingItem  {

    protected MeSettingImageItem() {
        super(0, null, null);
    }
}
