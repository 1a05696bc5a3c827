/*
 * Maps popup ids to their views so that a popup can be looked up by id alone.
 */
package com.tencent.livemaster.business.popup.center;

public interface PopupRegistry {

    void register(String id, PopupView popupView);

    void unregister(String id);

    PopupView find(String id);

}
