/*
 * Drives the pause and resume capture button. A click flips paused, broadcasts it as a GameToggle
 * on the EventBus and redraws. A registered listener takes GameToggle events from elsewhere so the
 * button follows them. register must be called before clicks and events are handled, and
 * unregister removes the event listener but leaves the click listener.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.game.GameToggle;
import com.tencent.livemaster.business.tips.display.ArrowDirections;

/**
 * 暂停抓拍的的控制器
 */
public class PauseCaptureController implements View.OnClickListener {
    private View rootView;
    private TextView captureText;
    private ImageView captureIcon;
    /**
     * True shows the start-capture icon and text; false shows the pause ones.
     */
    private boolean paused;
    /**
     * Takes the state straight from the event, so a GameToggle from any source overrides the last
     * local click.
     */
    private EventListener<GameToggle> eventListener = new EventListener<GameToggle>() {
        @Override
        public void onEvent(GameToggle data) {
            paused = data.enabled;
            updateState();
        }
    };

    public PauseCaptureController(View rootView) {
        this.rootView = rootView;
        captureText = rootView.findViewById(R.id.game_live_pause_capture_tv);
        captureIcon = rootView.findViewById(R.id.game_live_room_pause_img);
    }

    public void register() {
        rootView.setOnClickListener(this);
        EventBus.getInstance().register(GameToggle.class, eventListener);
    }

    public void unregister() {
        EventBus.getInstance().unregister(GameToggle.class, eventListener);
    }

    @Override
    public void onClick(View v) {
        paused = !paused;
        GameToggle payload = new GameToggle();
        payload.enabled = paused;
        EventBus.getInstance().post(payload);

        ArrowDirections.Direction direction = new ArrowDirections.Direction();
        // A Direction with value 3 is also posted on every click, after the toggle.
        direction.value = 3;
        EventBus.getInstance().post(direction);

        updateState();
    }

    private void updateState() {
        if (paused) {
            captureIcon.setImageResource(R.drawable.game_live_room_start);
            captureText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_BTN_START_CAPTURE));
        } else {
            captureIcon.setImageResource(R.drawable.game_live_room_pause);
            captureText.setText(LanguageHelper.getString(R.string.ID_GAME_LIVE_BTN_PAUSE_CAPTURE));
        }
    }
}
