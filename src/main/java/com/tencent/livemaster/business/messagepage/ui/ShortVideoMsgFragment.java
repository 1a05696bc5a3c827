package com.tencent.livemaster.business.messagepage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMessage;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

/**
 * Deprecated list of short video messages, paged by cursor and seq. A response of type 0 replaces
 * the list and type 1 appends to it.
 */
@Deprecated
public class ShortVideoMsgFragment extends BasePullListFragment implements MessageListView,
        ShortVideoRequestApi.DraftCallback, ShortVideoRequestApi.RecommendUserCallback {

    /**
     * The first visible call only sets this flag. Later visible calls reload when the card session
     * is flagged, and setupViews starts its own first load only while the flag is still false.
     */
    private boolean firstVisibleHandled = false;


    /**
     * Cursor and seq come from the last successful page and are sent back on load more. A refresh
     * always starts again from an empty cursor and seq 0.
     */
    private String nextCursor  = ""; //基于时间戳的下一页
    private int nextSeq  = 0;

    public static ShortVideoMsgFragment newInstance(){
        Bundle bundle = new Bundle();
        ShortVideoMsgFragment characterMsgFragment = new ShortVideoMsgFragment();
        characterMsgFragment.setArguments(bundle);
        return characterMsgFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every branch below casts the activity to MessageActivity, so nothing runs once the
        // activity is gone.
        if(ActivityUtils.isActivityAlive(getActivity())){
            if (isVisibleToUser) {
                if(!firstVisibleHandled){
                    firstVisibleHandled = true;
                }else {
                    ListItemState session = ServiceLocator.getTaskRedDotListener().getMessageBadge();
                    if (session != null && session.isFlag()) {
                        onRefresh();
                    }
                    // Option button state 1 means the list has items and 0 means it is empty.
                    if(adapter!=null&&adapter.items.size()>0){
                        ((MessageActivity)getActivity()).changeOptionBtnState(1);
                    }else {
                        ((MessageActivity)getActivity()).changeOptionBtnState(0);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered once per fragment and unregistered in onDestroy.
        EventBus.getInstance().register(ShortVideoMsgEvent.class,unreadEventListener);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        // Keeps the empty view and option button in step with the adapter after a full change, an
        // insert or a removal.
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
        if(emptyView!=null){
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_MSG_EMPTY_RESULT));
            emptyView.setNeedCareNetwork(true);
        }
        // Loads here only if no visible call has set the flag yet.
        if (!firstVisibleHandled) {
            refreshLayout.triggerRefresh();
        }

    }

    /**
     * An empty list shows the empty view and sets the option button to 0. A non-empty list only
     * hides the empty view and leaves the button to other callers.
     */
    private void updateEmptyState() {
        if (ActivityUtils.isActivityAlive(getActivity()) && adapter != null) {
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
    public void initListViews() {}

    @Override
    public int getLayoutId() {
        return R.layout.fragment_private_msg_chat_list;
    }

    @Override
    protected void initContent() {

    }


    @Override
    protected BaseLiveAdapter createAdapter() {
        return new ShortVideoMsgAdapter(refreshLayout, getActivity());
    }

    @Override
    public void onRefresh() {
        // Type 0 with empty cursor and seq 0 asks for the first page, and the answer replaces the
        // list.
        ServiceLocator.getShortVideoCommonService().requestMessageList(RequestTag.fromObject(this),"",0,0,this);
    }

    @Override
    public void onLoadMore() {
        // Type 1 sends the stored cursor and seq, and the answer is appended.
        ServiceLocator.getShortVideoCommonService().requestMessageList(RequestTag.fromObject(this),nextCursor,nextSeq,1,this);
    }

    @Override
    public void onSuccess(ArrayList<ShortVideoMessage> messages, int type, BaseListTimeStampParams params) {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }

        // A type other than 0 or 1 leaves the items as they are but still moves the cursor and seq
        // forward.
        if(type == 0){
            adapter.setItems(messages);
            resetUnreadStatus();
            if(adapter.getItemCount() > 0){
                recyclerView.scrollToPosition(0);
            }
        }else if(type == 1){
            adapter.appendItems(messages);
        }
        nextCursor = params.getItemId();
        nextSeq = params.getItemTs();

        refreshLayout.completeLoadMore(!params.isDataEnd());
        // The option button follows the size of this page only, not the whole list.
        if(messages.size()>0){
            ((MessageActivity)getActivity()).changeOptionBtnState(1);
        }else {
            ((MessageActivity)getActivity()).changeOptionBtnState(0);
        }
    }

    @Override
    public void onFailed(String error) {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        ToastBuilder.error(error).show();
        adapter.notifyDataSetChanged();
        refreshLayout.completeLoadMore(false);
    }

    @Override
    public void onEmpty() {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        // Stops the spinner and disables load more, then reloads the list and clears unread state.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMoreEnable(false);
        onRefresh();
        ((MessageActivity)getActivity()).changeOptionBtnState(0);
        resetUnreadStatus();
    }

    @Override
    public void onClearFailed(String error) {
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }
        refreshLayout.setRefreshing(false);
        ToastBuilder.error(error).show();
    }

    /**
     * Sets the unread count to zero on the first item whose id matches the event video. Every
     * non-null item is cast to ShortVideoMessage.
     */
    private EventListener<ShortVideoMsgEvent> unreadEventListener = new EventListener<ShortVideoMsgEvent>(){
        @Override
        public void onEvent(ShortVideoMsgEvent event) {
            if(event.video != null && adapter != null){
                for (PageKeyHolder session : adapter.items){
                    if(session != null) {
                        ShortVideoMessage shortVideoMessage = (ShortVideoMessage) session;
                        if (shortVideoMessage.getMessageId().equals(event.video.getMessageId())) {
                            shortVideoMessage.setShowRedDot(0);
                            break;
                        }
                    }
                }
                // The whole list is redrawn even when no id matched.
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void startRefresh() {
        // The spinner started here is cleared in onEmpty or onClearFailed.
        refreshLayout.setRefreshing(true);
        ServiceLocator.getShortVideoCommonService().clearAllMessages(RequestTag.fromObject(this),this);
    }

    @Override
    public void prepareLoadMore() {

    }

    @Override
    public void onLoadFinished() {
        refreshLayout.triggerRefresh();
    }

    @Override
    public int getMsgType() {
        // 2 identifies this page, and the system message page returns 1.
        return 2;
    }

    @Override
    public void onIntentReceived(Intent intent) {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public boolean canSwipeRefresh() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(ShortVideoMsgEvent.class,unreadEventListener);
        // Uses the same tag as every request sent by this fragment, so all of them are cancelled
        // together.
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }

    /**
     * Clears the card unread state and hides red dot 2003.
     */
    private void resetUnreadStatus(){
        ServiceLocator.getTaskRedDotListener().setRedDotState(false, 0);
        ServiceLocator.getTaskRedDotListener().setRedDotState(false, 2003);
    }
}
