/*
 * Floating chat overlay near the top-left that inflates the chat layout into itself and passes
 * itself to a FloatingChatPresenter and a GameChatPanel. showWindow, hideWindow and toggleWindow
 * attach and detach it. A showing flag guards them so the base add and remove run only on a real
 * change. Each click on the chat area flips the paused flag, either hiding chat through the
 * presenter and showing the panel, or the reverse.
 */
package com.tencent.livemaster.business.live.game.floatwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.game.chat.FloatingChatPresenter;
import com.tencent.livemaster.business.live.game.chat.GameChatPanel;

public class ChatFloatingView extends BaseFloatingView implements View.OnClickListener {

    private static final String LOG_TAG = ChatFloatingView.class.getSimpleName();

    private RelativeLayout chatLayout;
    private ImageView moreButton;
    private GameChatPanel overlayController;
    private FloatingChatPresenter chatController;

    /**
     * showing mirrors whether the window is attached; paused flips on each chat-area click and
     * starts false.
     */
    private boolean showing;
    private boolean paused;

    public ChatFloatingView(Context context) {
        super(context);

        layoutParams.x = LanguageHelper.getDimension(R.dimen.dimen_4a);
        layoutParams.y = LanguageHelper.getDimension(R.dimen.dimen_8a);

        inflate(context, R.layout.layout_game_live_chat, this);
        setOnTouchListener(this);

        chatController = new FloatingChatPresenter(this);
        overlayController = new GameChatPanel(this);
        chatLayout = this.findViewById(R.id.sample_chat_layout);
        moreButton = this.findViewById(R.id.game_live_floating_chat_more_btn);
        // The chat area also uses the base onTouch, and that handler always moves this window's
        // layoutParams, so a drag starting on the chat area moves the whole window.
        chatLayout.setOnTouchListener(this);
        chatLayout.setOnClickListener(this);
    }

    /**
     * Subscribes both controllers to their events; resumeChat undoes this and also detaches the
     * window.
     */
    public void pauseChat() {
        chatController.register();
        overlayController.registerEvents();
    }

    public void resumeChat() {
        chatController.unregister();
        overlayController.unregisterEvents();
        hideWindow();
    }

    public void showWindow() {
        // The flag keeps a second call from adding a view that is already attached.
        if (!showing) {
            super.addToWindow(this);
        }
        showing = true;
    }

    public void hideWindow() {
        if (showing) {
            super.removeFromWindow();
        }
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void toggleWindow() {
        if (isShowing()) {
            hideWindow();
        } else {
            showWindow();
        }
    }

    @Override
    public void onClick(View v) {
        paused = !paused;
        if (paused) {
            chatController.setHidden(true);
            overlayController.show();
        } else {
            chatController.setHidden(false);
            overlayController.hide();
        }
    }
}
