/*
 * Marked deprecated; pages through system messages in a pull-to-refresh list. onRefresh requests
 * id 0 with fresh params, and onLoadMore requests id 1 carrying the cursor that the previous
 * onSuccess saved. onSuccess uses that id to replace or append items. The fragment also receives
 * delete-all results (started by startRefresh) and mark-all-read results (started by
 * prepareLoadMore); every callback first checks that the activity is still alive. A data observer
 * keeps the empty view in step with the adapter contents, and the code casts the host activity to
 * MessageActivity to set its option button to 0 when empty and 1 otherwise.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.sysmsg.model.SysMsgInfo;
import com.tencent.livemaster.business.sysmsg.adapter.SysMsgListAdapter;
import com.tencent.livemaster.business.sysmsg.adapter.SysMsgViewHolder;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.sysmsg.SysMsgApi;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

@Deprecated
public class SystemMsgFragment extends BasePullListFragment implements SysMsgApi.DeleteAllMsgCallback, SysMsgApi.MaskAllMsgCallback,SysMsgApi.GetMsgListCallback, MessageListView{

    /**
     * Cursor pair copied from each successful response and sent only by onLoadMore; a refresh
     * starts from blank params and then overwrites both values.
     */
    private String nextCursor  = ""; //基于时间戳的下一页
    private int nextSeq  = 0;

    public static SystemMsgFragment newInstance(){
        Bundle bundle = new Bundle();
        SystemMsgFragment systemMsgFragment = new SystemMsgFragment();
        systemMsgFragment.setArguments(bundle);
        return systemMsgFragment;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        // Re-evaluates the empty state after whole-list changes, insertions and removals, so
        // deletes and reloads both update the empty view.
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
                .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider)).showLastDivider()
                .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .build());
        // The layout may not provide an empty view, so every use is null-checked.
        if(emptyView!=null){
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_MSG_EMPTY_RESULT));
            emptyView.setNeedCareNetwork(true);
        }

        // Starts the first load as soon as the views exist.
        refreshLayout.triggerRefresh();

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
        return new SysMsgListAdapter(refreshLayout, getActivity());
    }

    @Override
    public void onRefresh() {
        //获取系统消息列表
        ((SysMsgListAdapter)adapter).setHideRedDot(false);
        // Id 0 with new params marks a refresh; onSuccess reads the id back to decide between
        // replacing and appending.
        BaseListTimeStampParams params = new BaseListTimeStampParams();
        ServiceLocator.getSimpleSystemMessageService().getMsgList(RequestTag.fromObject(this),0,params,this);
    }

    @Override
    public void onLoadMore() {
        ((SysMsgListAdapter)adapter).setHideRedDot(false);
        BaseListTimeStampParams params = new BaseListTimeStampParams();
        // For example, if the last page returned item ts 1500, the next request carries ItemTs
        // 1500 together with that item's id.
        params.setItemId(nextCursor).setItemTs(nextSeq);
        ServiceLocator.getSimpleSystemMessageService().getMsgList(RequestTag.fromObject(this),1,params,this);
    }

    private void updateEmptyState() {
        if (ActivityUtils.isActivityAlive(getActivity()) && adapter != null) {
            // An empty list also disables the host's option button (state 0); this assumes the
            // host is a MessageActivity.
            if (adapter.items.size() == 0) {
                ((MessageActivity)getActivity()).changeOptionBtnState(0);
                if(emptyView!=null){
                    emptyView.showEmpty();
                }
            } else {
                if(emptyView!=null){
                    emptyView.hideEmpty();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceLocator.getSimpleSystemMessageService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onSuccess(int id, BaseListTimeStampParams params, ArrayList<SysMsgInfo> list) {
        // Responses can arrive after the activity has finished, and they are dropped so dead views
        // are never touched.
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }

        // A refresh replaces the list, clears the unread badges, and scrolls back to the top only
        // when rows exist.
        if(id == 0){
            adapter.setItems(list);
            resetUnreadStatus();
            if(adapter.getItemCount() > 0){
                recyclerView.scrollToPosition(0);
            }

        }else {
            adapter.appendItems(list);
        }
        nextCursor = params.getItemId();
        nextSeq = params.getItemTs();

        // Load-more stays enabled until the server reports the data end.
        refreshLayout.completeLoadMore(!params.isDataEnd());
        if(adapter.items.size()>0){
            ((MessageActivity)getActivity()).changeOptionBtnState(1);
        }else{
            ((MessageActivity)getActivity()).changeOptionBtnState(0);
        }
    }

    @Override
    public void onServerError() {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        adapter.notifyDataSetChanged();
        // On error, loading stops and load-more is turned off; notifyDataSetChanged first redraws
        // the rows.
        refreshLayout.completeLoadMore(false);
    }

    @Override
    public void onNetworkError() {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        adapter.notifyDataSetChanged();
        refreshLayout.completeLoadMore(false);
    }

    @Override
    public void onDeleteAllSuccess() {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        // After a full delete there is nothing to page, so load-more is disabled and the badges
        // are reset.
        adapter.clearItems();
        ((MessageActivity)getActivity()).changeOptionBtnState(0);
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMoreEnable(false);
        resetUnreadStatus();
    }

    @Override
    public void onDeleteAllError(String error) {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        ((SysMsgListAdapter)adapter).setHideRedDot(false);
        // Redraws the rows with red dots shown again, since hiding was switched off above.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onSuccess() {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        ((SysMsgListAdapter)adapter).setHideRedDot(false);
        for (PageKeyHolder info : adapter.items){
            ((SysMsgInfo)info).setRead(false);
        }
        resetUnreadStatus();
    }

    @Override
    public void onError(String error) {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        ((SysMsgListAdapter)adapter).setHideRedDot(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startRefresh() {
        // Shows the spinner and asks the service to delete all messages; the outcome arrives at
        // onDeleteAllSuccess or onDeleteAllError.
        refreshLayout.setRefreshing(true);
        ((SysMsgListAdapter)adapter).setHideRedDot(false);
        ServiceLocator.getSimpleSystemMessageService().deleteAllMsg(RequestTag.fromObject(this),this);
    }

    @Override
    public void prepareLoadMore() {
        ((SysMsgListAdapter)adapter).setHideRedDot(true);
        // Rows that are already bound will not rebind on their own, so their dots are hidden
        // directly; the adapter flag covers rows bound later.
        for (int i=0;i<recyclerView.getChildCount();i++){
            SysMsgViewHolder holder = (SysMsgViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            holder.setRedDotVisible(false);
        }
        ServiceLocator.getSimpleSystemMessageService().maskAllMsgRead(RequestTag.fromObject(this),this);
    }

    @Override
    public void onLoadFinished() {
        // Reloads the list when the host signals that loading has finished.
        refreshLayout.triggerRefresh();
    }

    @Override
    public int getMsgType() {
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
        // This page reports that swipe refresh is not allowed.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view or adapter exist, hence the liveness and null checks;
        // when the page becomes visible it reloads only if the message badge flag is set.
        if(ActivityUtils.isActivityAlive(getActivity())){
            if (isVisibleToUser) {
                ListItemState session = ServiceLocator.getExtraRedDotSource().getMessageBadge();
                if (session != null && session.isFlag()) {
                    onRefresh();
                }
                if(adapter!=null&&adapter.items.size()>0){
                    ((MessageActivity)getActivity()).changeOptionBtnState(1);
                }else {
                    ((MessageActivity)getActivity()).changeOptionBtnState(0);
                }
            }
        }
    }

    private void resetUnreadStatus(){
        // Clears the red-dot state for both keys, 0 and 1004.
        ServiceLocator.getExtraRedDotSource().setRedDotState(false, 0);
        ServiceLocator.getExtraRedDotSource().setRedDotState(false, 1004);
    }

}
