/*
 * Share sheet for a replayed broadcast. The factory stores the replay info, and when the dialog is
 * created it fills the inherited title, description and image fields, then starts two asynchronous
 * requests: one to the share service for a link and one for an 80x80 cover bitmap. The dialog is
 * its own share listener, so clicks and successful shares send analytics events with the video and
 * anchor ids, and a successful share closes the dialog. The link request is tagged with this
 * dialog and cancelled when its view is destroyed.
 */
package com.tencent.livemaster.business.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.image.glide.ImageLoader;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.video.model.ReplayVideoInfo;

/**
 * 回放的分享
 */
public class ShareReplayPlatformDialog extends BaseShareDialog implements ShareHandler.ShareListener {

    /**
     * May be null; prepareShareData, reportShareClick and onShareSuccess each check for that
     * before reading it.
     */
    private ReplayVideoInfo replayInfo;

    public static ShareReplayPlatformDialog newInstance(final ReplayVideoInfo replay) {
        ShareReplayPlatformDialog fragment = new ShareReplayPlatformDialog();
        fragment.setReplayInfo(replay);
        return fragment;
    }

    public void setReplayInfo(final ReplayVideoInfo info) {
        this.replayInfo = info;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs before the base class builds the dialog, so title, description and image URL are
        // already set when it does.
        prepareShareData();
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public ShareHandler.ShareListener getShareListener() {
        return this;
    }

    protected void prepareShareData() {
        // With no replay info nothing is prepared: the fields keep whatever they held, and no link
        // or bitmap request is made.
        if (replayInfo == null)
            return;

        this.pageTag = "REPLAYPAGE";
        this.imageUrl = replayInfo.getCoverUrl();
        this.shareTitle = String.format(
                LanguageHelper.getString(R.string.ID_SHARE_REPLAY_TITLE_FMT),
                replayInfo.getAnchorName());
        // A null or empty title selects the format that takes only the anchor name; otherwise the
        // format takes the anchor name and the title.
        if (TextUtils.isEmpty(replayInfo.getTitle())) {
            this.shareDesc = String.format(LanguageHelper.getString(R.string.ID_SHARE_REPLAY_DESC_FMT),
                    replayInfo.getAnchorName());
        } else {
            this.shareDesc = String.format(LanguageHelper.getString(R.string.ID_SHARE_REPLAY_DESC_WITH_TITLE_FMT),
                    replayInfo.getAnchorName(), replayInfo.getTitle());
        }
        // The link arrives later. Until onUrlReady runs, shareUrl keeps its earlier value, and
        // onError leaves it unchanged. The tag built from this dialog is the one onDestroyView
        // cancels.
        ServiceLocator.getShareService().requestUserLink(RequestTag.fromObject(this), replayInfo.getAnchorId(), replayInfo.getVideoId(), new ShareService.ShareUrlCallback() {
            @Override
            public void onUrlReady(String url) {
                shareUrl = url;
            }

            @Override
            public void onError() {

            }
        });
        // When the context is no longer alive no bitmap is loaded, so shareBitmap stays as it was.
        if (ViewUtils.isContextAlive(getContext())) {
            ImageLoader.loadBitmap(getActivity(), ViewUtils.parseUri(imageUrl), 80, 80, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    shareBitmap = bitmap;
                }
            });
        }
    }

    @Override
    public void reportShareClick(int platform) {
        // Up to two events go out per click. The page-level one carries platformName. The second carries
        // the video id, the anchor id and the numeric platform, and is sent immediately when
        // replay info is set.
        new AnalyticsEventBuilder()
                .setEventKey("REPLAYPAGE-SHAREBTN")
                .putAttribute("platform", platformName)
                .push();

        if (replayInfo == null)
            return;

        new AnalyticsEventBuilder()
                .setEventKey("replay_share")
                .putAttribute("video_id", replayInfo.getVideoId())
                .putAttribute("anchor_id",replayInfo.getAnchorId())
                .putAttribute("platform", platform)
                .sendNow();

    }


    /**
     * A success event is sent only when replay info is set, but the dialog is dismissed either
     * way. Failure and cancel leave the dialog open.
     */
    @Override
    public void onShareSuccess(int platform) {
        if (replayInfo != null) {
            new AnalyticsEventBuilder()
                    .setEventKey("replay_share_success")
                    .putAttribute("video_id", replayInfo.getVideoId())
                    .putAttribute("anchor_id",replayInfo.getAnchorId())
                    .putAttribute("platform", platform)
                    .sendNow();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onShareFailure(int platform) {

    }

    @Override
    public void onShareCancel(int platform) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same tag as the link request in prepareShareData, so a response that is still
        // pending no longer reaches a dialog that is gone.
        ServiceLocator.getShareService().cancelByTag(RequestTag.fromObject(this));
    }

}
