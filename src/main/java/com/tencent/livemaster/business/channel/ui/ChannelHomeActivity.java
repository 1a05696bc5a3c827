/*
 * Shows one channel's page: a collapsing header with cover, icon, name, subscriber count,
 * description and anchor row, a two-column staggered list of videos, and a subscribe toggle.
 * Callers enter through jumpToActivity, which starts the screen only after login succeeds. A
 * refresh sends two requests, channel page info and recorded videos with empty paging values.
 * Their success callbacks share one adapter: page-info videos are prepended, and recorded videos
 * are appended after a section header model. Load-more reuses the timestamp and session buffer
 * saved from the last recorded-video reply. Requests are tagged with this activity and cancelled
 * by that tag in onDestroy.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.model.anchor.Channel;
import com.tencent.ibg.voov.livecore.live.model.anchor.ChannelAnchor;
import com.tencent.ibg.voov.livecore.live.model.anchor.RoomAnchor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.channel.request.ChannelApi;
import com.tencent.livemaster.business.home.model.OPSGroupInfo;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.live.visitor.VisitorUidList;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.video.remote.VideoRecordService;
import com.tencent.livemaster.business.videolistfactory.BizViewHolderFactory;
import com.tencent.livemaster.business.videolistfactory.adapter.VideoListAdapter;
import com.tencent.livemaster.business.widget.DrawableMenuButton;
import com.tencent.livemaster.business.widget.RichSettingHeaderItemView;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChannelHomeActivity extends BaseAppActivity implements
        AppBarLayout.OnOffsetChangedListener,
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener, ChannelApi.ChannelPageCallback, ChannelApi.SubscribeChannelCallback, VideoRecordService.ChannelRecordVideoCallback {


    /**
     * Read from the "cid" extra, defaulting to 0. It is sent with every request and is compared in
     * the subscribe callback so that replies for other channels are ignored.
     */
    private int channelId;
    private String channelName;
    /**
     * Image key for the channel. It starts as the intent extra, and any non-empty cover key from
     * page info replaces it.
     */
    private String channelHeadKey;
    private AppBarLayout appBarLayout;
    private TextView channelNameText;
    private DrawableMenuButton followButton;
    private NetworkBaseImageView coverImage;
    private NetworkBaseImageView iconImage;
    private RichSettingHeaderItemView anchorLayout;
    private TextView subscribeCountText;
    private TextView descriptionText;
    /**
     * Session buffer from the last recorded-video reply, sent back on load-more. It stays empty
     * until the first reply.
     */
    private String recordVideoTag = "";
    /**
     * Null until the first recorded-video reply arrives, so onLoadMore sends nothing before that.
     */
    private BaseListTimeStampParams timeStampParams;
    /**
     * The local subscription state. It picks the operation (0 or 1) sent on a follow click and
     * which failure toast is shown.
     */
    private boolean subscribed;
    /**
     * Seeded from page info, then moved by one on each successful subscribe or unsubscribe.
     */
    private int subscribeCount;

    private VideoListAdapter videoAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private VOOVSwipeRefreshLayout refreshLayout;
    private EmptyRecyclerView recyclerView;
    private EmptyResultView emptyView;
    /**
     * Holds exactly the page-info items currently in the adapter, so the next page-info reply can
     * remove them before prepending fresh ones.
     */
    private ArrayList<PageKeyParams> videoList = new ArrayList();
    /**
     * Holds the recorded videos currently in the adapter. Its emptiness tells whether the section
     * header model has already been appended.
     */
    private ArrayList<PageKeyParams> recordVideoList = new ArrayList();

    /**
     * A single header model, appended once before the first batch of recorded videos and never
     * removed by the refresh path.
     */
    private OPSGroupInfo channelVideoModel = new OPSGroupInfo(LanguageHelper.getString(R.string.ID_CHANNEL_DETAIL_VIDEOLIST));

    public static void jumpToActivity(final Context context, final int channelId) {
        jumpToActivity(context, channelId, null, null);
    }

    public static void jumpToActivity(final Context context, final int channelId, final String channelName) {
        jumpToActivity(context, channelId, channelName, null);
    }

    /**
     * Registers a login listener and starts login, and the intent is built only in onLoginSuccess.
     * The name and head key extras are added only when non-empty, so readIntentExtras sees null
     * for them otherwise.
     */
    public static void jumpToActivity(final Context context, final int channelId, final String channelName, final String channelHeadKey) {
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                Intent intent = new Intent(context, ChannelHomeActivity.class);
                intent.putExtra("cid", channelId);
                if(!TextUtils.isEmpty(channelName)){
                    intent.putExtra("channelName", channelName);
                }
                if(!TextUtils.isEmpty(channelHeadKey)){
                    intent.putExtra("channelHeadKey", channelHeadKey);
                }
                context.startActivity(intent);
            }
        }).login(context);
    }

    /**
     * Order matters: readIntentExtras reads the intent extras that initHeader uses, and bindViews must
     * run before the init steps that use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_home);
        readIntentExtras();
        setupToolbar();
        bindViews();
        initHeader();
        initVideoList();
        initFollowButton();
        // Paired with the unregister in onDestroy, so the listener never outlives the activity.
        EventBus.getInstance().register(VisitorUidList.class, visitorEventListener);
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().unregister(VisitorUidList.class, visitorEventListener);
        // Cancels every in-flight request tagged with this activity, so no callback touches views
        // after destruction.
        ServiceLocator.getVideoRecordService().cancelByTag(RequestTag.fromObject(this));
        ServiceLocator.getChannelApi().cancelByTag(RequestTag.fromObject(this));
        super.onDestroy();
    }

    private void readIntentExtras() {
        channelId = getIntent().getIntExtra("cid", 0);
        channelName = getIntent().getStringExtra("channelName");
        channelHeadKey = getIntent().getStringExtra("channelHeadKey");
    }

    @Override
    public void setupToolbar() {
        // toolbar and toolbarTitle are inherited fields. The title stays blank until page info
        // supplies the channel name, and its alpha is driven by onOffsetChanged.
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("");
        toolbar.setNavigationIcon(R.drawable.toolbar_ic_back_selector);
        setSupportActionBar(toolbar);
        toolbar.setOnMenuItemClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupCollapsingToolbar();
    }

    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapse_toolbar);
        // With the collapsing title off, only toolbarTitle shows the name.
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    private void bindViews() {
        subscribeCountText = findViewById(R.id.channel_home_subscribe_count);
        coverImage = findViewById(R.id.channel_home_cover);
        iconImage = findViewById(R.id.channel_home_icon);
        channelNameText = findViewById(R.id.channel_home_name_text);
        descriptionText = findViewById(R.id.channel_home_desc);
        anchorLayout = findViewById(R.id.channel_home_anchor_layout);
        recyclerView = findViewById(R.id.pull_recycler_view);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        if (refreshLayout != null) {
            refreshLayout.triggerRefresh();
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setOnLoadMoreListener(this);
        }
        appBarLayout = findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            // Offset changes fade the toolbar title in and allow swipe-refresh only while the app
            // bar is fully expanded.
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    private void initHeader() {
        // Shows the name passed by the caller before the server reply arrives. An empty name
        // leaves the view untouched.
        if (channelNameText != null && !StringUtil.isEmpty(channelName)) {
            setChannelName(channelName);
        }
        initAnchorLayout();
    }

    private void initAnchorLayout() {
        if (anchorLayout != null){
            // Count 0 shows the plain anchor title without a number. This placeholder lasts until
            // page info rebuilds the row with the real count and avatars.
            setupAnchorLayout(0, channelHeadKey, null);
            anchorLayout.setBackgroundResource(R.color.text_color_black_t10);
        }
    }

    private void initVideoList() {
        if (recyclerView != null) {
            if (emptyView != null) {
                recyclerView.setEmptyView(emptyView);
                emptyView.setDescription(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
            }
            // Two columns, each scrolling vertically, with items of uneven height allowed.
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            BizViewHolderFactory bizVHF = new BizViewHolderFactory(this);
            videoAdapter = new VideoListAdapter(bizVHF, true);
            // The factory and the adapter are linked both ways: the factory is built from this
            // activity and is then given the adapter it serves.
            bizVHF.attachAdapter(videoAdapter);
            recyclerView.setAdapter(new PullRefreshAdapter(videoAdapter, 3));
            ListPaddingDecoration decoration = new ListPaddingDecoration(
                    LanguageHelper.getDimension(R.dimen.dimen_home_list_padding));
            recyclerView.addItemDecoration(decoration);
        }
    }

    private void initFollowButton(){
        ImageView iconView = findViewById(R.id.bottom_menu_icon_view);
        if (iconView != null) {
            iconView.setImageResource(R.drawable.icon_com_follow_nor);
        }
        TextView textView = findViewById(R.id.bottom_menu_text_view);
        if (textView != null) {
            textView.setText(LanguageHelper.getString(R.string.ID_CHANNEL_SUBSCRIBE));
        }
        followButton = findViewById(R.id.user_profile_btn_follow);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportEvent("CHANNELHOMEPAGE-SUBSCRIBECHANNEL");
                // Sends operation 0 (unsubscribe) when already subscribed and 1 otherwise. The
                // login uid is narrowed to int.
                ServiceLocator.getChannelApi().subscribeChannel(RequestTag.fromObject(ChannelHomeActivity.this),
                        (int)ServiceLocator.getLoginService().getUid(),
                        channelId,
                        subscribed ? 0 : 1,
                        ChannelHomeActivity.this);
            }
        });
    }

    public void onLoadMore() {
        if (timeStampParams != null) {
            // Passes requestType 1 with the saved session buffer, item id and item timestamp, so
            // the service continues after the last item received.
            ServiceLocator.getVideoRecordService().getChannelRecordVideos(RequestTag.fromObject(this), channelId,
                    recordVideoTag, 1,
                    timeStampParams.getItemId(), timeStampParams.getItemTs(), this);
        }
    }

    @Override
    public void onRefresh() {
        ServiceLocator.getChannelApi().queryChannelPageInfo(RequestTag.fromObject(this), channelId, this);
        // requestType 0 with an empty tag and zero id and timestamp asks for a fresh first page.
        // onQueryChannelRecordVideoSuccess uses requestType 0 to replace earlier recorded items.
        ServiceLocator.getVideoRecordService().getChannelRecordVideos(RequestTag.fromObject(this), channelId,
                "", 0, "", 0, this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The bar's visible height above the toolbar. For example, an app bar of 600 and a toolbar
        // of 100 give 500 at offset 0 (alpha 0), 50 at offset -450 (alpha 0.5) and 0 when fully
        // collapsed (alpha 1).
        float distance = appBarLayout.getHeight() - toolbar.getHeight() + offset;
        if (distance > toolbar.getHeight()){
            ViewCompat.setAlpha(toolbarTitle, 0);
        }else {
            float alpha = 1.0f - distance / toolbar.getHeight();
            ViewCompat.setAlpha(toolbarTitle, alpha);
        }
        // App bar offsets are 0 when expanded and negative when scrolled, so pull-to-refresh works
        // only at the fully expanded top.
        refreshLayout.setEnabled(offset >= 0);
    }

    @Override
    public void onQueryChannelPageInfoSuccess(ArrayList<PageKeyParams> recordVideoList, Channel channel, boolean isAvailable) {
        // An unavailable channel gets a dialog that can't be dismissed, and its OK button finishes
        // the activity. No header or list data is applied in this case.
        if(!isAvailable){
            new MaterialDialog.Builder(ChannelHomeActivity.this)
                    .content(getString(R.string.ID_CHANNEL_UNAVAILABLE))
                    .cancelable(false).canceledOnTouchOutside(false)
                    .positiveText(R.string.ID_COMMON_DIALOG_OK)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            ChannelHomeActivity.this.finish();
                        }
                    }).show();
        }else{
            if (anchorLayout != null) {
                ArrayList<ChannelAnchor> anchorList = channel.getAnchors();
                // Rebuilds the anchor row with the real count and avatars. The click listener is
                // replaced too, so the anchor list opens with the current cover.
                setupAnchorLayout(channel.getAnchorCount(), channel.getCover(), anchorList);
            }
            setChannelName(channel.getName());
            setChannelHeadKey(channel.getCover());
            loadCover(channel.getCover());
            loadIcon(channel.getLogo());
            toolbarTitle.setText(channel.getName());
            if (subscribeCountText != null) {
                subscribeCount = channel.getSubscribeCount();
                // Sets the shown count from the server value, replacing any local adjustments.
                subscribeCountText.setText("( " + String.valueOf(subscribeCount) + " )");
            }
            setDescription(channel.getDescription());
            // Also writes the subscribed field, so the next follow click sends the right
            // operation.
            updateFollowButton(channel.isSubscribed());
            // Removes the previous page-info items, then prepends the new ones so they stay above
            // the recorded-video section. videoList now refers to the callback's list.
            videoAdapter.removeAllItems((List) videoList);
            videoList = recordVideoList;
            videoAdapter.prependItems(videoList);
        }
    }

    @Override
    public void onQueryChannelPageInfoFailure(String errMsg) {
        // Falls back to the bundled cover. loadIcon(null) changes nothing, so the icon is hidden
        // explicitly.
        loadCover(null);
        loadIcon(null);
        iconImage.setVisibility(View.GONE);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
    }

    @Override
    public void onQueryChannelPageInfoTimeout(String sessionBuffer) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        loadCover(null);
        iconImage.setVisibility(View.GONE);
    }

    @Override
    public void onRequestSubscribeChannelSuccess(int cid, int operation) {
        if (cid == channelId) {
            // Operation 1 means the channel is now subscribed, and any other value means
            // unsubscribed.
            subscribed = operation == 1;
            updateFollowButton(subscribed);
            updateSubscribeCount(subscribed);
        }
    }

    @Override
    public void onRequestSubscribeChannelFailure(String errMsg) {
        // subscribed still holds the state from before the click, so the toast names the action
        // that was attempted.
        if (subscribed) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_CHANNEL_UNSUBSCRIBED_TIPS_FAILED)).show();
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_CHANNEL_SUBSCRIBE_TIPS_FAILED)).show();
        }
    }

    public void onOperateFailure(String errMsg) {

    }

    /**
     * Adds one on subscribe and subtracts one on unsubscribe, starting from the last server count.
     * For example, 10 becomes 11 after a successful subscribe.
     */
    private void updateSubscribeCount(boolean succeed) {
        if (subscribeCountText != null) {
            subscribeCount += succeed ? 1 : -1;
            subscribeCountText.setText("(" + String.valueOf(subscribeCount) + ")");
        }
    }

    private void setChannelHeadKey(String key) {
        if (!StringUtil.isEmpty(key)) {
            channelHeadKey = key;
        }
    }

    /**
     * A non-empty key also replaces channelHeadKey and loads the built URL. An empty or null key
     * shows the bundled channel background.
     */
    private void loadCover(String headKey) {
        if(!StringUtil.isEmpty(headKey)) {
            channelHeadKey = headKey;
            coverImage.loadImage(UrlTemplates.buildOpsUrl(headKey, 640), 0, 0);
        } else {
            coverImage.setImageResource(R.drawable.channel_info_bg);
        }
    }

    private void loadIcon(String logoKey) {
        // Only null is skipped. A null key leaves the icon's visibility and image as they were.
        if (logoKey != null) {
            iconImage.setVisibility(View.VISIBLE);
            iconImage.loadImage(UrlTemplates.buildOpsUrl(logoKey, 240), R.drawable.default_channel_header);
        }
    }

    /**
     * Empty names are ignored, so the name from the intent or an earlier reply stays shown.
     */
    private void setChannelName(String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            this.channelName = channelName;
            channelNameText.setText(channelName);
        }
    }

    /**
     * cover is captured by the click listener, so every later setup call installs a fresh listener
     * carrying its own cover.
     */
    private void setupAnchorLayout(int anchorCount, final String cover,
                                   final ArrayList<ChannelAnchor> anchors) {
        if (anchorCount == 0) {
            anchorLayout.setIconAndName(0, LanguageHelper.getString(R.string.ID_CHANNEL_DETAIL_ANCHOR_TITLE));
        } else {
            anchorLayout.setIconAndName(0, LanguageHelper.getString(R.string.ID_CHANNEL_DETAIL_ANCHOR_TITLE) + "(" + anchorCount + ")");
        }
        if (anchors != null) {
            anchorLayout.setAvatars(anchors);
        }

        anchorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportEvent("CHANNELHOMEPAGE-ANCHORLIST");
                AnchorListActivity.jumpToActivity(ChannelHomeActivity.this, (int)ServiceLocator.getLoginService().getUid(),
                        channelId, cover);
            }
        });
    }

    private void updateFollowButton(boolean subscribed) {
        ChannelHomeActivity.this.subscribed = subscribed;
        if (subscribed) {
            followButton.setIconAndText(R.drawable.icon_com_followed_nor,
                    LanguageHelper.getString(R.string.ID_CHANNEL_SUBSCRIBED));
        } else {
            followButton.setIconAndText(R.drawable.icon_com_follow_nor,
                    LanguageHelper.getString(R.string.ID_CHANNEL_SUBSCRIBE));
        }
    }

    /**
     * setText replaces the earlier text before the appends, so repeated refreshes don't stack
     * descriptions. The result is a bold localized label, ": ", then the description. An empty
     * description keeps the old text.
     */
    private void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            String shortDesc = LanguageHelper.getString(R.string.ID_CHANNEL_DETAIL_SHORT_DESC);
            SpannableString spannableString = new SpannableString(shortDesc);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, shortDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionText.setText(spannableString);
            descriptionText.append(": ");
            descriptionText.append(description);
        }
    }

    /**
     * Removes from the adapter the first RoomAnchor whose room id matches the event's room, then
     * redraws the whole list. The early return means at most one item is removed per event.
     */
    EventListener<VisitorUidList> visitorEventListener = new EventListener<VisitorUidList>() {
        @Override
        public void onEvent(VisitorUidList visitorUidList) {
            if (!videoAdapter.viewModels.isEmpty()) {
                for (int i = 0; i < videoAdapter.viewModels.size(); i++) {
                    if (videoAdapter.viewModels.get(i) instanceof RoomAnchor) {
                        RoomAnchor roomAnchor = (RoomAnchor) videoAdapter.viewModels.get(i);
                        if (roomAnchor.getRoomId() == visitorUidList.roomId) {
                            videoAdapter.viewModels.remove(i);
                            videoAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onQueryChannelRecordVideoSuccess(ArrayList<PageKeyParams> recordVideoList, int requestType,
                                                 BaseListTimeStampParams timeStamp, int type, String sessionBuffer) {
        // The timestamp and buffer are saved even when the batch is empty, so the next load-more
        // continues from the server's latest position.
        this.timeStampParams = timeStamp;
        this.recordVideoTag = sessionBuffer;
        if (!recordVideoList.isEmpty()) {
            // For a refresh (type 0), the first batch is appended after the header. Later
            // refreshes remove only the recorded items added before, keeping the header, and
            // append the new ones. Load-more (type 1) just appends, adding the header first if
            // nothing came before.
            if (requestType == 0) {
                if (this.recordVideoList.isEmpty()) {
                    this.recordVideoList.addAll(recordVideoList);
                    videoAdapter.appendItem(channelVideoModel);
                    videoAdapter.appendItems(recordVideoList);
                } else {
                    videoAdapter.removeAllItems((List) this.recordVideoList);
                    this.recordVideoList.clear();
                    this.recordVideoList.addAll(recordVideoList);
                    videoAdapter.appendItems(recordVideoList);
                }
            } else {
                if (this.recordVideoList.isEmpty()) {
                    this.recordVideoList.addAll(recordVideoList);
                    videoAdapter.appendItem(channelVideoModel);
                    videoAdapter.appendItems(recordVideoList);
                } else {
                    this.recordVideoList.addAll(recordVideoList);
                    videoAdapter.appendItems(recordVideoList);
                }
            }
        }
        // Passes true while the server reports more data and false once isDataEnd holds.
        refreshLayout.completeLoadMore(!timeStamp.isDataEnd());
    }

    @Override
    public void onQueryChannelRecordVideoFailure(String sessionBuffer) {
        // Passes false, the same value used when the data has ended, and redraws the list.
        refreshLayout.completeLoadMore(false);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onQueryChannelRecordVideoTimeout() {
        refreshLayout.completeLoadMore(false);
        videoAdapter.notifyDataSetChanged();
    }

}
