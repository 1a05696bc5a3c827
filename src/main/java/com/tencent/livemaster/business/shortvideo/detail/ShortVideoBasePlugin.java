/*
 * Drives the overlay of one short-video page. It binds the layout's views, fills them from the
 * inherited model once that model is complete, and forwards playback lifecycle calls to a config
 * callback and to a set of sub-plugins. onPluginCreated must run first, because it sets context
 * and looks up the views that the other methods use. onUpdate stores the model and, for a complete
 * one, fills the text and calls initPlugins, which creates the sub-plugins on first use and
 * rebinds them on each call. isVisible is set by prepare and cleared by pause, and reload uses it
 * to decide whether to show the deleted toast. Taps on the page view are split into single and
 * double taps through a shared timestamp and a delayed task.
 */
package com.tencent.livemaster.business.shortvideo.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVMusicModel;
import com.tencent.ibg.voov.livecore.shortvideo.model.ShortVideoRegionInfo;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.tab.shortvideo.ui.list.RegionShortVideoActivity;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.ui.input.SVInputDialog;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;
import com.tencent.livemaster.business.shortvideo.record.logic.ImitatePermissionChecker;
import com.tencent.livemaster.business.shortvideo.report.PlaybackReporter;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerLauncher;
import com.tencent.livemaster.business.shortvideo.ui.ShortVideoManagerFactory;
import com.tencent.livemaster.business.shortvideo.util.AtUserTextHelper;
import com.tencent.livemaster.business.shortvideo.watch.plugin.AnchorInfoPlugin2;
import com.tencent.livemaster.business.shortvideo.watch.plugin.CommentPlugin;
import com.tencent.livemaster.business.shortvideo.watch.plugin.GuideController;
import com.tencent.livemaster.business.shortvideo.watch.plugin.LikePlugin;
import com.tencent.livemaster.business.shortvideo.watch.plugin.ShortVideoClickReporter;
import com.tencent.livemaster.business.shortvideo.watch.plugin.ShortVideoSharePlugin;
import com.tencent.livemaster.business.shortvideo.watch.plugin.TagListPlugin;
import com.tencent.livemaster.business.widget.music.MusicPlayAnimationPlugin;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.callback.ShortVideoCallback;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.player.BaseShortVideoPlugin;
import com.tencent.livemaster.live.uikit.plugin.helper.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses change behaviour by overriding onPluginCreated, bindDoubleTapLike, onUpdate, onClick,
 * the lifecycle methods and createConfig.
 */
public class ShortVideoBasePlugin extends BaseShortVideoPlugin implements View.OnClickListener {
    /**
     * Taken from pluginView in onPluginCreated and null before that call; the tap task, the guides
     * and the sub-plugins all use it.
     */
    protected Context context;
    protected LikePlugin actionPlugin;
    /**
     * Created lazily by initPlugins or resumePlugins and set back to null by releasePlugins, so a
     * new instance can be built after a release.
     */
    protected ShortVideoClickReporter watchPlugin;
    protected View closeButton;
    protected ImageView backButton;
    protected View albumToolbar;
    protected ImageView albumImage;
    protected ImageView albumCardButton;
    protected TextView albumTitle;
    protected TextView albumIndex;
    /**
     * True between prepare(true) and pause; reload shows the deleted toast for a pinned video only
     * while this is set.
     */
    private boolean isVisible = false;
    private TextView descText;
    private TextView userNameText;
    private TextView songInfoText;
    private RelativeLayout songInfoLayout;
    private MusicPlayAnimationPlugin musicPlayAnimation;
    private GuideController actionPanel;
    private CommentPlugin videoPlayPlugin;
    private AnchorInfoPlugin2 detailPlugin;
    private ShortVideoSharePlugin shareButtonPlugin;
    private TagListPlugin tagListPlugin;
    private ImageView playStatusIcon;
    private View imitateButton;
    private ImageView relationIcon;
    private TextView regionText;
    private TextView featureText;
    /**
     * Time in ms of the previous tap on the page view, compared with the current time to tell a
     * single tap from a double tap.
     */
    private long lastClickTime = 0;
    /**
     * A single Runnable instance is reused so that a pending single-tap action can be cancelled by
     * identity when a second tap arrives.
     */
    private Runnable singleClickTask = new Runnable() {
        @Override
        public void run() {
            // The task runs 300 ms after the tap, and by then the activity may be gone; in that
            // case the toggle is skipped.
            if (ActivityUtils.isContextAlive(context)) {
                toggleVideoPlay();
            }
        }
    };

    /**
     * Set by an imitate click and cleared by a task posted 2000 ms later; imitate clicks within
     * that window are ignored.
     */
    private boolean imitateInProgress = false;

    @Override
    protected void onPluginCreated() {
        // context must be set before bindViews, which passes it to the GuideController and reads
        // it for the data manager type check.
        context = pluginView.getContext();
        bindDoubleTapLike(pluginView);
        bindViews();
    }

    @Override
    public void prepare(boolean visible) {
        // The flag is recorded even when visible is false, but the config is notified and the
        // plugins resumed only for a visible page that has a model.
        isVisible = visible;
        if (model != null && visible) {
            if (config != null) {
                config.onPageSelected(model);
            }
            resumePlugins();
        }
    }

    @Override
    public void start() {
        // Hides the paused icon that toggleVideoPlay may have shown. Unlike prepare, this
        // dereferences model without a null check, so a model must already be bound.
        playStatusIcon.setVisibility(View.GONE);
        resumePlugins();
        // A pinned video gets the deleted toast instead of an onPageSelected notification.
        if (model.isPinned()) {
            showDeletedToast();
        } else {
            if (config != null) {
                config.onPageSelected(model);
            }
        }
    }

    @Override
    public void pause() {
        // Cleared first, so a reload that arrives while the page is paused does not toast.
        isVisible = false;
        if (model != null) {
            Logger.debug("SV_DETAIL", "pause:" + model.getId());
        }
        pausePlugins();

        if (config != null) {
            config.onPageUnselected(model);
        }
    }

    @Override
    public void resume() {
        if (model != null) {
            Logger.debug("SV_DETAIL", "resume:" + model.getId());
        }
        playStatusIcon.setVisibility(View.GONE);
        resumePlugins();

        if (config != null) {
            config.onPageReleased(model);
        }
    }

    @Override
    public void stop() {
        if (model != null) {
            Logger.debug("SV_DETAIL", "stop:" + model.getId());
        }
        pausePlugins();
        // Besides pausing the plugins, stop resets the guides and fully stops the music animation,
        // whereas pausePlugins only pauses it.
        if (actionPanel != null) {
            actionPanel.resetGuides();
        }
        if (musicPlayAnimation != null) {
            musicPlayAnimation.stopAnimation();
        }

        if (config != null) {
            config.onPageLoaded(model);
        }
    }

    @Override
    public void reload(SVBaseModel model) {
        // A pinned incoming model is never bound. Only the current model's pinned flag is set, and
        // the views keep showing the current model.
        if (model.isPinned()) {
            if (isVisible) {
                showDeletedToast();
            }
            // Requires this.model to be non-null; the incoming pinned model itself is discarded.
            this.model.setPinned(true);
        } else {
            // A model that is not pinned replaces the current one and is rebound through onUpdate.
            onUpdate(model);
        }
    }

    @Override
    public void destroy() {
        if (config != null) {
            config.onPageDestroyed(model);
        }
        releasePlugins();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_short_video_plugin_layout;
    }

    @Override
    public void onPlayEvent(int eventId, Bundle param) {
        // When a config exists, it sees every event before the switch. Id -2301 then shows a
        // network-unstable toast and 2006 shows the share guide; other ids are only forwarded.
        if (config != null) {
            config.onPlayEvent(eventId, param, model);
        }
        switch (eventId) {
            case -2301:
                ToastBuilder.errorRes(R.string.ID_COMMON_NETWORK_UNSTABLE).show();
                break;

            case 2006:
                if (actionPanel != null) {
                    actionPanel.showShareGuide();
                }
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle param) {
    }

    @Override
    protected int getPlaceholderResId() {
        return R.drawable.bg_music_shortvideo;
    }

    @Override
    protected void onUpdate(SVBaseModel model) {
        // The model is stored even when it is incomplete. In that case the views and plugin
        // bindings from the previous model stay as they are.
        this.model = model;
        if (model.isComplete()) {
            // The plain description is set first, and updateDescription may then overwrite it with
            // the at-user version.
            descText.setVisibility(TextUtils.isEmpty(this.model.getSummary().getDescription()) ? View.GONE : View.VISIBLE);
            descText.setText(this.model.getSummary().getDescription());
            updateDescription(model);
            userNameText.setVisibility(TextUtils.isEmpty(this.model.getUserInfo().getNickname()) ? View.GONE : View.VISIBLE);
            // The nickname gets a leading @, so "abc" is shown as "@abc".
            userNameText.setText(String.format("@%s", this.model.getUserInfo().getNickname()));
            // Any nonzero editors-pick value shows the feature label.
            featureText.setVisibility(model.getSummary().getEditorsPick() == 0 ? View.GONE : View.VISIBLE);

            showMusicInfo(this.model.getId(), this.model.getMusic(), this.model.getTimestamp());
            showRegion(this.model.getRegionInfo());
            // initPlugins runs last, after the text views are filled, and it also attaches the
            // click listeners for the name, song, relation, album and imitate views.
            initPlugins();
        }
    }

    @Override
    protected void onBind(SVBaseModel model, int pos, int total) {
        onUpdate(model);
    }

    private void updateDescription(SVBaseModel model) {
        // Compares the summary's plain description with the model's own description, which is the
        // source text carrying the at-user markers.
        String description = model.getSummary().getDescription();
        final String atUserSource = model.getDescription();
        List<UserFullInfo> userList = model.getAtUsers();
        // The rewrite happens only when the source text and the user list are both non-empty and
        // the source differs from the plain text. For example, a summary "hi" with source "hi @x"
        // and one user is rewritten, while an identical source is left alone.
        if (StringUtil.isEmpty(atUserSource) || CollectionUtil.isNullOrEmpty(userList) ||
                atUserSource.equals(description)) {
            return; // doesn't need to update description
        }
        AtUserTextHelper.setAtUsers(context, descText, atUserSource, model.getAtUsers());
    }

    // A single tap toggles playback after 300 ms; a second tap within that time likes the video instead.
    protected void bindDoubleTapLike(View detailWidget) {
        detailWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // More than 300 ms since the last tap counts as a first tap; exactly 300 counts as
                // a double tap. For example, taps at t and t+200 give a gap of 200, so the second
                // tap cancels the pending toggle and likes instead.
                if (System.currentTimeMillis() - lastClickTime > 300) {
                    TaskExecutor.getInstance().postDelayed(singleClickTask, 300);
                } else {
                    TaskExecutor.getInstance().cancel(singleClickTask);
                    if (actionPlugin != null) {
                        actionPlugin.like();
                        actionPlugin.playLikeAnimation();
                        AppsFlyerHelper.trackEvent("shortvideo_like");
                    }

                    // The anchor guide is hidden and shown again on each double tap, even when
                    // actionPlugin is null.
                    actionPanel.hideAnchorGuide();
                    actionPanel.showAnchorGuide();
                }
                // Updated on every tap, so each tap is measured against the one before it. Taps at
                // t, t+200 and t+400 give one pending toggle that is cancelled, followed by two
                // likes.
                lastClickTime = System.currentTimeMillis();
            }
        });
    }

    protected void toggleVideoPlay() {
        // Nothing happens when no toggleCallback is set. A true result from togglePlay resumes the
        // music animation and hides the status icon; a false result pauses the animation and shows
        // the icon.
        if (toggleCallback != null) {
            if (toggleCallback.togglePlay()) {
                musicPlayAnimation.resumeAnimation();
                playStatusIcon.setVisibility(View.GONE);
            } else {
                musicPlayAnimation.pauseAnimation();
                playStatusIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the views once per plugin and creates the GuideController; the guide chosen here is
     * shown when the page is created.
     */
    private void bindViews() {
        descText = pluginView.findViewById(R.id.short_video_desc);
        userNameText = pluginView.findViewById(R.id.short_video_user_name);
        songInfoText = pluginView.findViewById(R.id.song_info);
        songInfoLayout = pluginView.findViewById(R.id.song_info_layout);
        // TagListPlugin is a view taken from the layout, and initPlugins null-checks it before
        // use.
        tagListPlugin = pluginView.findViewById(R.id.short_video_tag_list);
        musicPlayAnimation = pluginView.findViewById(R.id.music_play_layout);
        actionPanel = new GuideController(context, pluginView);
        playStatusIcon = pluginView.findViewById(R.id.video_play_status);
        imitateButton = pluginView.findViewById(R.id.btn_short_video_imitate_btn);
        relationIcon = pluginView.findViewById(R.id.short_video_relation);
        albumImage = pluginView.findViewById(R.id.short_video_album);

        backButton = pluginView.findViewById(R.id.back_btn);
        albumCardButton = pluginView.findViewById(R.id.album_card_button);
        albumTitle = pluginView.findViewById(R.id.album_title);
        albumIndex = pluginView.findViewById(R.id.album_index);
        albumToolbar = pluginView.findViewById(R.id.album_toolbar);

        // A hosting context whose data manager type is 5 shows the "ACTION_GUIDE" guide. Any other
        // type, or a context that does not report a type, shows the slide guide.
        if (context instanceof ShortVideoManagerFactory.DataManagerTyped &&
                ((ShortVideoManagerFactory.DataManagerTyped) context).getDataManagerType() == 5) {
            actionPanel.showGuide("ACTION_GUIDE");
        } else {
            actionPanel.showSlideGuide();
        }
        closeButton = pluginView.findViewById(R.id.btn_shortvideo_close);
        regionText = pluginView.findViewById(R.id.short_video_user_region);
        featureText = pluginView.findViewById(R.id.short_video_feature);
        // Only these four views get click listeners here; the other clickable views are wired in
        // initPlugins once a complete model arrives.
        regionText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        pluginView.findViewById(R.id.icon_layout).setOnClickListener(this);
        pluginView.findViewById(R.id.input_tv).setOnClickListener(this);
    }

    private void showRegion(ShortVideoRegionInfo regionInfo) {
        // Visibility depends on the region code, while the text shows the region title. Clearing
        // the text on the empty branch keeps the previous model's title out of the view.
        if (regionInfo == null || TextUtils.isEmpty(regionInfo.getRegion())) {
            regionText.setText("");
            regionText.setVisibility(View.GONE);
        } else {
            regionText.setText(regionInfo.getRegionTitle());
            regionText.setVisibility(View.VISIBLE);
        }
    }

    private void showMusicInfo(final String videoId, SVMusicModel musicInfo, long anchorUin) {
        // An empty music id hides both the song row and the animation view, but the text and the
        // animation are still bound below.
        songInfoLayout.setVisibility(TextUtils.isEmpty(musicInfo.getMusicId()) ? View.GONE : View.VISIBLE);
        musicPlayAnimation.setVisibility(TextUtils.isEmpty(musicInfo.getMusicId()) ? View.GONE : View.VISIBLE);
        if (musicInfo != null) {
            // Source 0 shows the music info as it is, and source 1 formats the uploader name into
            // a localized tip. Any other source leaves the previous text in place.
            if (musicInfo.getMusicSource() == 0) {
                songInfoText.setText(musicInfo.getMusicInfo());
            } else if (musicInfo.getMusicSource() == 1) {
                songInfoText.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_SOURCE_TIPS), musicInfo.getUploadName()));
            }
            musicPlayAnimation.bindMusic(videoId, musicInfo.getMusicId(), anchorUin);
            // The cover is requested through the ops URL template with the cover key and a size
            // argument of 90.
            musicPlayAnimation.setmMusicCover(UrlTemplates.buildOpsUrl(musicInfo.getCoverKey(), 90));
            // The text width is known only after layout, so this listener waits for the next
            // layout pass and removes itself on its first call, which makes it run once.
            songInfoText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    songInfoText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Text at least as wide as dimen_55a is selected, which is what lets a
                    // TextView set up for marquee start scrolling; narrower text stays unselected.
                    if (songInfoText.getMeasuredWidth() < LanguageHelper.getDimension(R.dimen.dimen_55a)) {
                        songInfoText.setSelected(false);
                    } else {
                        songInfoText.setSelected(true);
                    }
                    // The music animation starts only after this layout pass.
                    musicPlayAnimation.startAnimation();
                }
            });
        }
    }

    /**
     * Each sub-plugin is created on first use and bound to the current model on every call, so one
     * set of instances serves successive models on the same page view.
     */
    private void initPlugins() {
        userNameText.setOnClickListener(this);
        songInfoText.setOnClickListener(this);
        relationIcon.setOnClickListener(this);
        albumImage.setOnClickListener(this);
        imitateButton.setOnClickListener(this);
        if (model.getSummary() != null) {
            // Interact type 2 shows the relation icon; any other type, or a missing summary, hides
            // it.
            relationIcon.setVisibility(model.getSummary().getInteractType() == 2 ? View.VISIBLE : View.GONE);
        } else {
            relationIcon.setVisibility(View.GONE);
        }

        if (model.getAlbumInfo() != null) {
            // An album with a non-empty id shows the album button and reports an appearance event
            // on each bind.
            boolean isAlbum = !StringUtil.isEmpty(model.getAlbumInfo().getAlbumId());
            albumImage.setVisibility(isAlbum ? View.VISIBLE : View.GONE);
            if (isAlbum) {
                EventReporter.create("click_event").setEventKey(EventNames.SHORTVIDEO_ALBUM_BUTTON_APPEAR)
                        .setAlbumId(model.getAlbumInfo().getAlbumId()).setAnchorId(model.getTimestamp()).report();
            }
        } else {
            albumImage.setVisibility(View.GONE);
        }

        if (actionPlugin == null) {
            actionPlugin = new LikePlugin(pluginView);
        }
        actionPlugin.bind(model);
        // The like state is read after bind, so a video that is already liked hides the anchor
        // guide.
        if (actionPlugin.isLiked()) {
            actionPanel.hideAnchorGuide();
        }

        if (videoPlayPlugin == null) {
            videoPlayPlugin = new CommentPlugin(pluginView, context);
            videoPlayPlugin.setPageId("VIDEO_PLAY");
        }
        videoPlayPlugin.bind(model);

        if (detailPlugin == null) {
            detailPlugin = new AnchorInfoPlugin2(context, pluginView);
        }
        detailPlugin.bind(model);

        if (shareButtonPlugin == null) {
            shareButtonPlugin = new ShortVideoSharePlugin(pluginView, context);
            // The share plugin gets the shared GuideController and its page tag only once, when it
            // is created; bindModel and clearShareUrl run on every call.
            shareButtonPlugin.setGuide(actionPanel);
            shareButtonPlugin.setPageTag("SHORTVIDEODETAIL-SHAREBTN");
        }
        shareButtonPlugin.bindModel(model);
        shareButtonPlugin.clearShareUrl();

        if (tagListPlugin != null) {
            // The tag list is a layout view rather than a lazily created plugin, so it is rebound
            // only when the layout provided it.
            tagListPlugin.bindSummary(model.getSummary());
        }

        if (watchPlugin == null) {
            watchPlugin = new ShortVideoClickReporter();
        }
    }

    private void pausePlugins() {
        if (videoPlayPlugin != null) {
            videoPlayPlugin.onResume();
        }
        if (actionPlugin != null) {
            actionPlugin.unregisterEvents();
        }
        if (detailPlugin != null) {
            detailPlugin.onResume();
        }
        if (shareButtonPlugin != null) {
            shareButtonPlugin.onPause();
        }
        if (musicPlayAnimation != null) {
            musicPlayAnimation.pauseAnimation();
        }
        if (watchPlugin != null) {
            watchPlugin.onAttach();
        }
    }

    private void resumePlugins() {
        if (videoPlayPlugin != null) {
            videoPlayPlugin.onPause();
        }
        if (actionPlugin != null) {
            actionPlugin.registerEvents();
        }
        if (detailPlugin != null) {
            detailPlugin.onPause();
        }
        if (shareButtonPlugin != null) {
            shareButtonPlugin.onResume();
        }
        if (musicPlayAnimation != null) {
            musicPlayAnimation.resumeAnimation();
        }
        // Recreates watchPlugin if releasePlugins cleared it, because onDetach is called on it
        // unconditionally below.
        if (watchPlugin == null) {
            watchPlugin = new ShortVideoClickReporter();
        }
        watchPlugin.onDetach();
    }

    /**
     * Releases each existing sub-plugin. Only watchPlugin is nulled, so a later resumePlugins or
     * initPlugins builds a new one, while the other fields keep their instances.
     */
    private void releasePlugins() {
        if (videoPlayPlugin != null) {
            videoPlayPlugin.release();
        }
        if (actionPlugin != null) {
            actionPlugin.reset();
        }
        if (detailPlugin != null) {
            detailPlugin.release();
        }
        if (shareButtonPlugin != null) {
            shareButtonPlugin.onDestroy();
        }
        if (musicPlayAnimation != null) {
            musicPlayAnimation.release();
        }

        if (watchPlugin != null) {
            watchPlugin.unregister();
            watchPlugin = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before any model is bound are ignored. ShortVideoDetailPlugin calls
        // this first and then handles its own ids, so ids not listed here pass through without
        // effect.
        if (model == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.short_video_album:
                if (model.getAlbumInfo() != null) {
                    openShortVideoList(model.getAlbumInfo().getAlbumId(), model.getId());
                    EventReporter.create("click_event").setEventKey(EventNames.SHORTVIDEO_ALBUM_DETAIL_BUTTON)
                            .setVideoId(model.getId()).setAnchorId(model.getTimestamp()).report();
                }
                break;

            case R.id.short_video_user_name:
                reportUserClick();
                UserProfileActivity.jumpToActivity(context, model.getUserInfo().getUid());
                break;
            case R.id.song_info:
                if (model.getMusic() != null) {
                    reportMusicClick(v);
                    MusicShortVideoActivity.jumpActivity(this.context, model.getMusic().getMusicId());
                }
                break;
            // The icon layout reacts only for a pinned video, by showing the deleted toast.
            case R.id.icon_layout:
                if (model.isPinned()) {
                    showDeletedToast();
                }
                break;
            case R.id.input_tv:
                // A pinned video cannot be commented on. Otherwise the comment dialog opens only
                // after login succeeds, and the cast requires the context to be a
                // FragmentActivity.
                if (model.isPinned()) {
                    showDeletedToast();
                    break;
                }
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        SVInputDialog.newInstance(model.getId(), model.getSummary().getCommentCount())
                                .show(((FragmentActivity) context).getSupportFragmentManager(), "short_video_comment_dialog");
                    }
                }).login(context);
                break;
            case R.id.btn_shortvideo_close:
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            case R.id.short_video_relation:
                if (model.getSummary() != null) {
                    showEntranceList(new VOOVShortVideoEntranceInfo(model.getSummary().getInteractVid()));
                }
                break;
            case R.id.short_video_user_region:
                // Relies on region info being present, which holds when showRegion made this view
                // visible.
                RegionShortVideoActivity.jumpActivity(context, model.getRegionInfo().getRegion(), model.getRegionInfo().getRegionTitle());
                break;
            case R.id.btn_short_video_imitate_btn:
                // Recording needs API 21 or later; older devices get a toast and nothing else.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    Toast.makeText(AppContext.getContext(), R.string.ID_SHORT_VIDEO_RECORD_LIMIT, Toast.LENGTH_SHORT).show();
                    break;
                }
                // A click at t runs the permission check and reports two events, and further
                // imitate clicks are ignored until the reset at t+2000 ms.
                if (!imitateInProgress) {
                    imitateInProgress = true;
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imitateInProgress = false;
                        }
                    }, 2000);
                    SVMusicModel music = model.getMusic();
                    ShortVideoMusicInfo item = new ShortVideoMusicInfo(music);
                    ImitatePermissionChecker.check(context, model.getId(), model.getVideoUrl(), item);
                    EventReporter.create("click_event").setEventKey(EventNames.VIDEO_PLAY_IMITATE)
                            .putExtra("interactVideoID", model.getId()).report();
                    EventReporter.create("click_event").setEventKey(EventNames.VIDEOENTRY_VIDEO_MIRROR).report();
                }
                break;
        }
    }

    private void showEntranceList(PageKeyParams pageKeyParams) {
        if (pageKeyParams == null) {
            return;
        }
        // The player is launched from position 0 of a list holding just this one entry.
        ArrayList<PageKeyParams> paramsList = new ArrayList<>();
        paramsList.add(pageKeyParams);
        if (paramsList.size() == 0) {
            return;
        }
        SVPlayerLauncher.launchFromPosition(context, 0, paramsList);
    }

    private void reportUserClick() {
        if (model != null) {
            EventReporter.create("click_event").setEventKey(EventNames.VIDEO_NICKNAME)
                    .setVideoId(model.getId()).setAnchorId(model.getTimestamp()).report();
        }
    }

    private void openShortVideoList(String albumId, String videoId) {
        // Opens the album by launching the player on the current video with the album id and an
        // empty second argument.
        SVPlayerLauncher.launchSingleVideo(context, videoId, "", albumId);
    }

    private void showDeletedToast() {
        ToastBuilder.errorRes(R.string.ID_SHORTVIDEO_DELETE).show();
    }

    @Override
    protected ShortVideoCallback createConfig() {
        // The base page reports playback through PlaybackReporter; subclasses may return a
        // different callback.
        return new PlaybackReporter();
    }

    private void reportMusicClick(View v) {
        if (model == null || model.getMusic() != null) {
            EventReporter.create("click_event").setEventKey(EventNames.VIDEO_MUSIC_TITLE)
                    .setVideoId(model.getId()).setAnchorId(model.getTimestamp()).setMusicId(model.getMusic().getMusicId()).report();
        }
    }
}
