/*
 * Shows three message pages under custom tabs and wires them to the red dot sources and the
 * toolbar's action sheet. initContentView builds the toolbar, the pages, the pager and the tabs,
 * then sets each tab's dot from its ServiceLocator source and listens for RedDotCountEvent until
 * onDestroy. The tab listener keeps selectedIndex, and every action on the sheet or the clear
 * dialog goes to the page at that index.
 */
package com.tencent.livemaster.business.home.tab.message;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.messagepage.ui.MessageListView;
import com.tencent.livemaster.business.messagepage.ui.MessageTabView;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.widget.CustomActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * The message tab of the home screen: private chats, short video notices and system messages,
 * one page each. The pages report through setContentState whether their list holds anything; the
 * toolbar's more button (mark all read / remove all) shows only then.
 */
public class HomeMsgFragment extends BaseLazyLoadFragment implements MsgTabCallback {
    private final List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView moreButton;
    private int selectedIndex = 0;
    /**
     * A state reported before the view exists is kept here and applied once the more button has
     * been created.
     */
    private int contentState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_msg;
    }

    @Override
    protected void initContentView(View rootView, Bundle savedInstanceState) {
        super.initContentView(rootView, savedInstanceState);
        toolbar = rootView.findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the status bar's height is added as top padding so the toolbar's
            // content sits below it.
            toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        ((TextView) rootView.findViewById(R.id.toolbar_title)).setText(LanguageHelper.getString(R.string.ID_PROFILE_MESSAGE));
        moreButton = rootView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreSheet();
            }
        });
        // This applies any state a page reported before the view was created.
        setContentState(contentState);

        // The order fixes the tab positions; titles and dot states below follow it.
        fragments.clear();
        fragments.add(SubPrivateMsgChatFragment.newInstance());
        fragments.add(SubShortVideoMsgFragment.onFailure());
        fragments.add(SubSystemMsgFragment.onFailure());
        final String[] titles = {LanguageHelper.getString(R.string.ID_PRIVATE_MESSAGE_TITLE),
                LanguageHelper.getString(R.string.ID_COMMON_NOTIFY),
                LanguageHelper.getString(R.string.ID_SYS_MSG_TITLE)};

        viewPager = rootView.findViewById(R.id.message_tab_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // A limit of 2 on each side keeps all three pages created, so currentPage and
        // updateTabRedDot always reach pages that exist.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = rootView.findViewById(R.id.message_tab_btn_layout);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // setupWithViewPager has already made one tab per page from the titles, and this
                // view replaces each tab's look.
                MessageTabView tabView = (MessageTabView) LayoutInflater.from(getContext()).inflate(R.layout.view_msg_tab, null);
                tabView.setName(titles[i]);
                tabView.setSelectedStyle(i == selectedIndex);
                // The index stored in the tag is how the tab listener later finds the page that
                // belongs to a tab.
                tabView.setTag(i);
                tab.setCustomView(tabView);
            }
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // The first argument is a page's message type, not a tab index; updateTabRedDot looks up
        // the tabs itself.
        updateTabRedDot(0, ServiceLocator.getChatTabListener().getMessageBadge());
        updateTabRedDot(2, ServiceLocator.getTaskRedDotListener().getMessageBadge());
        updateTabRedDot(1, ServiceLocator.getExtraRedDotSource().getMessageBadge());
        // Registered here and removed in onDestroy, so events can arrive while the view exists.
        EventBus.getInstance().register(RedDotCountEvent.class, redDotListener);
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected List<Fragment> getFragmentList() {
        return fragments;
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(RedDotCountEvent.class, redDotListener);
        super.onDestroy();
    }

    @Override
    public void setContentState(int state) {
        contentState = state;
        if (moreButton != null) {
            // Only state 1 shows the button; every other value hides it.
            moreButton.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private MessageListView currentPage() {
        // The cast relies on every page being a MessageListView, as each one added in
        // initContentView is.
        return (MessageListView) fragments.get(selectedIndex);
    }

    private void showMoreSheet() {
        CustomActionSheet sheet;
        // The short video page can only be cleared, the others also marked as read.
        if (currentPage().getMsgType() == 2) {
            // Pages of type 2 get a one-item sheet, so any pick there opens the clear dialog;
            // other pages get two items, where position 0 calls prepareLoadMore and position 1
            // opens the dialog.
            sheet = CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_COMMON_MSG_REMOVE_ALL));
            sheet.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showClearDialog();
                }
            });
        } else {
            sheet = CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_COMMON_MSG_MARK_ALL),
                    LanguageHelper.getString(R.string.ID_COMMON_MSG_REMOVE_ALL));
            sheet.setItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        currentPage().prepareLoadMore();
                    } else {
                        showClearDialog();
                    }
                }
            });
        }
        // The sheet is shown only while this fragment is attached and the sheet is not already
        // added.
        if (isAdded() && !sheet.isAdded()) {
            sheet.showDialog(getChildFragmentManager());
        }
    }

    private void showClearDialog() {
        new MaterialDialog.Builder(getActivity()).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_COMMON_MSG_DIALOG_CLEAR_CONTENT))
                .positiveText(R.string.ID_COMMON_DIALOG_OK).negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // currentPage is read when OK is pressed, so the action goes to the page
                        // selected at that moment.
                        currentPage().startRefresh();
                    }
                }).show();
    }

    /** Sets the dot of every tab whose page has this message type; a null state hides it. */
    private void updateTabRedDot(int msgType, ListItemState state) {
        // Each page whose type matches gets the dot, so types map to tabs through the pages, not
        // through tab order; before the tabs exist nothing is set.
        for (int i = 0; i < fragments.size() && tabLayout != null; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (((MessageListView) fragments.get(i)).getMsgType() == msgType && tab != null) {
                ((MessageTabView) tab.getCustomView()).setRedDotVisible(state != null && state.isFlag());
            }
        }
    }

    private final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            ((MessageTabView) tab.getCustomView()).setSelectedStyle(true);
            // selectedIndex follows the selected tab, and currentPage depends on it.
            selectedIndex = (Integer) tab.getCustomView().getTag();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ((MessageTabView) tab.getCustomView()).setSelectedStyle(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            ((MessageListView) fragments.get((Integer) tab.getCustomView().getTag())).onLoadFinished();
        }
    };

    private final EventListener<RedDotCountEvent> redDotListener = new EventListener<RedDotCountEvent>() {
        @Override
        public void onEvent(RedDotCountEvent event) {
            // Each event id picks one source and message type: 1004 gives type 1, 2002 type 0 and
            // 2003 type 2; other ids are ignored.
            switch (event.tabId) {
                case 1004:
                    updateTabRedDot(1, ServiceLocator.getExtraRedDotSource().getMessageBadge());
                    break;
                case 2002:
                    updateTabRedDot(0, ServiceLocator.getChatTabListener().getMessageBadge());
                    break;
                case 2003:
                    updateTabRedDot(2, ServiceLocator.getTaskRedDotListener().getMessageBadge());
                    break;
            }
        }
    };
}
