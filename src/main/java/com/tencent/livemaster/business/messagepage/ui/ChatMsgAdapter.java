/*
 * Shows a chat conversation in a RecyclerView, with one row layout for messages where isSelf() is
 * true and another for all other messages. getItemViewType maps each PrivateMessage to type 0 or
 * 1, onCreateViewHolder inflates the layout for that type, and onBindViewHolder passes the message
 * to the holder through MessageItemBinder. Both holder classes are cast to that interface, so each
 * must implement it.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.messagepage.privatemsg.MessageItemBinder;
import com.tencent.livemaster.business.messagepage.item.CoinViewHolder;
import com.tencent.livemaster.business.messagepage.item.PrivateMessage;
import com.tencent.livemaster.business.messagepage.item.StatusViewHolder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class ChatMsgAdapter extends BaseLiveAdapter {

    public ChatMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        PrivateMessage message = (PrivateMessage) items.get(position);
        // Type 0 is the sender's own layout and 1 is the other party's; onCreateViewHolder must
        // use the same numbers.
        return message.isSelf() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new StatusViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pri_msg_me_layout, parent, false));
            // Every type other than 0 falls through to here, so type 1 gets the other-party
            // layout.
            default:
                return new CoinViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pri_msg_other_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivateMessage item = (PrivateMessage) items.get(position);
        MessageItemBinder viewHolder = (MessageItemBinder) holder;
        viewHolder.bind(item);
    }
}
