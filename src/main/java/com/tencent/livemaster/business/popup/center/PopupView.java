/*
 * Lifecycle contract for a popup view hosted in a container; getViewTag lets callers pick out
 * popups by kind.
 */
package com.tencent.livemaster.business.popup.center;

public interface PopupView {
    void show();

    void bindContainer(PopupContainerHolder holder);

    void hide();

    void pause();

    void resume();

    void destroy();

    String getViewTag();
}
