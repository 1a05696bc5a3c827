/*
 * A share sheet for a music entry. From a ShortVideoMusicInfo and a cover URL it fills the title,
 * description and image, asks the share service for a link and loads a thumbnail, all before the
 * base dialog is built. It listens to its own ShareHandler callbacks and dismisses on success, and
 * it reports shares under the MUSICDETAILPAGE-SHAREBTN key. Three platform types are sent here
 * with the title as text, and the rest go through the base implementation.
 */
package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.image.loader.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class ShareMusicShortVideoPlatformDialog extends BaseShareDialog implements ShareHandler.ShareListener {
    /**
     * Restored from the bundle as a Parcelable, with coverUrl restored alongside it as a string.
     */
    private ShortVideoMusicInfo musicInfo;
    private String coverUrl;
    public static ShareMusicShortVideoPlatformDialog newInstance(ShortVideoMusicInfo musicInfo, String url) {

        ShareMusicShortVideoPlatformDialog fragment = new ShareMusicShortVideoPlatformDialog();
        fragment.setMusic(musicInfo, url);
        return fragment;
    }

    public void setMusic(ShortVideoMusicInfo musicInfo, String url) {
        this.musicInfo = musicInfo;
        this.coverUrl = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            musicInfo = savedInstanceState.getParcelable("musicInfo");
            coverUrl = savedInstanceState.getString("coverUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("musicInfo", musicInfo);
        outState.putString("coverUrl", coverUrl);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before super, so that pageTag is set when the base builds its item list and
        // reports "SHAREMUSICTAG-SHARE".
        loadShareContent();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public ShareHandler.ShareListener getShareListener() {
        return this;
    }

    @Override
    public void reportShareClick(int type) {
        reportShare();
    }

    /**
     * Does nothing when musicInfo is null. Every share field is then left unset, and each tap
     * shows the URL error toast.
     */
    protected void loadShareContent() {
        if (musicInfo != null) {
            pageTag = "SHAREMUSICTAG";
            // An empty cover URL falls back to a fixed default image.
            if (StringUtil.isEmpty(coverUrl)) {
                imageUrl = "http://images.share.example/ops/0/901f3bd44ee82f90f0f2c6d1a571276e/0";
            } else {
                imageUrl = coverUrl;
            }
            String uploadName;
            // Source 0 fills the title with getMusicName() and source 1 with getUploadName(). Any
            // other value leaves shareTitle and shareDesc null.
            switch (musicInfo.getMusicSource()) {
                case 0:
                    shareTitle = String.format(LanguageHelper.getString(R.string.ID_SHARE_MUSIC_TITLE_FMT), musicInfo.getMusicName());
                    shareDesc = LanguageHelper.getString(R.string.ID_SHARE_MUSIC_DESC_FMT);
                    break;
                case 1:
                    uploadName = musicInfo.getUploadName();
                    shareTitle = String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_MUSIC_TITLE_FMT), uploadName);
                    shareDesc = LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_MUSIC_DESC_FMT);
                    break;
            }
            long userId = com.tencent.livemaster.business.account.ServiceLocator.getLoginService().getUid();
            // The link arrives asynchronously. Until onUrlReady runs, and for good if onError
            // fires, shareUrl stays empty and taps show the error toast. The request is tagged
            // with this dialog so onDestroyView can cancel it.
            ServiceLocator.getShareService().requestTagLinkWithSubtitle(RequestTag.fromObject(ShareMusicShortVideoPlatformDialog.this), musicInfo.getMusicId(), String.valueOf(userId), new ShareService.ShareUrlCallback() {
                @Override
                public void onUrlReady(String url) {
                    shareUrl = url;
                }

                @Override
                public void onError() {

                }
            });


            if (ViewUtils.isContextAlive(getContext())) {
                // The 80x80 thumbnail is loaded only while the context is alive. If it never
                // arrives, type 2 sends a null bitmap, while types passed to super get the logo.
                ImageLoader.loadBitmap(getActivity(), ViewUtils.parseUri(imageUrl), 80, 80, new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        shareBitmap = resource;
                    }
                });
            }
        }
    }

    /**
     * Uses the platformName set just before the call; music_id is empty text when musicInfo is
     * null.
     */
    public void reportShare() {
        new AnalyticsEventBuilder()
                .setEventKey("MUSICDETAILPAGE-SHAREBTN")
                .putAttribute("platform", platformName)
                .putAttribute("music_id", musicInfo == null ? "" : musicInfo.getMusicId())
                .push();
    }

    @Override
    public void onShareSuccess(int type) {
        // Dismisses allowing state loss, so it does not fail if the callback comes after the
        // fragment's state was saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareFailure(int type) {

    }

    @Override
    public void onShareCancel(int type) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ServiceLocator.getShareService().cancelByTag(RequestTag.fromObject(ShareMusicShortVideoPlatformDialog.this));
    }

    @Override
    protected void shareToPlatform(int type) {
        // The same empty-URL guard as the base, so for delegated types the base's guard only
        // repeats it.
        if (TextUtils.isEmpty(shareUrl)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED)).show();
        } else {
            switch (type) {
                // Types 2, 101 and 103 pass shareTitle where the base passes shareDesc, and they
                // call reportShare directly. onPlatformShared is not called for them.
                case 2:
                    sender.shareBitmapToMoments(shareUrl, shareTitle, shareDesc, shareBitmap);
                    platformName = "moment";
                    reportShare();
                    break;

                case 101:
                    sender.copyLink(shareUrl, shareTitle);
                    platformName = "link";
                    reportShare();
                    break;
                case 103:
                    sender.shareWithChooser(shareUrl, "", shareTitle);
                    platformName = "more";
                    reportShare();
                    break;
                // Other types go through the base, which reports through reportShareClick and so
                // also ends in reportShare.
                default:
                    super.shareToPlatform(type);
                    break;
            }
        }
    }
}
