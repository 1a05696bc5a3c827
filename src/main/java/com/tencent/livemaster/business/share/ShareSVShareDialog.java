/*
 * Share sheet for short videos, built on the custom share dialog. The two factories fill the share
 * fields and pick the SHORT_VIDEO or HOME_ME_OPUS form. Clicks go through shareToPlatform. Codes
 * 2, 5, 6, 8 and 104 are handled here, and each is followed by a click report and
 * onPlatformShared. Every other code goes to the parent. Code 8 hands storage permission to
 * StoragePermissionHelper, and results come back through onRequestPermissionsResult. Code 104 asks
 * for confirmation, shows a loading dialog and deletes the video through the short video service.
 * On success it posts the deleted video id on the event bus and finishes the activity.
 */
package com.tencent.livemaster.business.share;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.tabs.shortvideopage.report.RcmReportUtil;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.live.system.AppSettings;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoDraft;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ShareAppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class ShareSVShareDialog extends CustomShareDialog {
    private RoomSwitchInfo roomSwitchInfo;
    /**
     * Stays null until the user confirms a delete, so the delete callbacks check it before
     * dismissing.
     */
    protected LoadingDialog progressDialog;
    /**
     * When set, it replaces the title for moments, and replaces the description text for WhatsApp
     * and Google+.
     */
    protected String customTitle;

    /**
     * Optional model for the RcmReportUtil report in shareToPlatform.
     */
    private SVBaseModel shareModel;

    public void setRoomSwitchInfo(RoomSwitchInfo roomSwitchInfo) {
        this.roomSwitchInfo = roomSwitchInfo;
    }

    public void setCustomTitle(String customTitle){
        this.customTitle = customTitle;
    }

    /**
     * Fills the inherited fields straight from the caller's values; unlike the other share
     * dialogs, no link request is made here.
     */
    public static ShareSVShareDialog newShortVideoInstance(final String url, final String title, final String desc, final String image) {
        ShareSVShareDialog fragment = new ShareSVShareDialog();
        fragment.setShareUrl(url);
        fragment.setShareTitle(title);
        fragment.setShareDesc(desc);
        fragment.setImageUrl(image);
        fragment.setShareForm(ShareForm.SHORT_VIDEO);
        return fragment;
    }

    /**
     * Same as newShortVideoInstance, except that it uses the HOME_ME_OPUS form and also stores the
     * room switch info.
     */
    public static ShareSVShareDialog newOpusInstance(final String url, final String title, final String desc, final String image, final RoomSwitchInfo roomSwitchInfo) {
        ShareSVShareDialog fragment = new ShareSVShareDialog();
        fragment.setShareUrl(url);
        fragment.setShareTitle(title);
        fragment.setShareDesc(desc);
        fragment.setImageUrl(image);
        fragment.setShareForm(ShareForm.HOME_ME_OPUS);
        fragment.setRoomSwitchInfo(roomSwitchInfo);
        return fragment;
    }

    @Override
    protected void shareToPlatform(int platform) {
        // Runs before the switch, so every platform code is reported this way, including codes
        // passed to the parent.
        if (getShareModel() != null) {
            RcmReportUtil.reportShare(getShareModel(), platform);
        }
        switch (platform) {
            case 2:
                sender.shareBitmapToMoments(shareUrl, customTitle == null ? shareTitle : customTitle, shareDesc, shareBitmap);
                platformName = "moment";
                reportVideoShareClick(platform);
                onPlatformShared(platformName);
                break;
            case 5:
                sender.shareToWhatsApp(shareUrl, customTitle == null ? shareDesc : customTitle);
                platformName = "whatsapp";
                reportVideoShareClick(platform);
                onPlatformShared(platformName);
                break;
            case 6:
                sender.shareToGooglePlus(shareUrl, customTitle == null ? shareDesc : customTitle);
                platformName = "google";
                reportVideoShareClick(platform);
                onPlatformShared(platformName);
                break;
            case 8:
                // If the app is missing, only a warning is shown and platformName keeps its
                // earlier value; the click report and onPlatformShared below still run.
                if(ShareAppUtils.isInstagramInstalled(getContext())) {
                    // The permission request and its follow-up are handled by
                    // StoragePermissionHelper; the result comes back through
                    // onRequestPermissionsResult.
                    StoragePermissionHelper.requestStoragePermission(this);
                    platformName = "instagram";
                } else {
                    ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
                }
                reportVideoShareClick(platform);
                onPlatformShared(platformName);
                break;
            case 104:
                // ask for confirmation before deleting the video
                new MaterialDialog.Builder(getActivity()).title(R.string.ID_COMMON_DIALOG_WORNING)
                        .content(R.string.ID_SHARE_SHORT_VIDEO_DELETE)
                        .positiveText(R.string.ID_VISITEDRECORD_DELETE)
                        .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                // Created only after the user confirms; it stays visible until one
                                // of the deleteVideo callbacks dismisses it.
                                progressDialog = new LoadingDialog(getActivity());
                                progressDialog.show();
                                deleteVideo();
                            }
                        }).show();

                // These run as soon as the confirmation is shown, not after the delete finishes.
                // Code 104 has no case in reportVideoShareClick, so no click event is sent, and
                // platformName is not changed here.
                reportVideoShareClick(platform);
                onPlatformShared(platformName);
                break;
            default:
                super.shareToPlatform(platform);
                break;
        }
    }

    /**
     * summaryInfo must be non-null, because its video id is read without a check. On success the
     * loading dialog is dismissed and a ShortVideoDraft carrying only the video id is posted on
     * the event bus. An error and a cancel both dismiss the loading dialog and show the same
     * failure toast.
     */
    private void deleteVideo(){
        ServiceLocator.getShortVideoCommonService().deleteShortVideo(RequestTag.fromObject(getActivity()), summaryInfo.getVideoId(), new ShortVideoRequestApi.StickerListCallback(){
            @Override
            public void onSuccess(List<String> urls) {
                if ( progressDialog != null ) {
                    progressDialog.dismiss();
                }
                ShortVideoDraft deleteMSG = new ShortVideoDraft();
                deleteMSG.videoId = summaryInfo.getVideoId();
                EventBus.getInstance().post(deleteMSG);
                // The response can arrive after the fragment has detached, when getActivity()
                // returns null; in that case finishing is skipped.
                if(getActivity() != null){
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if ( progressDialog != null ) {
                    progressDialog.dismiss();
                }
                ToastBuilder.warning(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED)).show();
            }

            @Override
            public void onCancel() {
                if ( progressDialog != null ) {
                    progressDialog.dismiss();
                }
                ToastBuilder.warning(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED)).show();
            }
        });
    }

    /**
     * Needs at least 30 MB of free storage: 29 MB only shows a warning, while 30 MB goes on. With
     * null summaryInfo nothing happens. Otherwise it reports an event with the video id, passes
     * the id and the video URL to the sender, and sets platformName.
     */
    public void shareToInstagram() {
        if (DeviceInfo.getAvailableStorageMb(getContext()) < 30) {
            ToastBuilder.warning(LanguageHelper.getString(R.string.ID_COMMOM_UNAVAILABLE_STORAGE)).show();
        } else if (summaryInfo != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("video_id", summaryInfo.getVideoId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AnalyticsUtil.reportEvent("SHORTVIDEODETAIL-SHARETOINSTAGRAM", json);
            sender.shareToInstagram(summaryInfo.getVideoId(), summaryInfo.getVideoUrl());
            platformName = "instagram";
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        StoragePermissionHelper.onStoragePermissionResult(this, requestCode, grantResults);
    }

    void showGalleryRationale(final PermissionRequest request) {
        // The pending PermissionRequest is passed to the confirm dialog together with the
        // rationale text.
        AlertDialogs.showConfirmDialog(getContext(), LanguageHelper.getString(R.string.ID_GALLERY_PERMISSION_RATIONALE), request);
    }

    void onGalleryPermissionDenied() {
    }

    /**
     * The dialog can't be cancelled or closed by touching outside it. Settings calls
     * AppSettings.open() and leaves this share dialog open; Cancel dismisses this share dialog.
     */
    void showGalleryPermissionDenied() {
        new MaterialDialog.Builder(getContext())
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_GALLERY_PERMISSION_DISABLE))
                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppSettings.open();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dismissAllowingStateLoss();
                    }
                })
                .show();
    }

    @Override
    public void reportShareClick(int platform) {
        // For this dialog a click is reported only as the per-platform video event; there is no
        // page-level event.
        reportVideoShareClick(platform);
    }

    /**
     * Sends one click_event for codes 1, 2, 3, 5, 6, 7, 8, 101, 102 and 103. Each event has group
     * video, the video id and the anchor id cast to long. Any other code, such as 104, sends
     * nothing, and so does null summaryInfo. shareToPlatform calls this directly for codes 2, 5, 6
     * and 8.
     */
    public void reportVideoShareClick(int platform) {
        if (summaryInfo == null) {
            return;
        }
        switch (platform) {
            case 1:
                EventReporter
                        .create("click_event")
                        .setEventKey(EventNames.SHARE_WECHAT)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 2:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_MOMENTS)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 3:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_FACEBOOK)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 5:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_WHATSAPP)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 6:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_GOOGLE)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 7:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_LINE)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 8:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_INSTAGRAM)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 101:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_COPY)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 102:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_DOWNLOAD)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            case 103:
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHARE_MORE)
                        .setGroupId("video")
                        .setVideoId(summaryInfo.getVideoId())
                        .setAnchorId((long) summaryInfo.getAnchorId())
                        .report();
                break;
            default:
                break;
        }

    }

    public SVBaseModel getShareModel() {
        return shareModel;
    }

    /**
     * Must be set before a click for shareToPlatform to send the RcmReportUtil report.
     */
    public void setShareModel(SVBaseModel shareModel) {
        this.shareModel = shareModel;
    }
}
