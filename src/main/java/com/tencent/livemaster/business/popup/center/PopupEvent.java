/*
 * Message for PopupCenter: type 0 shown, 1 dismissed, 2 error; tag holds the popup id.
 */
package com.tencent.livemaster.business.popup.center;

public class PopupEvent {
    public int type;
    public String tag;
}
