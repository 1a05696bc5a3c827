/*
 * Runs the chat board and normal-gift display over a live view, both kept hidden or disabled until
 * a ChatFlag event turns them on. start creates and starts both plugins on the given host and then
 * subscribes to ChatFlag, and every event sets gift enabling and chat visibility to the same flag.
 * stop releases both plugins and unsubscribes.
 */
package com.tencent.livemaster.business.live.plugin;

import android.widget.LinearLayout;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardPlugin;
import com.tencent.livemaster.live.uikit.plugin.chat.ChatBoardRecyclerView;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatFlag;
import com.tencent.livemaster.live.uikit.plugin.normalgift.NormalGiftPlugin;

public class LiveOverlayPlugin {

    private ChatBoardPlugin chatPlugin;
    private NormalGiftPlugin giftPlugin;

    private EventListener<ChatFlag> eventListener = new EventListener<ChatFlag>() {
        @Override
        public void onEvent(ChatFlag event) {
            // A null event changes nothing. Each plugin is checked for null because events can
            // arrive before start has created them.
            if (event != null) {
                if (giftPlugin != null) {
                    giftPlugin.setEnabled(event.enabled);
                }
                if(chatPlugin != null){
                	chatPlugin.setVisible(event.enabled);
                }
            }
        }
    };

    /**
     * Does nothing when the host is missing or no longer alive; in that case nothing is
     * subscribed, and stop only unregisters a listener that was never added.
     */
    public void start(ChatBoardRecyclerView chatRecyclerView, LinearLayout giftLayout, LivePluginHost pluginHost, long anchorId, long roomId, long roomUserInfoId) {
        if (pluginHost == null || !pluginHost.isAlive()) {
            return;
        }
        giftPlugin = new NormalGiftPlugin();
        // Disabled before init, so no gift is displayed until a ChatFlag event enables it.
        giftPlugin.setEnabled(false);
        giftPlugin.init(pluginHost, giftLayout, 2);

        chatPlugin = new ChatBoardPlugin();
        chatPlugin.start(pluginHost, chatRecyclerView, true, anchorId, roomId, roomUserInfoId);
        // The chat board starts hidden for the same reason; both become visible together on the
        // first ChatFlag with enabled set.
        chatPlugin.setVisible(false);

        EventBus.getInstance().register(ChatFlag.class, eventListener);
    }

    public void stop() {
        if (giftPlugin != null) {
            giftPlugin.release();
        }
        if (chatPlugin != null) {
            chatPlugin.stop();
        }
        EventBus.getInstance().unregister(ChatFlag.class, eventListener);
    }
}
