/*
 * Shows the system-message list page of the message home tab. It loads pages from the system
 * message service and keeps the parent tab's content state and the extra red-dot source in step
 * with what is shown. A refresh (type 0) replaces the items, and a load-more (type 1) appends them
 * using the cursor and offset kept from the previous response. startRefresh deletes all messages
 * and prepareLoadMore marks them all read; each answers through callbacks this fragment
 * implements. Each service callback returns early once the activity is gone, and requests carry
 * this fragment's tag so onDestroy can cancel them.
 */
package com.tencent.livemaster.business.home.tab.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.messagepage.ui.MessageListView;
import com.tencent.livemaster.business.sysmsg.SysMsgApi;
import com.tencent.livemaster.business.sysmsg.model.SysMsgInfo;
import com.tencent.livemaster.business.sysmsg.adapter.SysMsgListAdapter;
import com.tencent.livemaster.business.sysmsg.adapter.SysMsgViewHolder;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息首页-系统（小喇叭）消息子页
 */

public class SubSystemMsgFragment extends BasePullListFragment implements SysMsgApi.DeleteAllMsgCallback,
        SysMsgApi.MaskAllMsgCallback, SysMsgApi.GetMsgListCallback, MessageListView {

    /**
     * Item id taken from the last list response and sent back as the item id on the next
     * load-more; empty until the first response arrives.
     */
    private String nextCursor = "";
    /**
     * Item timestamp taken from the last list response; if that response carried 1700, the next
     * load-more asks with ts 1700 alongside nextCursor.
     */
    private int nextOffset = 0;

    /**
     * Factory that builds the fragment with an empty argument bundle.
     */
    public static SubSystemMsgFragment onFailure() {
        Bundle args = new Bundle();
        SubSystemMsgFragment subSystemMsgFragment = new SubSystemMsgFragment();
        subSystemMsgFragment.setArguments(args);
        return subSystemMsgFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super so the base class sees it while it builds the view; rootView is
        // filled in by that super call.
        setPendingInflate(true);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void setupViews(View fragmentRootView) {
        super.setupViews(fragmentRootView);
        // Watches the adapter so that any full change, insert or removal, including clearItems in
        // onDeleteAllSuccess, re-runs the empty-state check.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyState();
            }
        });
        recyclerView.addItemDecoration(new DividerBuilder(getActivity())
                .size(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_list_divider))
                .showLastDivider().margin(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .build());
        // The layout may have no empty view, so each use of it is null-checked.
        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_MSG_EMPTY_RESULT));
            emptyView.setNeedCareNetwork(true);
        }
        // Starts the first load as soon as the views are ready.
        refreshLayout.autoRefresh();
    }

    @Override
    public void initListViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_private_msg_chat_list;
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        // The adapter is given the refresh layout along with the activity.
        return new SysMsgListAdapter(refreshLayout, getActivity());
    }

    /**
     * Refresh (type 0) requests the first page with blank timestamp params, after turning red dots
     * back on for rows bound from the new data.
     */
    @Override
    public void onRefresh() {
        ((SysMsgListAdapter) adapter).setHideRedDot(false);
        BaseListTimeStampParams timeStamp = new BaseListTimeStampParams();
        ServiceLocator.getSimpleSystemMessageService().getMsgList(RequestTag.fromObject(this), 0, timeStamp, this);
    }

    @Override
    public void onLoadMore() {
        ((SysMsgListAdapter) adapter).setHideRedDot(false);
        BaseListTimeStampParams timeStamp = new BaseListTimeStampParams();
        // Continues from where the last response ended, using the cursor and offset saved in
        // onSuccess.
        timeStamp.setItemId(nextCursor).setItemTs(nextOffset);
        ServiceLocator.getSimpleSystemMessageService().getMsgList(RequestTag.fromObject(this), 1, timeStamp, this);
    }

    /**
     * Skips work once the activity is dead or before the adapter exists; an empty list tells the
     * parent tab 0 and shows the empty view.
     */
    private void updateEmptyState() {
        if (!ActivityUtils.isActivityAlive(getActivity()) || adapter == null) {
            return;
        }
        if (adapter.items.size() == 0) {
            findMsgTabFragment().setContentState(0);
            if (emptyView != null) {
                emptyView.showEmpty();
            }
        } else {
            if (emptyView != null) {
                emptyView.hideEmpty();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any list, delete or mark-read request still in flight so no callback reaches a
        // destroyed fragment.
        ServiceLocator.getSimpleSystemMessageService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onSuccess(int type, BaseListTimeStampParams timeStamp, ArrayList<SysMsgInfo> array) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Type 0 is a refresh, so the items are replaced, unread counters cleared and the list
        // scrolled to the top when it has rows.
        if (type == 0) {
            adapter.setItems(array);
            clearUnreadCount();
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        } else {
            adapter.appendItems(array);
        }

        // The response params carry the position to resume from; they overwrite the saved cursor
        // and offset for the next load-more.
        nextCursor = timeStamp.getItemId();
        nextOffset = timeStamp.getItemTs();
        // Passes whether more data remains, so the footer stops offering load-more once isDataEnd
        // is true.
        refreshLayout.finishLoadMore(!timeStamp.isDataEnd());

        // Reports 1 or 0 to the parent tab from the item count after the merge.
        if (adapter.items.size() > 0) {
            findMsgTabFragment().setContentState(1);
        } else {
            findMsgTabFragment().setContentState(0);
        }
    }

    @Override
    public void onServerError() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        // Redraws the current rows and ends the load-more state without changing the items.
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onNetworkError() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onDeleteAllSuccess() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Clearing the items also fires the adapter observer, which shows the empty view.
        adapter.clearItems();
        findMsgTabFragment().setContentState(0);
        refreshLayout.setRefreshing(false);
        // With every message deleted there is nothing left to page through, so load-more is turned
        // off.
        refreshLayout.setLoadMoreEnable(false);
        clearUnreadCount();
    }

    @Override
    public void onDeleteAllError(String error) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ((SysMsgListAdapter) adapter).setHideRedDot(false);
        // After a failed delete the red dots are turned back on and all rows are redrawn so they
        // show again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ((SysMsgListAdapter) adapter).setHideRedDot(false);
        // Marks each loaded item read in memory after the server accepted mark-all-read; the dots
        // stay hidden from prepareLoadMore.
        for (PageKeyHolder item : adapter.items) {
            ((SysMsgInfo) item).setRead(true);
        }
        clearUnreadCount();
    }

    @Override
    public void onError(String error) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ((SysMsgListAdapter) adapter).setHideRedDot(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startRefresh() {
        // Shows the spinner while the delete-all request runs; the result arrives in
        // onDeleteAllSuccess or onDeleteAllError.
        refreshLayout.setRefreshing(true);
        //恢复小红点
        ((SysMsgListAdapter) adapter).setHideRedDot(false);
        ServiceLocator.getSimpleSystemMessageService().deleteAllMsg(RequestTag.fromObject(this), (SysMsgApi.DeleteAllMsgCallback) this);
    }

    @Override
    public void prepareLoadMore() {
        ((SysMsgListAdapter) adapter).setHideRedDot(true);
        //隐藏红点（recyclerview复用，需要强制更新）
        SysMsgViewHolder holder;
        // The hide flag only affects rows bound later, so rows already on screen are updated
        // through their holders; each child is cast to SysMsgViewHolder.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            holder = (SysMsgViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.setRedDotVisible(false);
        }
        // The server result comes back in onSuccess() or onError(String).
        ServiceLocator.getSimpleSystemMessageService().maskAllMsgRead(RequestTag.fromObject(this), (SysMsgApi.MaskAllMsgCallback) this);
    }

    @Override
    public void onLoadFinished() {
        // Loads the list again through the refresh layout.
        refreshLayout.autoRefresh();
    }

    @Override
    public int getMsgType() {
        // Message type reported by this page is 1.
        return 1;
    }

    @Override
    public void onIntentReceived(Intent intent) {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public boolean canSwipeRefresh() {
        // This page reports that swipe refresh is not available.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // On becoming visible, a set message badge flag triggers a fresh load, and the parent tab
        // gets 1 or 0 from the items already held.
        if (isVisibleToUser) {
            ListItemState listItemState = ServiceLocator.getExtraRedDotSource().getMessageBadge();
            if (listItemState != null && listItemState.isFlag()) {
                onRefresh();
            }

            if(adapter != null && adapter.items.size() > 0) {
                findMsgTabFragment().setContentState(1);
            }else {
                findMsgTabFragment().setContentState(0);
            }
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.MESSAGE_SYSTEM;
    }

    private void clearUnreadCount() {
        // Clears the red-dot entries keyed 0 and 1004 in the extra red-dot source, both set to
        // false.
        ServiceLocator.getExtraRedDotSource().setRedDotState(false, 0);
        ServiceLocator.getExtraRedDotSource().setRedDotState(false, 1004);
    }

    /**
     * Searches the fragments of the parent's fragment manager for the first HomeMsgFragment;
     * returns null when there is no parent, no manager or no match.
     */
    private MsgTabCallback findMsgTabFragment() {
        if (getParentFragment() == null) {
            return null;
        }
        if (getParentFragment().getFragmentManager() == null) {
            return null;
        }

        List fragments = getParentFragment().getFragmentManager().getFragments();

        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof HomeMsgFragment) {
                    return (MsgTabCallback) fragments.get(i);
                }
            }
        }
        return null;
    }
}
