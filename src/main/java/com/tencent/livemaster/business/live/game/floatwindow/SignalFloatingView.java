/*
 * Floating signal button near the top-left that opens a menu to pause the stream, switch the
 * camera overlay, and show or hide the given chat window. show attaches it, shows a one-time tip
 * tracked by a stored boolean, and syncs the three menu icons. It also subscribes to GameToggle
 * events. detach hides the chat window, detaches this one and unsubscribes. Only the signal icon
 * drives dragging, and dragging hides the tip.
 */
package com.tencent.livemaster.business.live.game.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.game.GameToggle;

public class SignalFloatingView extends BaseFloatingView implements View.OnClickListener {
    private ChatFloatingView chatWindow;

    private ImageView signalIcon;
    private LinearLayout menuLayout;
    private ImageView pauseButton;
    private ImageView cameraButton;
    private ImageView closeChatButton;
    private LinearLayout tipLayout;

    private boolean showing;
    private boolean paused;

    public SignalFloatingView(Context context, ChatFloatingView chatWindow) {
        super(context);

        layoutParams.x = LanguageHelper.getDimension(R.dimen.dimen_4a);
        layoutParams.y = LanguageHelper.getDimension(R.dimen.dimen_84a);

        inflate(context, R.layout.layout_game_live_signal, this);
        signalIcon = this.findViewById(R.id.signal);
        menuLayout = this.findViewById(R.id.game_live_floating_menu);
        pauseButton = this.findViewById(R.id.btn_paused);
        cameraButton = this.findViewById(R.id.btn_camera);
        closeChatButton = this.findViewById(R.id.btn_close_chat);
        tipLayout = this.findViewById(R.id.tip_layout);

        tipLayout.setOnClickListener(this);
        signalIcon.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        closeChatButton.setOnClickListener(this);
        signalIcon.setOnTouchListener(this);

        this.chatWindow = chatWindow;
    }

    /**
     * Calling show while already showing skips the window add but still re-syncs the icons and
     * calls register again.
     */
    public void show(boolean paused) {
        if (!showing) {
            super.addToWindow(this);
        }

        showing = true;

        // The flag is written right after the tip is made visible, so the tip appears on the first
        // show only.
        if (shouldShowTip()) {
            tipLayout.setVisibility(View.VISIBLE);
            markTipShown();
        }

        this.paused = paused;
        updatePauseIcon(paused);
        // The camera icon shows the no-camera image while the camera float window is not showing.
        updateCameraIcon(!ServiceLocator.getFloatWindowControl().isFloatShowing());
        updateChatIcon();

        EventBus.getInstance().register(GameToggle.class, statusListener);
    }

    @Override
    protected void onDragStarted() {
        super.onDragStarted();
        hideTip();
    }

    public void detach() {
        // The chat window is hidden first so it does not stay on screen once the signal window is
        // gone.
        chatWindow.hideWindow();
        if (showing) {
            super.removeFromWindow();
        }
        showing = false;

        EventBus.getInstance().unregister(GameToggle.class, statusListener);
    }

    public boolean isShowing() {
        return showing;
    }

    private void showMenu() {
        menuLayout.setVisibility(View.VISIBLE);
    }

    private void hideMenu() {
        // isShown is also false when this view or an ancestor is hidden, so the menu checks its
        // effective visibility, not only its own setting.
        if (menuLayout.isShown()) {
            menuLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every menu action closes the menu afterwards; tapping the signal icon opens or closes it
        // and dismisses the tip.
        switch (v.getId()) {
            case R.id.tip_layout:
                hideTip();
                break;
            case R.id.signal:
                toggleMenu();
                hideTip();
                break;
            case R.id.btn_paused:
                togglePause();
                hideMenu();
                break;
            case R.id.btn_camera:
                switchCamera();
                hideMenu();
                break;
            case R.id.btn_close_chat:
                toggleChat();
                hideMenu();
                break;
            default:
                break;
        }
    }

    /**
     * startFloatWindow is called on every tap; the icon is then re-read from isFloatShowing, so it
     * shows whatever state that call leaves.
     */
    private void switchCamera() {
        ServiceLocator.getFloatWindowControl().startFloatWindow();
        updateCameraIcon(!ServiceLocator.getFloatWindowControl().isFloatShowing());
    }

    private void updateCameraIcon(boolean disableCamera) {
        if (disableCamera) {
            cameraButton.setImageResource(R.drawable.icon_com_nocamera_nor);
        } else {
            cameraButton.setImageResource(R.drawable.icon_com_camera_nor);
        }
    }

    /**
     * While registered, every GameToggle event sets the pause flag and icon, so this menu follows
     * pause changes made anywhere.
     */
    private EventListener<GameToggle> statusListener =  new EventListener<GameToggle>() {
        @Override
        public void onEvent(GameToggle event) {
            paused = event.enabled;
            updatePauseIcon(paused);
        }
    };

    /**
     * Flips the flag, updates the icon, shows a long toast for the new state, then posts an event
     * whose enabled equals paused, so true means paused.
     */
    private void togglePause() {

        paused = !paused;
        updatePauseIcon(paused);

        if (paused) {
            Toast.makeText(context, LanguageHelper.getString(R.string.ID_GAME_LIVE_TOAST_PAUSING), Toast.LENGTH_LONG).show();
        }else {
            Toast.makeText(context, LanguageHelper.getString(R.string.ID_GAME_LIVE_TOAST_LIVING), Toast.LENGTH_LONG).show();
        }

        GameToggle event = new GameToggle();
        event.enabled = paused;
        EventBus.getInstance().post(event);
    }

    /**
     * Paused shows the play image and live shows pause, so the button shows what a tap will do.
     */
    private void updatePauseIcon(boolean paused) {
        if (paused) {
            pauseButton.setImageResource(R.drawable.icon_com_play_nor);
        } else {
            pauseButton.setImageResource(R.drawable.icon_com_pause_nor);
        }
    }


    /**
     * The icon is re-read from chatWindow.isShowing after the toggle, so it matches the new state.
     */
    private void toggleChat() {
        if (chatWindow != null) chatWindow.toggleWindow();
        updateChatIcon();
    }
    private void updateChatIcon() {
        if (chatWindow != null) {
            if (!chatWindow.isShowing()) {
                closeChatButton.setImageResource(R.drawable.btn_game_com_chat_nor);
            } else {
                closeChatButton.setImageResource(R.drawable.icon_game_com_nochat_nor);
            }
        }
    }

    private void toggleMenu() {
        if (menuLayout.isShown()) {
            hideMenu();
        } else {
            showMenu();
        }
    }

    private void hideTip() {
        if (tipLayout.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The stored flag defaults to false, so the tip keeps showing until markTipShown writes true.
     */
    private boolean shouldShowTip() {
        return !StoreManager.getBoolean("key_tips_game_signal_shown", false);
    }

    private void markTipShown() {
        StoreManager.putBoolean("key_tips_game_signal_shown", true);
    }
}
