/*
 * Owns a chat floating view and a signal panel, both built on the application context, and tracks
 * GameToggle bus events to decide whether the panel opens with its floating part visible. start
 * registers that listener and pauses chat. stop resumes chat, unregisters, resets the flag,
 * destroys the float window through ServiceLocator and detaches the panel. show and hide act only
 * when the panel is not already in the requested state.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.content.Context;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.live.game.GameToggle;
import com.tencent.livemaster.business.live.game.floatwindow.ChatFloatingView;
import com.tencent.livemaster.business.live.game.floatwindow.SignalFloatingView;

public class FloatWindowController {

    private String logTag = FloatWindowController.class.getSimpleName();

    private ChatFloatingView floatWindow;
    private SignalFloatingView floatPanel;

    /**
     * Latest GameToggle value, handed to floatPanel.show; it is false until the first event
     * arrives and again after stop.
     */
    private boolean isFloatingVisible;

    private EventListener<GameToggle> gameStateListener = new EventListener<GameToggle>() {
        @Override
        public void onEvent(GameToggle toggle) {
            isFloatingVisible = toggle.enabled;
        }
    };

    public FloatWindowController(Context context) {
        floatWindow = new ChatFloatingView(CustomApplication.getInstance());
        // The panel receives floatWindow, so both work on the same chat view instance.
        floatPanel = new SignalFloatingView(CustomApplication.getInstance(), floatWindow);
    }

    public void start() {
        EventBus.getInstance().register(GameToggle.class, gameStateListener);
        floatWindow.pauseChat();
    }

    public void stop() {
        floatWindow.resumeChat();

        EventBus.getInstance().unregister(GameToggle.class, gameStateListener);
        isFloatingVisible = false;

        ServiceLocator.getFloatWindowControl().destroyFloatWindow();
        hide();
    }

    public void show() {
        if (!floatPanel.isShowing()) {
            floatPanel.show(isFloatingVisible);
        }
    }

    public void hide() {
        if (floatPanel.isShowing()) {
            floatPanel.detach();
        }
    }
}
