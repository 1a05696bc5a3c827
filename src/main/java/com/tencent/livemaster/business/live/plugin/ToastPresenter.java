/*
 * Shows player events as toasts: a state id is looked up as a localized string and shown as an
 * error toast, plain messages appear as warning toasts, and errors appear as error toasts.
 */
package com.tencent.livemaster.business.live.plugin;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.playerevents.PlayerEventListener;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class ToastPresenter implements PlayerEventListener {
    @Override
    public void onStateChanged(int stateId) {
        onError(LanguageHelper.getString(stateId));
    }

    @Override
    public void onMessage(String message) {
        ToastBuilder.warning(message).show();
    }

    @Override
    public void onError(String error) {
        ToastBuilder.error(error).show();
    }
}
