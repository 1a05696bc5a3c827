/*
 * Shows a user's profile screen: a collapsing header with name, gender icon and head image above a
 * list of profile rows, such as fans rank, identification, channel and gift counts. jumpToActivity
 * puts the uid and an optional head URL into the intent. onCreate reads these extras, builds the
 * views and row items, and registers the listeners. onRefresh sends three requests keyed by this
 * activity's RequestTag, and their callbacks fill row subtitles in place and notify the adapter.
 * onDestroy cancels requests by the same tag, and a row click reads the row view's MenuType tag to
 * choose an action.
 */
package com.tencent.livemaster.business.profile.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.EmptyRecyclerView;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftRankItem;
import com.tencent.ibg.voov.livecore.live.room.b.callback.GiftCountListener;
import com.tencent.ibg.voov.livecore.live.room.b.callback.RankListListener;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.baseuilist.viewholder.BaseViewHolder;
import com.tencent.livemaster.business.channel.ui.ChannelHomeActivity;
import com.tencent.livemaster.business.home.tab.me.ui.moretab.model.MeSettingSpacerItem;
import com.tencent.livemaster.business.profile.model.ProfileItem;
import com.tencent.livemaster.business.profile.model.ProfileWithGifts;
import com.tencent.livemaster.business.rank.ui.FansRankActivity;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for app bar scrolling, pull-to-refresh, load-more and all three request
 * callbacks, so every response arrives in methods of this class.
 */
public class UserInfoDetailActivity extends BaseAppActivity implements AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListener,
        FullUserListCallback, GiftCountListener, RankListListener{
    private TextView toolbarTitleView;
    private Toolbar toolbar2;
    private AppBarLayout appBarLayout;
    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private EmptyResultView emptyResultView;
    private VideoListAdapter adapter;
    /**
     * Holds -1 when the extra is missing or not positive. It is the key for all three requests and
     * the value used to pick the matching entry from the user-list response.
     */
    private long userId;
    /**
     * Starts as the optional intent extra and is overwritten with a URL built from the head key
     * once the user info arrives.
     */
    private String headUrl;

    private TextView userNameView;
    private ImageView userTypeView;
    private NetworkBaseImageView headImage;

    /**
     * Row items are kept in fields so request callbacks can change their subtitles or gifts in
     * place. signatureItem and idItem stay null unless the viewed user is the logged-in user.
     */
    private ProfileWithGifts fansRankItem;
    private MeSettingSpacerItem fansRankDivider;
    private ProfileItem signatureItem;
    private MeSettingSpacerItem signatureDivider;
    private ProfileItem idItem;
    private MeSettingSpacerItem idDivider;
    private ProfileItem identificationItem;
    private MeSettingSpacerItem identificationDivider;
    private ProfileItem channelItem;
    private MeSettingSpacerItem channelDivider;
    private ProfileItem sentGiftItem;
    private MeSettingSpacerItem sentGiftDivider;
    private ProfileItem receivedGiftItem;
    private MeSettingSpacerItem receivedGiftDivider;

    /**
     * Defines the row order and is passed to the adapter once in setupMenuItems; each item is
     * followed by its divider.
     */
    private List<PageKeyParams> menuItems = new ArrayList<>();

    /**
     * Stays null until a user-list response contains an entry whose uid equals userId; the click
     * handlers check it before acting.
     */
    private UserFullInfo userInfo;

    /**
     * Constant names serve as row view tags and are parsed back with valueOf in the click handler,
     * so renaming a constant changes the tag that rows carry.
     */
    public enum MenuType {
        Fans(0),
        UserId(1),
        Channel(2);

        int mValue;
        MenuType(int v) {
            mValue = v;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Opens the screen with only the uid extra, so headUrl starts out null.
     */
    public static void jumpToActivity(Context context, long id) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("uid", id);
        context.startActivity(intent);
    }

    /**
     * Same as the one-argument form, but also passes a head image URL extra.
     */
    public static void jumpToActivity(Context context, long id, String headUrl) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("uid", id);
        intent.putExtra("headUrl", headUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info_detail);

        // Must run before setupMenuItems, because the own-profile check there compares userId.
        readIntentExtras();
        setupToolbarViews();

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        appBarLayout = findViewById(R.id.appbar_layout);
        recyclerView = findViewById(R.id.pull_recycler_view);
        emptyResultView = findViewById(R.id.empty_view);

        BizViewHolderFactory viewHolderFactory = new BizViewHolderFactory(this);
        // The adapter must exist before setupMenuItems calls setItems on it.
        adapter = new VideoListAdapter(viewHolderFactory);
        viewHolderFactory.attachAdapter(adapter);
        setupRecyclerView(recyclerView, emptyResultView, adapter);

        appBarLayout.addOnOffsetChangedListener(this);
        refreshLayout.triggerRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        headImage = findViewById(R.id.user_head_bg);
        userNameView = findViewById(R.id.user_name);
        userTypeView = findViewById(R.id.user_type);

        setupMenuItems();

        adapter.setOnItemClickListener(new BaseViewHolder.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only views whose tag is a non-empty String act. The tag must be a MenuType name;
                // for example, "Channel" maps to MenuType.Channel.
                if (!StringUtil.isEmpty((String)view.getTag())) {
                    MenuType type = MenuType.valueOf(String.valueOf(view.getTag()));
                    switch (type) {
                        case Fans:
                            if (userInfo != null) {
                                FansRankActivity.jumpToActivity(UserInfoDetailActivity.this, userInfo.getUid(), userInfo.getHeadKey());
                            }
                            break;
                        case UserId:
                            if (userInfo != null) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // Copies the uid as plain text with a null label, then confirms
                                // with a success toast.
                                ClipData clip = ClipData.newPlainText(null, String.valueOf(userInfo.getUid()));
                                clipboard.setPrimaryClip(clip);
                                ToastBuilder.successRes(R.string.ID_COMMON_COPY_SUCCESS).show();
                            }
                            break;
                        case Channel:
                            // Needs both the user info and its channel object, since the channel
                            // id comes from the latter.
                            if (userInfo != null && userInfo.getChannel() != null) {
                                ChannelHomeActivity.jumpToActivity(UserInfoDetailActivity.this, userInfo.getChannel().getChannelId());
                            }
                            break;
                    }
                }
            }
        });
    }

    private void setupMenuItems() {
        // The fans rank row starts with an empty subtitle and is tagged Fans;
        // onRequestAllRankListSuccess later fills in its gifts.
        fansRankItem = new ProfileWithGifts(LanguageHelper.getString(R.string.ID_PROFILE_FANS_RANK), "", true, MenuType.Fans.name());
        menuItems.add(fansRankItem);
        fansRankDivider = new MeSettingSpacerItem(R.color.text_color_black_t30, R.dimen.dimen_2a, 0, 0);
        menuItems.add(fansRankDivider);
        // Signature and ID rows exist only when viewing the logged-in user's own profile. The same
        // comparison in onRequestFullUserListSuccess guards their updates, so those null fields
        // are not touched otherwise.
        if (userId == ServiceLocator.getLoginService().getUid()) {
            signatureItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_SIGNATURE), "", false);
            menuItems.add(signatureItem);
            signatureDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
            menuItems.add(signatureDivider);
            idItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_ID), "", false, MenuType.UserId.name());
            menuItems.add(idItem);
            idDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
            menuItems.add(idDivider);
        }
        // Identification and channel rows are always added here and removed later by the user-info
        // callback when the response has no data for them.
        identificationItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_IDENTIFICATION), "", false);
        menuItems.add(identificationItem);
        identificationDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(identificationDivider);
        channelItem =  new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_CHANNEL), "", true, MenuType.Channel.name());
        menuItems.add(channelItem);
        channelDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(channelDivider);
        sentGiftItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_SENT_GIFT), "", false);
        menuItems.add(sentGiftItem);
        sentGiftDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(sentGiftDivider);
        receivedGiftItem = new ProfileItem(LanguageHelper.getString(R.string.ID_PROFILE_INFO_RECEIVED_GIFT), "", false);
        menuItems.add(receivedGiftItem);
        receivedGiftDivider = new MeSettingSpacerItem(R.color.list_me_divider, R.dimen.dimen_list_divider, R.dimen.dimen_4a, R.dimen.dimen_4a);
        menuItems.add(receivedGiftDivider);
        adapter.setItems(menuItems);
    }

    private void setupToolbarViews() {
        setupToolbar();
        hideCollapsingTitle();
    }

    @Override
    public void setupToolbar() {
        toolbar2 = findViewById(R.id.toolbar);
        toolbarTitleView = findViewById(R.id.toolbar_title);
        toolbar2.setNavigationIcon(R.drawable.toolbar_ic_back_selector);
        setSupportActionBar(toolbar2);
        toolbar2.setOnMenuItemClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void hideCollapsingTitle() {
        //hide extra title
        CollapsingToolbarLayout collapseToolbar = findViewById(R.id.collapse_toolbar);
        // Turns off the collapsing layout's own title so only toolbarTitleView shows a title.
        collapseToolbar.setTitleEnabled(false);
    }

    private void setupRecyclerView(EmptyRecyclerView recyclerView, EmptyResultView emptyResultView, VideoListAdapter recyclerViewAdapter) {
        // Does nothing unless both the list view and the adapter exist; the empty view is
        // optional.
        if (recyclerView != null && recyclerViewAdapter != null) {
            if (emptyResultView != null) {
                recyclerView.setEmptyView(emptyResultView);
                emptyResultView.setDescription(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
            }
            // A one-column grid, so each profile row takes the full width.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
            recyclerView.setAdapter(new PullRefreshAdapter(recyclerViewAdapter, 3));
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // The default of -1 covers a missing extra, and a zero or negative uid is normalised
            // to -1 as well.
            userId = getIntent().getLongExtra("uid", -1L);
            if (userId <= 0L) {
                userId = -1L;
            }
            headUrl = getIntent().getStringExtra("headUrl");
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Gives the part of the app bar still visible above the toolbar. verticalOffset is 0 when
        // the bar is fully expanded and negative while it collapses. Example: a 600 bar, a 100
        // toolbar and offset -450 give 50, so the title alpha is 1 - 50/100 = 0.5. At offset -400
        // the value is 100 and the alpha is 0. At offset -500 the value is 0 and the alpha is 1.
        float currentToolbarHeight = appBarLayout.getHeight() - toolbar2.getHeight() + verticalOffset;

        if (currentToolbarHeight > toolbar2.getHeight()) {
            ViewCompat.setAlpha(toolbarTitleView, 0);
        } else {
            ViewCompat.setAlpha(toolbarTitleView, 1 - currentToolbarHeight / toolbar2.getHeight());
        }

        // Pull-to-refresh is enabled only while the app bar is fully expanded.
        refreshLayout.setEnabled(verticalOffset >= 0);
    }

    /**
     * Checks the views for null but not userInfo, so the caller must pass a non-null entry.
     */
    private void bindUserInfo(UserFullInfo userInfo) {
        if (userNameView != null) {
            userNameView.setText(userInfo.getNickname());
        }

        if (userTypeView != null) {
            // unknown and mixmale share the secrecy icon; any other gender value leaves the
            // current image unchanged.
            switch (userInfo.getGender()) {
                case male:
                    userTypeView.setImageResource(R.drawable.icon_male_small);
                    break;
                case female:
                    userTypeView.setImageResource(R.drawable.icon_female_small);
                    break;
                case unknown:
                case mixmale:
                    userTypeView.setImageResource(R.drawable.icon_secrecy_nor);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onRefresh() {
        // All three requests use the same tag and pass this activity as the callback, so onDestroy
        // can cancel them by that tag.
        ServiceLocator.getRoomRequester().requestFullUserList(RequestTag.fromObject(this), this, 51, userId);
        ServiceLocator.getRankQueryApi().queryVipWeekRank(RequestTag.fromObject(this), userId, this);
        ServiceLocator.getRoomRequester().requestGiftCharm(RequestTag.fromObject(this),userId,this);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> userInfos) {
        // Ignores responses that arrive after the activity is no longer alive, so views are not
        // touched then.
        if (isAlive()) {
            refreshLayout.setRefreshing(false);
            // Uses the first entry whose uid equals userId and stops there. If no entry matches,
            // only the refresh spinner is stopped and the rows keep their current contents.
            for (UserFullInfo info:userInfos) {
                if(info.getUid() == userId) {
                    userInfo = info;
                    if (!userInfo.hasCopyright()) {
                        if (adapter != null) {
                            adapter.clearItems();
                        }
                        new MaterialDialog.Builder(this)
                                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .content(LanguageHelper.getString(R.string.ID_PROFILE_COPYRIGHT_LIMITED))
                                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        UserInfoDetailActivity.this.finish();
                                    }
                                }).show();
                        return;
                    }
                    // headUrl is rebuilt from the head key with argument 80. It is loaded as-is
                    // only when the key starts with "http"; otherwise the image URL is built from
                    // the key with argument 640.
                    headUrl = UrlTemplates.buildHpUrl(info.getHeadKey(), 80);
                    bindUserInfo(info);
                    if (userInfo.getHeadKey().startsWith("http")) {
                        headImage.loadImage(headUrl, R.drawable.default_head_img);
                    }
                    else
                        headImage.loadImage(UrlTemplates.buildHpUrl(userInfo.getHeadKey(), 640), R.drawable.default_head_img);

                    // The signature and ID rows exist only under this same condition, as set up in
                    // setupMenuItems.
                    if (userId == ServiceLocator.getLoginService().getUid()) {
                        signatureItem.setSubtitle(info.getSignature());
                        idItem.setSubtitle(String.valueOf(info.getUid()));
                    }
                    // A channel is shown only when it is present, has a non-zero id and has a
                    // non-null name. Otherwise its row and divider are removed, and only if both
                    // are still listed, so a later refresh does not try to remove them again.
                    if (info.getChannel() != null && info.getChannel().channelId != 0 && info.getChannel().name != null) {
                        channelItem.setSubtitle(info.getChannel().getName());
                    } else if (menuItems.contains(channelItem) && menuItems.contains(channelDivider)) {
                        adapter.removeItem(channelItem);
                        adapter.removeItem(channelDivider);
                    }
                    // Identification is shown only for authenType 1 with non-empty text. Any other
                    // case removes the row and its divider when both are still listed.
                    if (info.getAuthen() != null && info.getAuthen().authenType == 1) {
                        if (!StringUtil.isEmpty(info.getAuthen().authenText)) {
                            if (!menuItems.contains(identificationItem) && !menuItems.contains(identificationDivider)) {
                                // Items removed earlier are appended to the end of menuItems, not
                                // put back at their original position.
                                menuItems.add(identificationItem);
                                menuItems.add(identificationDivider);
                            }
                            identificationItem.setSubtitle(info.getAuthen().authenText);
                        } else if (menuItems.contains(identificationItem) && menuItems.contains(identificationDivider)) {
                            adapter.removeItem(identificationItem);
                            adapter.removeItem(identificationDivider);
                        }
                    } else if (menuItems.contains(identificationItem) && menuItems.contains(identificationDivider)) {
                        adapter.removeItem(identificationItem);
                        adapter.removeItem(identificationDivider);
                    }
                    // A single notify after all subtitle changes and removals redraws the list
                    // once.
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onRequestFailed(int errType, String msg) {
    }

    @Override
    public void onRequestTimeOut() {
    }

    @Override
    public void onRequestAllRankListSuccess(ArrayList<GiftRankItem> allRankList) {
        // A null or empty rank list leaves the fans row as it was.
        if (allRankList != null && !allRankList.isEmpty()) {
            fansRankItem.setGifts(allRankList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests by the same tag used in onRefresh, so their callbacks do not
        // run after destruction.
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getRankQueryApi().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getRoomRequester().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onRequestGiftCountSuccess(int sendGiftCount, int recvGiftCount) {
        // Both counts are shown as plain decimal strings, for example 1200 becomes "1200", and the
        // list is then redrawn.
        sentGiftItem.setSubtitle(String.valueOf(sendGiftCount));
        receivedGiftItem.setSubtitle(String.valueOf(recvGiftCount));
        adapter.notifyDataSetChanged();
    }
}
