/*
 * Drives the share button of a short video page. A tap reports the click, fetches the share URL
 * from the service unless one is cached, and opens a share dialog built from the bound model.
 * Share outcomes come back through the ShareListener methods and are reported to analytics.
 * requesting and requestModel keep one URL query in flight and drop a reply that arrives after
 * bindModel switched videos. If a GuideController is set, each tap disables its share tip.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.share.ShareHandler;
import com.tencent.livemaster.business.share.ShareSVShareDialog;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.watermark.WatermarkVideoGenerator;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class ShortVideoSharePlugin implements View.OnClickListener, ShareHandler.ShareListener, ShortVideoRequestApi.ShareUrlCallback {

    private final ImageView shareButton;

    private final TextView shareTitle;

    private SVBaseModel model;

    private Context context;

    private String pageTag;

    /**
     * Cached across taps; bindModel leaves it as it is, and only clearShareUrl empties it.
     */
    private String shareUrl;

    /**
     * True while a share URL query is pending; taps return early until success or failure clears
     * it.
     */
    private boolean requesting;
    /** The model the in-flight share URL query was sent for. */
    private SVBaseModel requestModel;
    private GuideController guide;

    private FrameLayout waterMarkLayout;
    private boolean hideWatermark;

    public ShortVideoSharePlugin(View rootView, Context context) {
        this.context = context;
        waterMarkLayout = rootView.findViewById(R.id.addwater);
        shareButton =  rootView.findViewById(R.id.btn_short_video_share_btn);
        shareButton.setOnClickListener(this);
        shareTitle = rootView.findViewById(R.id.share_title);
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void clearShareUrl() {
        this.shareUrl = null;
    }

    public void bindModel(SVBaseModel model) {
        this.model = model;
        refreshShareView();
    }

    /**
     * When getTimestamp() equals the logged-in uid, the button switches to the self-share icon and
     * the ID_SHARE_MORE title. The same value is sent as the anchor id in reports.
     */
    private void refreshShareView() {
        if (model.getTimestamp() == ServiceLocator.getLoginService().getUid()) {
            shareButton.setImageResource(R.drawable.icon_video_me_share);
            shareTitle.setText(LanguageHelper.getString(R.string.ID_SHARE_MORE));
        }
    }

    @Override
    public void onClick(View v) {
        reportClickEvent();
        startShare();
        if (guide != null) {
            guide.hideShareGuide();
        }
    }

    private void reportClickEvent() {
        if (model != null) {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.VIDEO_SHARE)
                    .setVideoId(model.getId())
                    .setAnchorId(model.getTimestamp())
                    .report();
        }
    }

    public void setGuide(GuideController guide) {
        this.guide = guide;
    }

    /**
     * Needs a model with a summary. With no cached URL it sends one query, remembers the model and
     * ignores taps while that query is pending. With a cached URL it goes straight to the success
     * path, where requesting is false, so the stale-model check is skipped.
     */
    private void startShare() {
        if (model == null || model.getSummary() == null) {
            return;
        }
        if (StringUtil.isEmpty(shareUrl)) {
            if (requesting) {
                return;
            }
            requesting = true;
            requestModel = model;
            ServiceLocator.getShortVideoCommonService().queryShareUrl(
                    RequestTag.fromObject(this),
                    model.getId(),
                    (int) model.getTimestamp(),
                    this);
        } else {
            onQueryShortVideoShareUrlSuccess(shareUrl);
        }
    }

    @Override
    public void onQueryShortVideoShareUrlSuccess(String shareUrl) {
        // Drops a reply for a model that is no longer bound. For example, tap on video A, then
        // bindModel(B) before the reply arrives: A's URL is discarded and requesting is cleared
        // without opening a dialog.
        if (requesting && requestModel != model) {
            requesting = false;
            return;
        }
        this.shareUrl = shareUrl;
        showShareDialog();
        requesting = false;
    }

    /**
     * A thumbnail URL that does not end in jpg gets _JPEG appended; for example, a.png becomes
     * a.png_JPEG. An own video gets the opus dialog and any other video the short video dialog.
     * The dialog shows only on a live FragmentActivity, under the share_dialog tag.
     */
    private void showShareDialog() {
        if (model == null || model.getSummary() == null) {
            Logger.info("SHORTVIDEO_MODULE", "showShareDialog err, ShortVideoSummaryInfo == null");
            return;
        }
        String title = String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_TITLE_FMT), model.getUserInfo().getNickname());
        String desc = buildShareDesc();
        String thumbUrl = model.getSummary().getThumbnailUrl();
        if (!thumbUrl.endsWith("jpg")) {
            thumbUrl += "_JPEG";
        }
        WatermarkVideoGenerator.getInstance().init(waterMarkLayout, context, !hideWatermark, model.getTimestamp());
        boolean isMe = model.getTimestamp() == ServiceLocator.getLoginService().getUid();
        ShareSVShareDialog shareDialog;
        if (isMe) {
            shareDialog = ShareSVShareDialog.newOpusInstance(shareUrl, title, buildShareDesc(), thumbUrl, null);
        } else {
            shareDialog = ShareSVShareDialog.newShortVideoInstance(shareUrl, title, desc, thumbUrl);
        }
        shareDialog.setSummaryModel(model.getSummary());
        shareDialog.setShareModel(model);
        shareDialog.setShareListener(this);
        shareDialog.setCustomTitle(buildShareTitle());
        shareDialog.setPageTag("VIDEO_PLAY");
        if (ActivityUtils.isActivityAlive(context) && context instanceof FragmentActivity) {
            shareDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "share_dialog");
        }
    }

    /**
     * Prefers the summary's description. If that is empty, it uses the tags format when tags exist
     * and the nickname-only format otherwise. With no model or summary it returns an empty string.
     */
    private String buildShareDesc() {
        String desc = "";
        if (model != null && model.getSummary() != null) {
            String nickName = model.getUserInfo().getNickname();
            if (StringUtil.isEmpty(model.getSummary().getDescription())) {
                if (!TextUtils.isEmpty(model.getSummary().getTags())) {
                    desc = String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_DESC_WITH_TITLE_FMT), nickName, model.getSummary().getTags());
                } else {
                    desc = String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_DESC_FMT), nickName);}
            } else {
                desc = model.getSummary().getDescription();
            }
        }
        return desc;
    }

    /**
     * Used as the custom title and includes the tags when present. It reads model and summary
     * without checks, relying on showShareDialog having checked them.
     */
    private String buildShareTitle() {
        String name = model.getUserInfo().getNickname();
        if(!TextUtils.isEmpty(model.getSummary().getTags())){
            return String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_TITLE_WITH_TAG), name, model.getSummary().getTags());
        }
        return String.format(LanguageHelper.getString(R.string.ID_SHARE_SHORTVIDEO_TITLE_FMT), name);
    }

    /**
     * Shows the error toast and clears requesting. requestModel is left in place and is
     * overwritten by the next query.
     */
    @Override
    public void onQueryShortVideoShareUrlFail(String errMsg) {
        ToastBuilder.error(errMsg).show();
        requesting = false;
    }

    /**
     * Only success dismisses the dialog, found by its share_dialog tag; failure and cancel only
     * report. dismissAllowingStateLoss avoids an exception if the activity state is already saved.
     */
    @Override
    public void onShareSuccess(int platform) {
        reportShareResult(platform);
        if (ActivityUtils.isActivityAlive(context) && context instanceof FragmentActivity) {
            DialogFragment fragment = (DialogFragment) ((FragmentActivity) context).getSupportFragmentManager()
                    .findFragmentByTag("share_dialog");
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onShareFailure(int platform) {
        reportShareResult(platform);
    }

    @Override
    public void onShareCancel(int platform) {
        reportShareResult(platform);
    }

    /**
     * Maps the platform code to a name; for example, 3 becomes facebook and 102 becomes download,
     * while an unlisted code such as 4 reports an empty name. Nothing is sent without a page tag,
     * and the event key is the tag followed by -SHAREBTN.
     */
    private void reportShareResult(int platform) {
        String platStr = "";
        switch (platform) {
            case 1:
                platStr = "wechat";
                break;
            case 2:
                platStr = "moment";
                break;
            case 3:
                platStr = "facebook";
                break;
            case 5:
                platStr = "whatsapp";
                break;
            case 6:
                platStr = "google";
                break;
            case 102:
                platStr = "download";
                break;
            default:
                break;
        }

        if (!StringUtil.isEmpty(pageTag)) {
            new AnalyticsEventBuilder().setEventKey(pageTag + "-SHAREBTN").putAttribute("platform", platStr).putAttribute("video_id", model.getId()).push();
        }
    }
}
