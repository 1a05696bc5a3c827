/*
 * Lists private-chat sessions with one row layout, opening the conversation on tap and offering
 * deletion on long-press. On confirm, the long-press dialog shows the refresh spinner and calls
 * queryCount for that chatter. On success the item is removed locally, and if the list is then
 * empty a new chat list is requested with deleteCallback as the receiver. Every request is tagged
 * with this adapter, so onRelease can cancel whatever is still outstanding.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.ChatListCallback;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMessageService.CountCallback;
import com.tencent.livemaster.business.messagepage.item.ChatListItem;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class PrivateListAdapter extends BaseLiveAdapter {

    private BaseListTimeStampParams params;
    /**
     * Receives the chat-list reload that runs when a deletion empties the list; set it through
     * setDeleteCallback before any deletion can happen.
     */
    private ChatListCallback deleteCallback;
    /**
     * Spinner shown while a deletion request is in flight and hidden on both success and error.
     */
    private VOOVSwipeRefreshLayout refreshLayout;

    public PrivateListAdapter(VOOVSwipeRefreshLayout refreshLayout, Context context) {
        super(context);
        this.refreshLayout = refreshLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivateMessageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_private_list_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivateMessageViewHolder viewHolder = (PrivateMessageViewHolder) holder;
        viewHolder.bindData(getItem(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatListItem item = (ChatListItem) getItem(position);
                String nick = "";
                String logo = "";
                // Chatter info can be absent, and the activity then gets empty nickname and logo
                // strings.
                if (item.getChatterInfo() != null) {  //用户信息
                    nick = item.getChatterInfo().nickname;
                    logo = item.getChatterInfo().headKey;
                }
                MessageDialogueActivity.jumpToActivity(context, item.getChatterUid(), logo, nick);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new MaterialDialog.Builder(context)
                        .title(R.string.ID_COMMON_DIALOG_WORNING)
                        .content(LanguageHelper.getString(R.string.ID_VISITEDRECORD_HISTORY_DELETE_MESSAGE))
                        .positiveText(R.string.ID_VISITEDRECORD_DELETE)
                        .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The position is read again at confirm time because rows may have
                                // moved or been removed while the dialog was open; NO_POSITION
                                // means the row is no longer bound, so nothing is done.
                                final int current = viewHolder.getAdapterPosition();
                                if (current == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                refreshLayout.setRefreshing(true);
                                // The item object is captured now, so the later asynchronous
                                // callback can remove it by identity even if indices shift in the
                                // meantime.
                                final ChatListItem item = (ChatListItem) getItem(current);
                                //清空单个私信沟通框信息
                                ServiceLocator.getPrivateMessageService().queryCount(RequestTag.fromObject(PrivateListAdapter.this), item.getChatterUid(), new CountCallback() {
                                    @Override
                                    public void onCount(int totalunreadCount) {
                                        // Removal is by object, not index; if the item was already
                                        // removed by a refresh, this changes nothing.
                                        items.remove(item);
                                        notifyDataSetChanged();
                                        refreshLayout.setRefreshing(false);
                                        // For example, deleting the only remaining session leaves
                                        // size 0, which triggers a chat-list query whose result is
                                        // delivered to deleteCallback.
                                        if (items.size() == 0) {
                                            ServiceLocator.getPrivateMessageService().queryChatList(
                                                    RequestTag.fromObject(PrivateListAdapter.this), 0, "", 0, deleteCallback);
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // On failure the list is left unchanged; only the spinner
                                        // stops and an error toast appears.
                                        refreshLayout.setRefreshing(false);
                                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED))
                                                .show();
                                    }
                                });

                            }
                        }).show();
                // Returning true consumes the long-press, so the click listener does not also open
                // the conversation.
                return true;
            }
        });
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Cancels requests tagged with this adapter, the same tag used for queryCount and
        // queryChatList, so their callbacks do not reach a released adapter.
        ServiceLocator.getPrivateMessageService().cancelByTag(RequestTag.fromObject(this));
    }

    public void setParams(BaseListTimeStampParams params) {
        this.params = params;
    }

    public void setDeleteCallback(ChatListCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }
}
