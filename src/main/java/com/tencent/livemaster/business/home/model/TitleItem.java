/*
 * Heading row for the home list that holds only the title string given at construction.
 */
package com.tencent.livemaster.business.home.model;

import com.tencent.ibg.voov.livecore.base.PageKeyParams;

/**
 * Description : 主页标题<br>
 */
public class TitleItem extends PageKeyParams{
    private String title;

    public TitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
