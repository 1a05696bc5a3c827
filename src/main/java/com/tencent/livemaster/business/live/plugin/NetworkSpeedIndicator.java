/*
 * Shows the live push bitrate as a KB/s label with a low, normal or high icon and color. bind
 * hides the view, sets the thresholds from the push config and subscribes to three events: bitrate
 * stats update the label, some player states force a zero reading, and room events carrying a new
 * config reset the thresholds. The view stays invisible until a positive bitrate or one of those
 * states arrives, and unbind unsubscribes all three listeners.
 */
package com.tencent.livemaster.business.live.plugin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.live.config.PushStreamConfig;
import com.tencent.ibg.voov.livecore.live.media.StatHolder;
import com.tencent.ibg.voov.livecore.live.media.ValueHolder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.game.controller.RoomEventHolder;

public class NetworkSpeedIndicator {
    private int lowThreshold;
    private int highThreshold;

    private View container;
    private ImageView icon;
    private TextView label;

    public NetworkSpeedIndicator(View container) {
        this.container = container;
        icon = container.findViewById(R.id.live_room_speed_img);
        label = container.findViewById(R.id.live_room_speed_tv);
    }

    /**
     * speed is divided by 8 for the label, so a value of 1000 shows "125 KB/s". Below lowThreshold
     * is low, below highThreshold is normal, and anything else is high.
     */
    private void showSpeed(int speed) {
        label.setText((speed / 8) + " KB/s");
        if (speed < lowThreshold) {
            icon.setImageResource(R.drawable.speed_test_low);
            label.setTextColor(LanguageHelper.getColor(R.color.network_speed_low));
        } else if (speed < highThreshold) {
            icon.setImageResource(R.drawable.speed_test_normal);
            label.setTextColor(LanguageHelper.getColor(R.color.network_speed_normal));
        } else {
            icon.setImageResource(R.drawable.speed_test_high);
            label.setTextColor(LanguageHelper.getColor(R.color.network_speed_high));
        }
    }

    /**
     * The high threshold sits halfway between min and max and the low one a quarter of the way,
     * with integer division. For the defaults 150 and 1800: high = 1650 / 2 + 150 = 975 and low =
     * 1650 / 4 + 150 = 562.
     */
    private void setThresholds(int low, int high) {
        highThreshold = (high - low) / 2 + low;
        lowThreshold = (high - low) / 4 + low;
    }

    public void bind(PushStreamConfig config) {
        // Kept INVISIBLE, not GONE, so the layout space is still reserved until the first reading
        // makes it visible.
        container.setVisibility(View.INVISIBLE);
        applyThresholds(config);

        EventBus.getInstance().register(StatHolder.class, bitrateListener);
        EventBus.getInstance().register(RoomEventHolder.RoomEventPayload.class, gameListener);
        EventBus.getInstance().register(ValueHolder.class, stateListener);
    }

    /**
     * A null config falls back to 150 and 1800; otherwise both bounds come from the config's video
     * bitrate limits.
     */
    private void applyThresholds(PushStreamConfig config) {
        int min = 150;
        int max = 1800;
        if (config != null) {
            max = config.getVideoMaxBitrate();
            min = config.getVideoMinBitrate();
        }
        setThresholds(min, max);
    }

    public void unbind() {
        EventBus.getInstance().unregister(StatHolder.class, bitrateListener);
        EventBus.getInstance().unregister(RoomEventHolder.RoomEventPayload.class, gameListener);
        EventBus.getInstance().unregister(ValueHolder.class, stateListener);
    }

    private EventListener<StatHolder> bitrateListener = new EventListener<StatHolder>() {
        @Override
        public void onEvent(StatHolder holder) {
            // The label is updated even for a zero count, but only a positive count makes the view
            // visible.
            showSpeed(holder.count);
            if (holder.count > 0 && container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        }
    };

    private EventListener<ValueHolder> stateListener = new EventListener<ValueHolder>() {
        @Override
        public void onEvent(ValueHolder holder) {
            // Each of these three state values shows a zero reading and makes the view visible;
            // any other value is ignored.
            switch (holder.value) {
                case 2007:
                case 4003:
                case 4004:
                    showSpeed(0);
                    if (container.getVisibility() != View.VISIBLE) {
                        container.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    private EventListener<RoomEventHolder.RoomEventPayload> gameListener = new EventListener<RoomEventHolder.RoomEventPayload>() {
        @Override
        public void onEvent(RoomEventHolder.RoomEventPayload payload) {
            // The event's payload is used as the new push config; if it is null, applyThresholds
            // falls back to the defaults.
            PushStreamConfig config = payload.payload;
            applyThresholds(config);
        }
    };
}
