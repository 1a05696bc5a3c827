package com.tencent.livemaster.business.home.tab.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.messagepage.ui.MessageListView;
import com.tencent.livemaster.business.messagepage.ui.ShortVideoMsgAdapter;
import com.tencent.livemaster.business.messagepage.ui.ShortVideoMsgEvent;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMessage;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubShortVideoMsgFragment extends BasePullListFragment
    implements MessageListView, ShortVideoRequestApi.DraftCallback, ShortVideoRequestApi.RecommendUserCallback {

    private String nextCursor = "";
    private int nextOffset = 0;

    public static SubShortVideoMsgFragment onFailure() {
        Bundle args = new Bundle();
        SubShortVideoMsgFragment subShortVideoMsgFragment = new SubShortVideoMsgFragment();
        subShortVideoMsgFragment.setArguments(args);
        return subShortVideoMsgFragment;
    }

    private boolean hasBeenVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPendingInflate(true);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void setupViews(View fragmentRootView) {
        super.setupViews(fragmentRootView);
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
        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_MSG_EMPTY_RESULT));
            emptyView.setNeedCareNetwork(true);
        }
        if(!hasBeenVisible) {
            refreshLayout.autoRefresh();
        }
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
        return new ShortVideoMsgAdapter(refreshLayout, getActivity());
    }

    @Override
    public void onRefresh() {
        ServiceLocator.getShortVideoCommonService().requestMessageList(RequestTag.fromObject(this), "", 0, 0, this);
    }

    @Override
    public void onLoadMore() {
        ServiceLocator.getShortVideoCommonService().requestMessageList(RequestTag.fromObject(this), nextCursor, nextOffset, 1, this);
    }

    @Override
    public void onSuccess(ArrayList<ShortVideoMessage> array, int isMore, BaseListTimeStampParams timeStamp) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (isMore == 0) {
            adapter.setItems(array);
            clearUnreadCount();
            if (adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        } else if (isMore == 1) {
            adapter.appendItems(array);
        }
        nextCursor = timeStamp.getItemId();
        nextOffset = timeStamp.getItemTs();
        refreshLayout.finishLoadMore(!timeStamp.isDataEnd());

        if (array.size() > 0) {
            findMsgTabFragment().setContentState(1);
        } else {
            findMsgTabFragment().setContentState(0);
        }
    }

    @Override
    public void onFailed(String error) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        ToastBuilder.error(error).show();
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(false);
    }

    @Override
    public void onEmpty() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadMoreEnable(false);

        onRefresh();
        findMsgTabFragment().setContentState(0);
        clearUnreadCount();
    }

    @Override
    public void onClearFailed(String error) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        refreshLayout.setRefreshing(false);
        ToastBuilder.error(error).show();
    }

    @Override
    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        ServiceLocator.getShortVideoCommonService().clearAllMessages(RequestTag.fromObject(this), this);
    }

    @Override
    public void prepareLoadMore() {
    }

    @Override
    public void onLoadFinished() {
        refreshLayout.autoRefresh();
    }

    @Override
    public int getMsgType() {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        if (isVisibleToUser) {
            if (hasBeenVisible) {
                ListItemState listItemState = ServiceLocator.getTaskRedDotListener().getMessageBadge();
                if (listItemState != null && listItemState.isFlag()) {
                    onRefresh();
                }

                if(adapter != null && adapter.items.size() > 0) {
                    findMsgTabFragment().setContentState(1);
                }else {
                    findMsgTabFragment().setContentState(0);
                }
            }else {
                hasBeenVisible = true;
            }
        }
    }

    @Override
    protected String getPageName() {
        return EventNames.MESSAGE_NOTIFICATION;
    }

    private EventListener<ShortVideoMsgEvent> messageListener = new EventListener<ShortVideoMsgEvent>() {
        @Override
        public void onEvent(ShortVideoMsgEvent event) {
            if (event.video != null && adapter != null) {
                for (PageKeyHolder item : adapter.items) {
                    ShortVideoMessage video = (ShortVideoMessage) item;
                    if (video != null && video.getMessageId().equals(event.video.getMessageId())) {
                        video.setShowRedDot(0);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().register(ShortVideoMsgEvent.class, messageListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(ShortVideoMsgEvent.class, messageListener);
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }

    private void clearUnreadCount() {
        ServiceLocator.getTaskRedDotListener().setRedDotState(false, 0);
        ServiceLocator.getTaskRedDotListener().setRedDotState(false, 2003);
    }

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
