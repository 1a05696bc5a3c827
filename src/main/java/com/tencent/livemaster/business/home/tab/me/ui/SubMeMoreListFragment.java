/*
 * Builds the profile page's settings-style menu as a single-column list of text rows split by
 * spacer rows, and sends each row click to an activity or a Hippy page. setupViews wires the click
 * handler, builds the menu and registers for red-dot count events. onRefresh rebuilds the menu and
 * hands the list to the parent's pull-to-refresh layout, with paging switched off. The task and
 * replay rows show badges fed by red-dot services, and opening either row clears its badge and
 * redraws that row.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.baseuilist.adapter.BaseRecyclerAdapter;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder.ItemClickListener;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.channel.ui.SubscribeListActivity;
import com.tencent.livemaster.business.history.ui.HistoryActivity;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingSpacerItem;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingTextItem;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.setting.ui.SettingActivity;
import com.tencent.livemaster.business.shortvideo.tag.base.BaseTransitionFragment;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.SwipeRefreshProvider;
import com.tencent.livemaster.business.video.ui.shortvideo.MyReplayVideoTabFragmentActivity;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.hippy.HippyLauncher;

import java.util.ArrayList;
import java.util.List;

public class SubMeMoreListFragment extends BaseTransitionFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private VideoListAdapter listAdapter;

    private UserFullInfo userInfo;
    /**
     * These first rows carry no MenuType name. buildMenuItems replaces each of them with a new
     * instance whose last argument is the name, so code holding a row reference must use these
     * fields as they stand after the latest rebuild.
     */
    private MeSettingTextItem accountItem = new MeSettingTextItem(R.drawable.icon_list_account_nor, LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT), LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT_DESC));
    private MeSettingTextItem historyItem = new MeSettingTextItem(R.drawable.icon_list_history_nor, LanguageHelper.getString(R.string.ID_PROFILE_BROWSERHISTORY), "");
    private MeSettingTextItem taskItem = new MeSettingTextItem(R.drawable.icon_list_coin_nor, LanguageHelper.getString(R.string.ID_PROFILE_TASK), LanguageHelper.getString(R.string.ID_PROFILE_TASK_DESC));
    private MeSettingTextItem settingItem = new MeSettingTextItem(R.drawable.icon_list_setting_nor, LanguageHelper.getString(R.string.ID_PROFILE_SETTING), "");
    private MeSettingTextItem replayItem = new MeSettingTextItem(R.drawable.icon_list_video_nor, LanguageHelper.getString(R.string.ID_PROFILE_MYREPLAY), "");
    private MeSettingTextItem subscribeItem = new MeSettingTextItem(R.drawable.icon_list_channel_nor, LanguageHelper.getString(R.string.ID_PROFILE_MY_SUBSCRIBE), "");
    private ArrayList<MeSettingItem> menuItems = new ArrayList<>();

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_me_more;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        emptyView = view.findViewById(R.id.empty_view);
        if (emptyView != null) {
            recyclerView.setEmptyView(emptyView);
            emptyView.setDescription(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
        }

        // listAdapter is assigned only in createAdapter, so that must have run before this line or
        // it throws NullPointerException.
        listAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Each menu item carries its MenuType name as the view tag
                if (!StringUtil.isEmpty((String) v.getTag())) {
                    // valueOf throws IllegalArgumentException unless the tag is exactly a constant
                    // name, so tags must come from MenuType.name(), as they do in buildMenuItems.
                    MenuType menuType = MenuType.valueOf(String.valueOf(v.getTag()));
                    // Fans and Msg have no case, so a row tagged with either does nothing when
                    // clicked.
                    switch (menuType) {
                        case Account:
                            HippyLauncher.openHippyPage(getActivity(), "LiveMaster", LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT));
                            break;
                        case History:
                            HistoryActivity.jumpToActivity(getActivity());
                            break;
                        case Task:
                            clearTaskBadge();
                            HippyLauncher.openHippyPage(getActivity(), "ViewTask", LanguageHelper.getString(R.string.ID_PROFILE_TASK));
                            break;
                        case Setting:
                            SettingActivity.jumpToActivity(getActivity());
                            break;
                        case Video:
                            clearReplayBadge();
                            // userInfo is read in initContent. If the login service returned null
                            // there, this branch and the Subscribe branch throw
                            // NullPointerException.
                            MyReplayVideoTabFragmentActivity.jumpToActivity(getActivity(), userInfo.getUid(), userInfo.getHeadKey());
                            break;
                        case Subscribe:
                            SubscribeListActivity.jumpToActivity(getContext(), userInfo.getUid(), userInfo.getHeadKey());
                            break;
                    }
                }
            }
        });
        buildMenuItems();
        // The raw List cast bypasses the generic type check so the MeSettingItem list can be
        // handed to setItems.
        listAdapter.setItems((List) menuItems);

        // Paired with the unregister in onDestroy. From here on messageEventListener may redraw
        // the task row.
        EventBus.getDefault().register(RedDotCountEvent.class, messageEventListener);
    }

    /**
     * Rebuilds the menu from scratch: it recreates every row object, clears menuItems and refills
     * it in display order, then reapplies the task badge. Without the legacy flag the list has 10
     * entries (account, replay, history, subscribe and setting, each followed by a spacer). With
     * the flag, the task row and its spacer make 12.
     */
    private void buildMenuItems() {
        accountItem = new MeSettingTextItem(R.drawable.icon_list_account_nor, LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT), LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT_DESC), MenuType.Account.name());
        taskItem = new MeSettingTextItem(R.drawable.icon_list_coin_nor, LanguageHelper.getString(R.string.ID_PROFILE_TASK), LanguageHelper.getString(R.string.ID_PROFILE_TASK_DESC), MenuType.Task.name());
        replayItem = new MeSettingTextItem(R.drawable.icon_list_video_nor, LanguageHelper.getString(R.string.ID_PROFILE_MYREPLAY), "", MenuType.Video.name());
        historyItem = new MeSettingTextItem(R.drawable.icon_list_history_nor, LanguageHelper.getString(R.string.ID_PROFILE_BROWSERHISTORY), "", MenuType.History.name());
        subscribeItem = new MeSettingTextItem(R.drawable.icon_list_channel_nor, LanguageHelper.getString(R.string.ID_PROFILE_MY_SUBSCRIBE), "", MenuType.Subscribe.name());
        settingItem = new MeSettingTextItem(R.drawable.icon_list_setting_nor, LanguageHelper.getString(R.string.ID_PROFILE_SETTING), "", MenuType.Setting.name());
        menuItems.clear();
        menuItems.add(accountItem);
        // Spacers with list_me_divider and dimen_4a in both trailing arguments sit between
        // neighbouring rows. The text_color_black_t30 spacers with dimen_2a and zeros mark the
        // boundaries after replay and after subscribe.
        menuItems.add(new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a));
        // The task row and its spacer are added only when MeVersionUtils reports the legacy
        // version.
        if (MeVersionUtils.isLegacyVersion()) {
            menuItems.add(taskItem);
            menuItems.add(new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a));
        }
        menuItems.add(replayItem);
        menuItems.add(new MeSettingSpacerItem(R.color.text_color_black_t30, R.dimen.dimen_2a, 0, 0));
        menuItems.add(historyItem);
        menuItems.add(new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a));
        menuItems.add(subscribeItem);
        menuItems.add(new MeSettingSpacerItem(R.color.text_color_black_t30, R.dimen.dimen_2a, 0, 0));
        menuItems.add(settingItem);
        menuItems.add(new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a));
        // Runs after the task row is recreated, so the new object, not the discarded one, gets the
        // current badge state.
        updateTaskBadge();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The factory is handed the adapter after the adapter is built around it, because each
        // needs the other.
        BizViewHolderFactory videoHolderFactory = new BizViewHolderFactory(getActivity());
        listAdapter = new VideoListAdapter(videoHolderFactory);
        videoHolderFactory.attachAdapter(listAdapter);
        return listAdapter;
    }

    @Override
    protected void initContent() {
        // Snapshot of the signed-in user's info, read once here. The Video and Subscribe clicks
        // pass on its uid and head key.
        userInfo = ServiceLocator.getLoginService().getUserFullInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // A pull rebuilds the whole menu, which also refreshes the task badge from the red-dot
        // service.
        buildMenuItems();
        listAdapter.setItems((List) menuItems);
        if (getRefreshLayout() != null) {
            // The refresh layout comes from the parent fragment, so each refresh points it at this
            // list. completeLoadMore(false) reports no further pages, matching the empty
            // onLoadMore.
            getRefreshLayout().setRecyclerView(recyclerView);
            getRefreshLayout().setOnLoadMoreListener(this);
            getRefreshLayout().completeLoadMore(false);
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A single span makes the grid behave as a plain vertical list.
        return new GridLayoutManager(getActivity(), 1);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no red-dot event reaches a destroyed fragment.
        EventBus.getDefault().unregister(RedDotCountEvent.class, messageEventListener);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
    }

    private VOOVSwipeRefreshLayout getRefreshLayout() {
        // Returns null unless the parent fragment implements SwipeRefreshProvider, so callers must
        // null-check, as onRefresh does.
        return getParentFragment() instanceof SwipeRefreshProvider ? ((SwipeRefreshProvider) getParentFragment()).getSwipeRefreshLayout() : null;
    }

    /**
     * Resets the task-tab red-dot service to false with a count of 0, drops the replay row's
     * warning flag, and redraws only that row, found by its position in the adapter.
     */
    private void clearReplayBadge() {
        ServiceLocator.getTaskTabRedDot().setRedDotState(false, 0);
        replayItem.setWarning(false);
        if (adapter != null) {
            adapter.notifyItemChanged(adapter.indexOfItem(replayItem));
        }
    }

    /**
     * Follows the same pattern for the task row: the row gets an inactive ListItemState, the task
     * red-dot service is reset to false and 0, and the row is redrawn if the adapter exists.
     */
    private void clearTaskBadge() {
        taskItem.setRedDotInfo(new ListItemState(false));
        ServiceLocator.getTaskRedDot().setRedDotState(false, 0);
        if (adapter != null) {
            adapter.notifyItemChanged(adapter.indexOfItem(taskItem));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected EventListener<RedDotCountEvent> messageEventListener = new EventListener<RedDotCountEvent>() {
        @Override
        public void onEvent(RedDotCountEvent event) {
            // Only events with tabId 1003 are acted on, and every other id is ignored. A null
            // badge from the service leaves the row unchanged. This path calls adapter without a
            // null check, so the adapter must already be set.
            switch (event.tabId) {
                case 1003:
                    ListItemState navigationState = ServiceLocator.getTaskRedDot().getMessageBadge();
                    if (navigationState != null) {
                        taskItem.setRedDotInfo(navigationState);
                        adapter.notifyItemChanged(adapter.indexOfItem(taskItem));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void updateTaskBadge() {
        ListItemState navigationState = ServiceLocator.getTaskRedDot().getMessageBadge();
        // Unlike the event listener, this passes the badge on even when it is null.
        taskItem.setRedDotInfo(navigationState);
        if (adapter != null) {
            adapter.notifyItemChanged(adapter.indexOfItem(taskItem));
        }
    }

    /**
     * Clicks are resolved by constant name, not by the numeric value. Renaming a constant changes
     * both the tags buildMenuItems writes and the names the click switch matches.
     */
    public enum MenuType {
        Account(0),
        History(1),
        Task(2),
        Setting(3),
        Fans(4),
        Video(5),
        Msg(6),
        Subscribe(7);

        int mValue;

        MenuType(int value) {
            mValue = value;
        }

        /**
         * Returns the number given in the constant's declaration, for example 5 for Video.
         */
        public int getValue() {
            return mValue;
        }
    }
}
