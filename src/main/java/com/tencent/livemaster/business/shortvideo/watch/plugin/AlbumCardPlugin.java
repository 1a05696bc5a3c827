/*
 * Lets a user open a share card dialog for an album from a button on a short-video page. A click
 * goes through shareOrRequestUrl. If a link is already cached, the dialog opens at once. Otherwise
 * one link request goes to the share service: its onUrlReady callback stores the link and shows
 * the dialog, and its onError callback clears the request flag so a later click can retry. The
 * dialog is found again by the tag "share_dialog", so onShareSuccess can dismiss it after
 * reporting the chosen platform. Clicks do nothing until setModel has been called, and
 * unregisterEvents removes the event-bus listener that the constructor registers.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.album.AlbumSVCardDialog;
import com.tencent.livemaster.business.album.selection.AlbumItem;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.share.ShareService;
import com.tencent.livemaster.business.share.ShareHandler.ShareListener;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class AlbumCardPlugin implements View.OnClickListener, ShareService.ShareUrlCallback, ShareListener {

    private Context context;

    private SVAlbumInfo albumInfo;
    /**
     * Set when a link request is sent and cleared only by onError; while it is set and shareUrl is
     * empty, clicks do nothing.
     */
    private boolean urlRequested;
    private String shareUrl;
    /**
     * Key prefix for share analytics; when StringUtil.isEmpty holds for it, reportSharePlatform
     * pushes nothing.
     */
    private String sharePrefix;
    private boolean urlRequesting;
    private SVBaseModel model;
    // widgets
    private ImageView albumCardButton;

    /**
     * rootView must contain album_card_button; the album listener registered here stays on the bus
     * until unregisterEvents is called.
     */
    public AlbumCardPlugin(View rootView, Context context, SVAlbumInfo albumInfo) {
        this.context = context;
        albumCardButton = rootView.findViewById(R.id.album_card_button);
        albumCardButton.setOnClickListener(this);
        this.albumInfo = albumInfo;
        EventBus.getInstance().register(AlbumItem.class, albumEventSubscriber);
    }

    public void setSharePrefix(String prefix) {
        sharePrefix = prefix;
    }

    public void setModel(SVBaseModel model) {
        this.model = model;
    }

    public void setAlbumInfo(SVAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    @Override
    public void onClick(View v) {
        shareOrRequestUrl();
    }

    /**
     * Does nothing until setModel has supplied a model with a summary. A non-empty cached shareUrl
     * opens the dialog at once. While urlRequested is set, later clicks send no new request.
     */
    private void shareOrRequestUrl() {
        if (model == null || model.getSummary() == null) return;

        if (!StringUtil.isEmpty(shareUrl)) {
            onUrlReady(shareUrl);
        } else {
            if (!urlRequested) {
                urlRequested = true;
                // The request is tagged with this object and passes this instance as the callback,
                // so the answer reaches onUrlReady or onError here.
                ServiceLocator.getShareService().requestVideoLink(RequestTag.fromObject(this), albumInfo.getAlbumId(), this);
            }
        }
    }

    private void showShareDialog() {
        if (model == null || model.getSummary() == null) {
            Logger.info("SHORTVIDEO_MODULE", "showShareDialog err, ShortVideoSummaryInfo == null");
            return;
        }
        if (albumInfo == null || albumInfo.getExtraInfo() == null) {
            Logger.info("SHORTVIDEO_MODULE", "showShareDialog err, mAlbumInfo.getAlbumExtraInfo() == null");
            return;
        }
        String shareTitle = LanguageHelper.getString(R.string.ID_VIDEOALBUM_OFFICIAL_TITLE);
        String shareIcon = UrlTemplates.buildOpsUrl(albumInfo.getExtraInfo().getCoverKey(), 90);
        AlbumSVCardDialog dialog = AlbumSVCardDialog.newInstance(shareUrl, shareTitle, albumInfo.getTitle(), shareIcon, albumInfo);
        dialog.setSummaryModel(model.getSummary());
        dialog.setSvModel(model);
        dialog.setShareListener(this);
        // The dialog is shown only when the context is an alive FragmentActivity; otherwise it is
        // built but not shown, while the click event below is still reported.
        if (ActivityUtils.isActivityAlive(context)) {
            if (context instanceof FragmentActivity) {
                dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "share_dialog");
            }
        }

        // report 点击了专辑过来的分享
        EventReporter.create("click_event")
                .setEventKey(EventNames.SHORTVIDEO_ALBUM_INDEX_BUTTON)
                .setAlbumId(albumInfo.getAlbumId())
                .setAnchorId(model.getUserInfo().getUid())
                .setVideoId(model.getId())
                .putExtra("albumOwnerId", albumInfo.getOwnerUin())
                .report();
    }

    @Override
    public void onUrlReady(String url) {
        // The link is stored before showShareDialog runs, so the dialog receives it and later
        // clicks reuse it without a new request.
        this.shareUrl = url;
        urlRequesting = false;
        showShareDialog();
    }

    @Override
    public void onError() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
        urlRequesting = false;
        // Clearing urlRequested lets the next click send a fresh request.
        urlRequested = false;
    }

    @Override
    public void onShareSuccess(int platform) {
        reportSharePlatform(platform);
        if (ActivityUtils.isActivityAlive(context)) {
            if (context instanceof FragmentActivity) {
                // Finds the dialog by the same tag that showShareDialog used;
                // dismissAllowingStateLoss avoids the exception that a plain dismiss raises after
                // the activity state is saved.
                DialogFragment dialog = (DialogFragment)
                        ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag("share_dialog");
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onShareFailure(int platform) {

    }

    @Override
    public void onShareCancel(int platform) {

    }

    /**
     * Maps the platform code to a name, for example 5 gives "whatsapp". A code not listed, such as
     * 4, leaves the name empty, and the event is still pushed when sharePrefix is set. With prefix
     * "ALBUM", the key becomes "ALBUM-SHAREBTN".
     */
    private void reportSharePlatform(int platform) {
        String shareWay = "";
        switch (platform) {
            case 1:
                shareWay = "wechat";
                break;
            case 2:
                shareWay = "moment";
                break;
            case 3:
                shareWay = "facebook";
                break;
            case 5:
                shareWay = "whatsapp";
                break;
            case 6:
                shareWay = "google";
                break;
            case 102:
                shareWay = "download";
                break;
            default:
                break;
        }
        if (!StringUtil.isEmpty(sharePrefix)) {
            new AnalyticsEventBuilder()
                    .setEventKey(sharePrefix + "-SHAREBTN")
                    .putAttribute("platform", shareWay)
                    .putAttribute("video_id", model.getId())
                    .push();
        }
    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void unregisterEvents() {
        EventBus.getInstance().unregister(AlbumItem.class, albumEventSubscriber);
    }

    /**
     * Keeps the favorite flag of the model's album in step with selection events whose title
     * equals this album's id.
     */
    EventListener<AlbumItem> albumEventSubscriber = new EventListener<AlbumItem>() {
        @Override
        public void onEvent(AlbumItem albumItem) {
            if (model.getAlbumInfo().getAlbumId().equals(albumItem.title)) {
                model.getAlbumInfo().getExtraInfo().setFavorite(albumItem.selected);
            }
        }
    };
}
