/*
 * Adapter for the live room chat list: every row is inflated from one layout and bound through
 * TextMessageViewHolder, so each stored item is cast to GiftHummerItem. addItem caps the list so
 * the oldest messages drop off the top.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.ChatMessageBinder;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.TextMessageViewHolder;

/**
 * 直播间聊天室信息将通过此 Adapter 展示
 *
 */
public class ChatListAdapter extends BaseLiveAdapter {

    public ChatListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatMessageBinder binder = (ChatMessageBinder)holder;
        binder.bind((GiftHummerItem) items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.plugin_item_chat_list_normal, parent, false);
        return new TextMessageViewHolder(view);
    }

    public void addItem(GiftHummerItem item, boolean notify) {
        // Once 100 entries are held, the oldest is removed before the new one is appended, so the
        // list never exceeds 100 rows.
        if (99 < items.size()) {
            items.remove(0);
        }

        if (notify) {
            // With notify set, the single-argument addItem inherited from the base adapter adds
            // the item; otherwise it is appended to items directly.
            addItem(item);
        } else {
            items.add(item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
