/*
 * Chat list adapter holding up to 100 GiftHummerItem messages, newest last. Each message's getType
 * value selects the row kind, and displayMode picks between two holder families. bigStyle picks
 * the larger layouts in mode 1 and is passed to some holders. Binding goes through the
 * ChatMessageBinder interface. setMessages, addMessage and appendMessages synchronise on the
 * adapter, keep only the newest 100 messages and refresh the whole list; the last two also
 * collapse back-to-back type-5 messages.
 */
package com.tencent.livemaster.live.uikit.plugin.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.ChatMessageBinder;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.GiftMessageViewHolder;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.SystemMessageViewHolder;
import com.tencent.livemaster.live.uikit.plugin.chat.holder.UserMessageViewHolder;
import com.tencent.livemaster.live.uikit.plugin.chat.viewholder.JooxGiftViewHolder;
import com.tencent.livemaster.live.uikit.plugin.chat.viewholder.JooxSystemViewHolder;
import com.tencent.livemaster.live.uikit.plugin.chat.viewholder.JooxUserViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    /**
     * Handed to user-message holders in both display modes.
     */
    private LivePluginHost host;

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<GiftHummerItem> messages = new ArrayList<GiftHummerItem>();

    /**
     * 1 selects the voov holder family and 0 the Joox family; any other value makes
     * onCreateViewHolder throw.
     */
    private int displayMode = 1;
    private boolean bigStyle = false;

    public ChatMessageAdapter(LivePluginHost host, int displayMode) {
        context = host.getHostContext();
        inflater = LayoutInflater.from(context);
        this.host = host;
        this.displayMode = displayMode;
    }

    /**
     * Read only when holders are created, so set it before the list first lays out; holders that
     * already exist keep their layout.
     */
    public void setBigStyle(boolean bigStyle) {
        this.bigStyle = bigStyle;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (displayMode == 1) {
            holder = createVoovViewHolder(parent, viewType);
        } else if (displayMode == 0) {//JOOX的ViewHolder
            holder = createJooxViewHolder(parent, viewType);
        } else {
            throw new RuntimeException("目前支持joox和voov类型，其他类型自行拓展...");
        }

        return holder;
    }

    private ViewHolder createJooxViewHolder(ViewGroup parent, int viewType) {
        android.view.View convertView;
        ViewHolder holder = null;
        // Types 0, 1 and 4 to 8 share the system row, 2 is a user message and 3 a paid gift; any
        // other type, including the -1 from getItemViewType, yields no holder.
        switch (viewType) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                convertView = inflater.inflate(R.layout.joox_chat_item_view, parent, false);
                holder = new JooxSystemViewHolder(convertView, false);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.joox_chat_item_view, parent, false);
                holder = new JooxUserViewHolder(convertView,host,false);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.joox_chat_pay_gift_msg, parent, false);
                holder = new JooxGiftViewHolder(convertView, bigStyle);
                break;
            default:
                break;
        }
        return holder;
    }

    private ViewHolder createVoovViewHolder(ViewGroup parent, int viewType) {
        android.view.View convertView;
        ViewHolder holder = null;
        switch (viewType) {
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // bigStyle picks the big or normal layout for each row kind and is also handed to
                // the holder.
                convertView = bigStyle ? inflater.inflate(R.layout.plugin_view_big_chat_system_msg, parent, false) : inflater.inflate(R.layout.plugin_view_chat_system_msg, parent, false);
                holder = new SystemMessageViewHolder(convertView, bigStyle);
                break;
            case 2:
                convertView = bigStyle ? inflater.inflate(R.layout.plugin_view_big_user_chat_msg, parent, false) : inflater.inflate(R.layout.plugin_view_user_chat_msg, parent, false);
                holder = new UserMessageViewHolder(convertView, host, bigStyle);
                break;
            case 3:
                convertView = bigStyle ? inflater.inflate(R.layout.plugin_view_big_chat_pay_gift_msg, parent, false) : inflater.inflate(R.layout.plugin_view_chat_pay_gift_msg, parent, false);
                holder = new GiftMessageViewHolder(convertView, bigStyle);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders that do not implement ChatMessageBinder are left unbound; a position past the
        // end passes null to bind.
        if (holder instanceof ChatMessageBinder) {
            ((ChatMessageBinder) holder).bind(getMessage(position));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public GiftHummerItem getMessage(int position) {
        if(position < messages.size()) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks a position that has no message.
        GiftHummerItem item = getMessage(position);
        return item != null? item.getType() : -1;
    }

    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    public synchronized void setMessages(Collection<GiftHummerItem> list) {
        messages.clear();
        // Copying into a list lets any Collection be sliced: with 130 items, subList(30, 130)
        // keeps the newest 100.
        if (list.size() > 100) {
            // 只保留最后100条
            List<GiftHummerItem> all = new ArrayList<GiftHummerItem>(list);
            List<GiftHummerItem> subList = all.subList(all.size() - 100, all.size());
            messages.addAll(subList);
        } else {
            messages.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 新增消息
     *
     * @param msg 封装的消息
     */
    public synchronized void addMessage(GiftHummerItem msg) {
        //过滤连续的类型为5的消息
        if (messages.size() > 0 && msg.getType() == 5) {
            // A new type-5 message replaces a type-5 message at the tail instead of stacking on
            // it, so a run of type 5 shows only its latest entry.
            GiftHummerItem tmpItem = messages.get(messages.size() - 1);
            if (tmpItem.getType() == 5) {
                messages.remove(messages.size() - 1);
            }
        }
        // At 100 messages the oldest is dropped before adding, keeping the size at 100; if a
        // type-5 replacement has just shrunk the list to 99, nothing is dropped.
        if (messages.size() + 1 > 100) {
            messages.remove(0);
        }

        messages.add(msg);
        notifyDataSetChanged();
    }

    /**
     * 追加消息到尾部
     *
     * @param list 追加的消息list
     */
    public synchronized void appendMessages(final List<GiftHummerItem> list) {

        //批量添加只过滤连续的类型为5的消息，其他不处理
        if (messages.size() > 0 && list.size() > 0
                && messages.get(messages.size() - 1).getType() == 5
                && list.get(0).getType() == 5) {
            // Only the current tail and the first incoming item are compared, so type-5 runs
            // inside the incoming list remain.
            messages.remove(messages.size() - 1);
        }

        // Old and new messages are merged and the newest 100 kept: 80 existing plus 40 incoming
        // gives 120, so entries 20 to 119 remain.
        LinkedList<GiftHummerItem> tempList = new LinkedList();
        tempList.addAll(messages);
        tempList.addAll(list);

        messages.clear();
        if (tempList.size() > 100) {
            messages.addAll(tempList.subList(tempList.size() - 100, tempList.size()));
        } else {
            messages.addAll(tempList);
        }

        notifyDataSetChanged();
    }

    /**
     * 置换成一个新的Context
     */
    public void setContext(Context context) {
        // Only the field changes; the inflater built in the constructor keeps its original
        // context.
        this.context = context;
    }

}
