/*
 * Hosts a three-page message screen: a TabLayout bound to a ViewPager over a fixed fragment list,
 * with each fragment treated as a MessageListView. onCreate builds the fragments with matching tab
 * titles and badge states. It then picks the start page from an intent "type" extra or from the
 * current badge flags, and wires the pager and custom tab views. selectedIndex is shared state:
 * tab callbacks update it, and the overflow menu, red-dot events and activity results all act on
 * the fragment at that index. Pages show or hide the more button by passing OPTION_NONE or
 * OPTION_MORE to setContentState.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BaseLazyLoadFragment;
import com.tencent.livemaster.business.home.tab.message.MsgTabCallback;
import com.tencent.livemaster.business.home.tab.message.SubPrivateMsgChatFragment;
import com.tencent.livemaster.business.notify.reddot.RedDotCountEvent;
import com.tencent.livemaster.business.messagepage.item.ListItemState;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MessageActivity extends BaseAppActivity implements MsgTabCallback {
	/**
	 * Values for optionState: onPrepareOptionsMenu hides more_btn for OPTION_NONE and shows it for
	 * OPTION_MORE.
	 */
	public static final int OPTION_NONE = 0;
	public static final int OPTION_MORE = 1;

	/**
	 * Message-type values compared against MessageListView.getMsgType(); onMenuItemClick tests
	 * PAGE_SHORT_VIDEO_MSG, and updateTabRedDot matches tab ids against the same type values.
	 */
	public static final int PAGE_PRIVATE_MSG = 0;
	public static final int PAGE_SYSTEM_MSG = 1;
	public static final int PAGE_SHORT_VIDEO_MSG = 2;

	private TabViewPager viewPager;
	private TabLayout tabLayout;

	/**
	 * Parallel lists: fragments.get(i) and tabInfos.get(i) describe the same pager position. Every
	 * fragment must implement MessageListView, because most callers cast to it.
	 */
	private List<BaseLazyLoadFragment> fragments;
	private List<MsgSessionItem> tabInfos;

	private int optionState = OPTION_NONE;

	/**
	 * Pager position that menu actions, events and results act on. It is set before the pager
	 * exists, so the first page and its tab style match it, and tabSelectedListener keeps it
	 * current afterwards.
	 */
	private int selectedIndex = 0;

	public static void jumpToActivity(Context activity) {
		activity.startActivity(new Intent(activity, MessageActivity.class));
	}
    /**
     * 跳转到指定类型的消息列表
     * @param type 消息类型
     */
	public static void jumpToActivity(Context activity, int type) {
		// handleIntent matches this extra against each page's getMsgType(), not against a pager
		// position.
		Intent i = new Intent(activity, MessageActivity.class);
		i.putExtra("type", type);
		activity.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		setupToolbar(LanguageHelper.getString(R.string.ID_PROFILE_MESSAGE));
		// Order matters: handleIntent reads fragments, and initViewPager uses selectedIndex both
		// for setCurrentItem and for the initial tab style.
		initFragments();
		handleIntent();
		initViewPager();
        // Registered here and removed in onDestroy, so the listener does not outlive the activity.
        EventBus.getInstance().register(RedDotCountEvent.class, eventListener);
	}

	private void initFragments() {
		fragments = new ArrayList<>();
		fragments.add(SubPrivateMsgChatFragment.newInstance());
		fragments.add(ShortVideoMsgFragment.newInstance());
		fragments.add(SystemMsgFragment.newInstance());

		tabInfos = new ArrayList<>();
		MsgSessionItem item;
		// The switch builds one title and badge state per position; a fourth fragment would get a
		// null entry, and getPageTitle would then fail on it.
		for (int i = 0; i < fragments.size(); i++) {
			item = null;
			switch (i) {
			case 0:
				item = new MsgSessionItem(LanguageHelper.getString(R.string.ID_PRIVATE_MESSAGE_TITLE), ServiceLocator
						.getChatTabListener().getMessageBadge());
				break;
			case 1:
				item = new MsgSessionItem(LanguageHelper.getString(R.string.ID_COMMON_NOTIFY), ServiceLocator
						.getTaskRedDotListener().getMessageBadge());
				break;
			case 2:
				item = new MsgSessionItem(LanguageHelper.getString(R.string.ID_SYS_MSG_TITLE), ServiceLocator
						.getExtraRedDotSource().getMessageBadge());
				break;
			}
			tabInfos.add(item);
		}
	}

	private void handleIntent() {
		if (getIntent() != null) {
			// 1000 marks that no type was given. With a type, the first page whose getMsgType()
			// equals it is chosen; if none match, selectedIndex stays 0 and the badges are not
			// consulted.
			int type = getIntent().getIntExtra("type", 1000);
			if (type != 1000) {
				for (int i = 0; i < fragments.size(); i++) {
					if (type == ((MessageListView) fragments.get(i)).getMsgType()) {
						selectedIndex = i;
						return;
					}
				}
				return;
			}
			selectDefaultTab();
		}
	}

	private void selectDefaultTab() {
		ListItemState inBoxState = ServiceLocator.getChatTabListener().getMessageBadge();
		ListItemState cardState = ServiceLocator.getTaskRedDotListener().getMessageBadge();
		ListItemState notificationState = ServiceLocator.getExtraRedDotSource().getMessageBadge();

		// Priority is position 0, then 1, then 2. For example, with only the second and third
		// badges flagged, position 1 opens; with no flag set it falls back to 0.
		if (inBoxState.isFlag()) {
			selectedIndex = 0;
		} else if (cardState.isFlag()) {
			selectedIndex = 1;
		} else if (notificationState.isFlag()) {
			selectedIndex = 2;
		} else {
			selectedIndex = 0;
		}
	}

	private void initViewPager() {
		viewPager = findViewById(R.id.message_tab_viewpager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
				return tabInfos.get(position).getTitle();
			}
		});
		tabLayout = findViewById(R.id.message_tab_btn_layout);
		tabLayout.setupWithViewPager(viewPager);

		// Custom views replace the default tab labels; they must be set after setupWithViewPager,
		// which creates the tabs.
		for (int i = 0; i < tabLayout.getTabCount(); i++) {
			TabLayout.Tab tab = tabLayout.getTabAt(i);
			if (tab != null) {
				tab.setCustomView(createTabView(tabInfos.get(i), i));
			}
		}

        tabLayout.addOnTabSelectedListener(tabSelectedListener);

		// Jumps without animation to the page chosen in handleIntent. An offscreen limit of 2
		// keeps both neighbours of any page alive, so all three fragments stay created.
		viewPager.setCurrentItem(selectedIndex, false);
		viewPager.setOffscreenPageLimit(2);
	}

	private MessageTabView createTabView(MsgSessionItem account, int position) {
		MessageTabView tabView = (MessageTabView) LayoutInflater.from(this).inflate(R.layout.view_msg_tab, null);

		// Each tab takes a third of the screen width; for example, a 1080 px screen gives 360 px
		// tabs.
		int tabWidth = (DeviceInfo.getScreenWidth(this)) / 3;

		tabView.setName(account.getTitle());
		// A null badge state shows no dot.
		tabView.setRedDotVisible(account.getSession() == null ? false : account.getSession().isFlag());
		tabView.setSelectedStyle(position == selectedIndex);
		// The tag holds the pager position, and tabSelectedListener reads it back as an Integer.
		tabView.setTag(position);
		tabView.setLayoutParams(new RelativeLayout.LayoutParams(tabWidth, RelativeLayout.LayoutParams.MATCH_PARENT));

		return tabView;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.system_msg, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.more_btn:
			CustomActionSheet sheet;
			// The short-video page gets a one-item sheet with remove all at index 0. Other pages
			// get mark all at index 0 and remove all at index 1, so click positions differ between
			// the two sheets.
			if (((MessageListView) fragments.get(selectedIndex)).getMsgType() == PAGE_SHORT_VIDEO_MSG) {
				sheet = CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_COMMON_MSG_REMOVE_ALL));
				sheet.setItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						switch (position) {
						case 0:
							showClearDialog();
							break;
						}
					}
				});
			} else {
				sheet = CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_COMMON_MSG_MARK_ALL), LanguageHelper.getString(R.string.ID_COMMON_MSG_REMOVE_ALL));
				sheet.setItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						switch (position) {
						case 0:
							markAllCurrent();
							break;
						case 1:
							showClearDialog();
							break;
						}
					}
				});
			}

			// The sheet is shown only while the activity is alive and the sheet is not already
			// added.
			if (ActivityUtils.isActivityAlive(this) && !sheet.isAdded()) {
				sheet.showDialog(getSupportFragmentManager());
			}
			break;
		}
		return super.onMenuItemClick(item);
	}

	@Override
	protected void onDestroy() {
        EventBus.getInstance().unregister(RedDotCountEvent.class, eventListener);
		super.onDestroy();
	}

	/**
	 * Confirmation step before clearCurrent; the negative button does nothing.
	 */
	private void showClearDialog() {
		new MaterialDialog.Builder(this).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                        .content(LanguageHelper.getString(R.string.ID_COMMON_MSG_DIALOG_CLEAR_CONTENT))
				.positiveText(R.string.ID_COMMON_DIALOG_OK).negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						clearCurrent();
					}

				}).show();
	}

	/**
	 * Both actions apply to the page at selectedIndex at the moment the option is chosen.
	 */
	private void clearCurrent() {
		((MessageListView) fragments.get(selectedIndex)).startRefresh();
	}

	private void markAllCurrent() {

		((MessageListView) fragments.get(selectedIndex)).prepareLoadMore();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Any state other than 0 or 1 leaves the item's visibility unchanged.
		switch (optionState) {
		case 0:
			menu.findItem(R.id.more_btn).setVisible(false);
			break;
		case 1:
			menu.findItem(R.id.more_btn).setVisible(true);
			break;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setContentState(int state) {
		changeOptionBtnState(state);
	}

	public void changeOptionBtnState(int option) {
		this.optionState = option;
		// Makes onPrepareOptionsMenu run again with the new optionState.
		invalidateOptionsMenu();
		Logger.v(MessageActivity.class.getSimpleName(),
				new Object[]{String.format("changeOptionBtnState : %d", option)});
	}
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            MessageTabView view = (MessageTabView) tab.getCustomView();
            int position = (Integer) view.getTag();
            // The selected style is applied only when the position changes; onTabUnselected resets
            // the tab that was left.
            if (position != selectedIndex) {
                view.setSelectedStyle(true);
                selectedIndex = position;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            MessageTabView view = (MessageTabView) tab.getCustomView();
            view.setSelectedStyle(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Tapping the current tab again calls onLoadFinished on the page whose position is
            // stored in the tab's tag.
            MessageTabView view = (MessageTabView) tab.getCustomView();
            int position = (Integer) view.getTag();
            ((MessageListView) fragments.get(position)).onLoadFinished();
        }
    };

    private EventListener<RedDotCountEvent> eventListener = new EventListener<RedDotCountEvent>() {
        @Override
        public void onEvent(RedDotCountEvent event) {
            // The page showing when the event arrives; only the inbox branch uses it.
            MessageListView listView = (MessageListView) fragments.get(selectedIndex);
            // Event tab ids map to page message types: 1004 to type 1, 2002 to type 0 and 2003 to
            // type 2. updateTabRedDot then finds the pager position from the type.
            switch (event.tabId) {
                case 1004:
                    ListItemState notificationState = ServiceLocator.getExtraRedDotSource().getMessageBadge();
                    boolean notificationVisible = notificationState != null ? notificationState.isFlag() : false;
                    updateTabRedDot(1, notificationVisible);
                    break;
                case 2002:
                    ListItemState inboxState = ServiceLocator.getChatTabListener().getMessageBadge();
                    boolean inboxURedDot = inboxState != null ? inboxState.isFlag() : false;
                    // keep the dot hidden while the inbox page is showing and can refresh itself
                    if (!inboxURedDot ||
                            listView.getMsgType() != 0 ||
                            !listView.canSwipeRefresh()) {
                        // For example, a flagged inbox badge while page type 0 is showing and can
                        // swipe-refresh skips this call and leaves the dot as it was. A cleared
                        // flag always hides the dot.
                        updateTabRedDot(0, inboxURedDot);
                    }
                    break;
                case 2003:
                    ListItemState cardState = ServiceLocator.getTaskRedDotListener().getMessageBadge();
                    boolean cardVisible = cardState != null ? cardState.isFlag() : false;
                    updateTabRedDot(2, cardVisible);
                    break;
            }
        }
    };

    private void updateTabRedDot(int tabId, boolean visible) {
        // Matches by getMsgType() rather than by position, so the dot lands on the tab of the
        // right type whatever the fragment order; every page with that type is updated.
        for (int i = 0; i < fragments.size(); i++) {
            MessageListView listView = (MessageListView) fragments.get(i);
            if (listView.getMsgType() == tabId) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    MessageTabView tabView = (MessageTabView) tab.getCustomView();
                    tabView.setRedDotVisible(visible);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with request code 1000 go only to the current page, and a null data intent is
        // dropped.
        if (requestCode == 1000) {
            if (data != null) {
                MessageListView listView = (MessageListView) fragments.get(selectedIndex);
                listView.onIntentReceived(data);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On stop, the unread state is reset to false with a count of 0, and every page, not only
        // the visible one, gets onPageHidden.
        ServiceLocator.getUnreadStateListener().setRedDotState(false, 0);
        for (int i = 0; i < fragments.size(); i++) {
            MessageListView listView = (MessageListView) fragments.get(i);
            listView.onPageHidden();
        }
    }
}
