/*
 * Binds SysMsgInfo rows from the base adapter's items list and handles the two gestures on each
 * row. A click sends a mark call through the system message service for rows whose isRead() is
 * true, hiding the red dot before the reply, then runs the row's action and reports the click to
 * analytics. A long click asks for confirmation, deletes the message, removes the row and fetches
 * messages to add to the list, driving the shared swipe layout's spinner and load-more flag. Every
 * service request is tagged with this adapter, so onRelease can cancel them together.
 */
package com.tencent.livemaster.business.sysmsg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.sysmsg.model.SysMsgInfo;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.sysmsg.SysMsgApi;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SysMsgListAdapter extends BaseLiveAdapter {

    /**
     * When set, the red dot is hidden after each bind, overriding what bind chose; click handling
     * still follows isRead().
     */
    private boolean hideRedDot;
    private Context context;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;

    public SysMsgListAdapter(VOOVSwipeRefreshLayout swipeRefreshLayout, Context context) {
        super(context);
        this.context = context;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_sys_msg_layout, viewGroup, false);
        return new SysMsgViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Items are cast to SysMsgInfo, so the base list must hold only that type.
        final SysMsgInfo info = (SysMsgInfo) items.get(i);
        ((SysMsgViewHolder) holder).bind(context, info);
        if (hideRedDot) {
            ((SysMsgViewHolder) holder).setRedDotVisible(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only rows whose isRead() is true send the mark call, and the dot is hidden
                // first, so the row changes before the server answers.
                if (info.isRead()) {
                    ((SysMsgViewHolder) holder).setRedDotVisible(false);
                    ServiceLocator.getSimpleSystemMessageService().maskSingleMsgRead(RequestTag.fromObject(SysMsgListAdapter.this), info.getMsgId(), new SysMsgApi.MaskSingleMsgCallback() {
                        @Override
                        public void onSingleMsgSuccess(int errCode) {
                            // The dot was just hidden, so this normally stores false and later
                            // clicks on this row skip the mark call.
                            info.setRead(((SysMsgViewHolder) holder).isRedDotVisible());
                        }

                        @Override
                        public void onSingleMsgError(String errMsg) {
                            ((SysMsgViewHolder) holder).setRedDotVisible(!((SysMsgViewHolder) holder).isRedDotVisible());
                        }
                    });
                }
                // Runs right away, without waiting for the mark call, whose reply arrives
                // asynchronously.
                if (!StringUtil.isEmpty(info.getAction())) {
                    ActionProcessor.executeFromJson(context, info.getAction());
                }
                // The event key and params are stored as tags on the clicked item view, the same
                // view handed to reportClick below.
                holder.itemView.setTag(R.id.event_key_id, "SYSTEMMESSAGEPAGE-ITEM");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("actiontype", ActionProcessor.getActionType(info.getAction()));
                    jsonObject.put("track_source", ActionProcessor.getJsonValue(info.getAction(), "track_source"));
                    holder.itemView.setTag(R.id.event_params, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsUtil.reportClick(view);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The delete only starts from the dialog's positive button; cancel just dismisses
                // it.
                new MaterialDialog.Builder(context)
                        .title(R.string.ID_COMMON_DIALOG_WORNING)
                        .content(LanguageHelper.getString(R.string.ID_VISITEDRECORD_HISTORY_DELETE_MESSAGE))
                        .positiveText(R.string.ID_VISITEDRECORD_DELETE)
                        .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                // The spinner is shown for the delete and cleared in both
                                // callbacks.
                                swipeRefreshLayout.setRefreshing(true);
                                ServiceLocator.getSimpleSystemMessageService().deleteSingleMsg(RequestTag.fromObject(SysMsgListAdapter.this), info.getMsgId(), new SysMsgApi.DeleteSingleMsgCallback() {
                                    @Override
                                    public void onSingleMsgSuccess(int errCode) {
                                        // Removes by the position captured when this row was
                                        // bound.
                                        items.remove(i);
                                        notifyDataSetChanged();
                                        // reloadFirstPage is asynchronous, so load-more is set
                                        // here from the current params and set again when its
                                        // reply arrives.
                                        reloadFirstPage();
                                        swipeRefreshLayout.setRefreshing(false);
                                        BaseListTimeStampParams lastTimeStampParams = ServiceLocator.getSimpleSystemMessageService().getLastTimeStampParams();
                                        swipeRefreshLayout.setLoadMoreEnable(lastTimeStampParams != null && !lastTimeStampParams.isDataEnd());
                                    }

                                    @Override
                                    public void onSingleMsgError(String errMsg) {
                                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED)).show();
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                            }
                        }).show();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Requests index 1 with the last stored timestamp params and appends the returned messages to
     * the end of the list. Nothing is sent when the params are null or already at the data end,
     * and server or network errors are ignored.
     */
    private void reloadFirstPage() {
        BaseListTimeStampParams params = ServiceLocator.getSimpleSystemMessageService().getLastTimeStampParams();
        if (params != null && !params.isDataEnd()) {
            ServiceLocator.getSimpleSystemMessageService().getMsgList(RequestTag.fromObject(SysMsgListAdapter.this), 1, params, new SysMsgApi.GetMsgListCallback() {
                @Override
                public void onSuccess(int nextIdx, BaseListTimeStampParams params, ArrayList<SysMsgInfo> msgList) {
                    appendItems(msgList);
                    // This params is the callback's own argument, which shadows the outer one.
                    swipeRefreshLayout.setLoadMoreEnable(!params.isDataEnd());
                }

                @Override
                public void onServerError() {

                }

                @Override
                public void onNetworkError() {

                }
            });
        }
    }

    /**
     * Takes effect on the next bind, so rows already shown keep their dot until they are rebound.
     */
    public void setHideRedDot(boolean hideRedDot) {
        this.hideRedDot = hideRedDot;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Cancels the mark, delete and list requests started with this adapter's tag.
        ServiceLocator.getSimpleSystemMessageService().cancelByTag(RequestTag.fromObject(this));
    }
}
