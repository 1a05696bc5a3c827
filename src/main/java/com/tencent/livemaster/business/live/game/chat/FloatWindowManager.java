/*
 * Shows and hides a camera floating view built on the application context, and announces each open
 * or close by posting a GameSwitch event on the EventBus. The constructor creates the view and
 * registers for foreground and background changes. The latest of those changes only decides how a
 * failed open is reported. startFloatWindow toggles between tryOpenCamera and closeCamera.
 * destroyFloatWindow hides the view without posting any event and releases its camera, but keeps
 * the view object.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.widget.Toast;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.live.game.GameSwitch;
import com.tencent.livemaster.business.live.game.floatwindow.CameraFloatingView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class FloatWindowManager implements AppStateListener, FloatWindowControl {

    private String logTag = FloatWindowManager.class.getSimpleName();

    private CameraFloatingView floatWindow;
    /**
     * Set only by onAppStateChange and false until the first callback arrives; it is read only
     * when opening the view fails.
     */
    private boolean appInBackground;

    public FloatWindowManager() {
        floatWindow = new CameraFloatingView(CustomApplication.getInstance());
        AppStateManager.getInstance().addListener(this);
    }

    // 切换悬浮窗
    @Override
    public void startFloatWindow() {
        // The toggle follows the view's current state, so two quick calls open and then close it.
        if (floatWindow.isShowing()) {
            closeCamera();
        } else {
            tryOpenCamera();
        }
    }

    public void tryOpenCamera() {
        // Returns early so a repeated open posts no extra enabled GameSwitch.
        if (floatWindow.isShowing()) {
            return;
        }

        boolean show = floatWindow.show();
        // Only a successful show posts enabled=true. A failed show posts nothing and only shows
        // the failure message.
        if (show) {
            GameSwitch gameSwitchGame = new GameSwitch();
            gameSwitchGame.enabled = true;
            EventBus.getInstance().post(gameSwitchGame);

        } else if (appInBackground) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_GAME_LIVE_CAMERA_OPEN_FAILED_TOAST)).show();
        } else {
            Toast.makeText(CustomApplication.getInstance(), LanguageHelper.getString(R.string.ID_GAME_LIVE_CAMERA_OPEN_FAILED_TOAST), Toast.LENGTH_LONG).show();
        }
    }

    public void closeCamera() {
        // Hiding and the disabled GameSwitch happen only if the view was showing, so listeners
        // never get a disable without an earlier visible state.
        if (floatWindow.isShowing()) {
            floatWindow.hide();

            GameSwitch gameSwitch = new GameSwitch();
            gameSwitch.enabled = false;
            EventBus.getInstance().post(gameSwitch);
        }
    }

    // 销毁悬浮窗
    @Override
    public void destroyFloatWindow() {
        // Unlike closeCamera, this posts no GameSwitch. releaseCamera runs even when the view was
        // already hidden.
        if (floatWindow.isShowing()){
            floatWindow.hide();
        }
        floatWindow.releaseCamera();
    }

    @Override
    public boolean isFloatShowing() {
        return floatWindow == null ? false : floatWindow.isShowing();
    }

    @Override
    public void onAppStateChange(boolean inBackGround) {
        appInBackground = inBackGround;
    }


}
