/*
 * Immutable popup entry pairing a PopupView with a type and priority, with an id made from the
 * current millisecond time followed by a random int from RandomUtil; isValid returns true for
 * every record.
 */
package com.tencent.livemaster.business.popup.model;

import com.tencent.ibg.voov.livecore.qtx.utils.RandomUtil;
import com.tencent.livemaster.business.popup.center.PopupView;

public class PopupRecord {
    private String id;
    private int priority;
    private int popupType;
    private PopupView popup;

    public PopupRecord(int popupType, int priority, PopupView popup) {
        this.priority = priority;
        this.popupType = popupType;
        this.popup = popup;
        // The two numbers are joined as digits with no separator, so time 5000 and random 42 give
        // "500042".
        id = "" + System.currentTimeMillis() + RandomUtil.nextRandomInt(1000000);
    }

    public boolean isValid() {
        return true;
    }

    public int getPriority() {
        return priority;
    }

    public int getPopupType() {
        return popupType;
    }

    public String getId() {
        return id;
    }

    public PopupView getPopup() {
        return popup;
    }
}
