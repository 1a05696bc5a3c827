/*
 * HashMap-backed registry: registering an existing id replaces its view, and find returns null for
 * an unknown or unregistered id.
 */
package com.tencent.livemaster.business.popup.center;

import java.util.HashMap;

public class PopupRegistryImpl implements PopupRegistry {
    private HashMap<String, PopupView> popups = new HashMap<>();

    @Override
    public void register(String id, PopupView popupView) {
        popups.put(id, popupView);
    }

    @Override
    public void unregister(String id) {
        popups.remove(id);
    }

    @Override
    public PopupView find(String id) {
        return popups.get(id);
    }
}
