/*
 * Chooses a row layout per chat entry: each entry's rank becomes its view type, and rank 3 gets a
 * gift row while all other ranks get a plain chat row.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.livemaster.R;
import com.tencent.livemaster.live.uikit.plugin.chat.view.chatlist.ChatListAdapter;

public class GameChatListAdapter extends ChatListAdapter{

    public GameChatListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Rank 2 and any unlisted rank, say 0 or 5, take the default branch, so holder is never
        // null when returned.
        switch (viewType){
            case 3:
                holder = new GiftMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_chat_gift_layout,parent,false));
                break;
            case 2:
            default:
                holder = new GameChatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_normal_chat_layout,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry must be a GiftHummerItem, or this cast throws.
        return ((GiftHummerItem) items.get(position)).getRank();
    }
}
