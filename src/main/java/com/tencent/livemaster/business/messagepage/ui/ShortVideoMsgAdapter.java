/*
 * Lists short-video messages and lets a long press delete one. Each row gets a
 * ShortVideoMsgViewHolder bound to the item at its position, plus a long-click listener that asks
 * for confirmation. On confirm, the shared refresh spinner starts and the short-video service is
 * asked to delete the message by id. Success drops the item from the backing list and redraws the
 * list; failure stops the spinner and shows a toast. Requests are tagged with this adapter, so
 * onRelease can cancel any that are still pending.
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
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMessage;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class ShortVideoMsgAdapter extends BaseLiveAdapter {

    /**
     * Shared spinner that is turned on while a delete request runs and turned off in both
     * callbacks.
     */
    private VOOVSwipeRefreshLayout refreshLayout;
    public ShortVideoMsgAdapter(VOOVSwipeRefreshLayout refreshLayout,Context context) {
        super(context);
        this.refreshLayout = refreshLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ShortVideoMsgViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_short_video_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ShortVideoMsgViewHolder viewHolder = (ShortVideoMsgViewHolder) holder;
        // The cast assumes every item in the backing list is a ShortVideoMessage.
        viewHolder.bind((ShortVideoMessage) getItem(position));

        // Deletion picks the item at the holder's current position on confirm and removes that
        // same item on success.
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
                                // The position is read when the user confirms, not at bind time,
                                // because rows may have moved while the dialog was open.
                                // NO_POSITION means the holder is no longer tied to an item, so no
                                // request is sent and the spinner stays off.
                                final int current = viewHolder.getAdapterPosition();
                                if (current == RecyclerView.NO_POSITION) {
                                    return;
                                }
                                // The spinner starts before the request so the list looks busy
                                // until one of the callbacks stops it.
                                refreshLayout.setRefreshing(true);
                                final ShortVideoMessage video = (ShortVideoMessage) getItem(current);
                                ServiceLocator.getShortVideoCommonService().deleteShortVideoMessage(RequestTag.fromObject(ShortVideoMsgAdapter.this), video.getMessageId(),
                                        new ShortVideoRequestApi.StickerCallback() {
                                            @Override
                                            public void onDeleted() {
                                                // Removal is by object rather than index, so it
                                                // still hits the right entry if the list changed
                                                // during the request. notifyDataSetChanged then
                                                // rebinds every row, which also reinstalls the
                                                // listeners.
                                                items.remove(video);
                                                notifyDataSetChanged();
                                                refreshLayout.setRefreshing(false);
                                            }

                                            @Override
                                            public void onFailed(String error) {
                                                refreshLayout.setRefreshing(false);
                                                com.tencent.livemaster.business.widget.toast.ToastBuilder.makeText(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED))
                                                        .show();
                                            }
                                        });
                            }
                        }).show();
                // Returning true consumes the long press, so the row's normal click does not fire
                // as well.
                return true;
            }
        });
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Drops delete requests still tagged with this adapter, so their callbacks do not edit the
        // list or spinner after release.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }
}
