/*
 * Mutable pair of a display title and a ListItemState session. The constructor goes through the
 * setters, so any logic added to them also runs at construction.
 */
package com.tencent.livemaster.business.messagepage.ui;

import com.tencent.livemaster.business.messagepage.item.ListItemState;

public class MsgSessionItem {
    private String title;
    private ListItemState session;

    public MsgSessionItem(String title,ListItemState session){
        setTitle(title);
        setSession(session);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ListItemState getSession() {
        return session;
    }

    public void setSession(ListItemState session) {
        this.session = session;
    }
}
