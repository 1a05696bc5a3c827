/*
 * Routes share actions from one Activity to WeChat, Facebook, WhatsApp, Google+, the clipboard,
 * the system chooser and Instagram, and reports outcomes to one optional ShareListener as integer
 * channel codes. Link shares first pass the URL through WebUtils.appendCommonParams, except the
 * system chooser path. The class is itself the callback handed to the WeChat and Facebook
 * managers, so their results come back through the override methods near the end, which show a
 * toast and then forward a channel code. Video download and the Instagram path drive a
 * LoadingDialog through helpers that touch it only while the activity is alive, and release()
 * drops both held references.
 */
package com.tencent.livemaster.business.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.facebook.share.FacebookShareManager;
import com.tencent.ibg.tcbusiness.e.WXShareCallback;
import com.tencent.ibg.tcbusiness.e.WXShareManager;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.shortvideo.generate.MediaFormater;
import com.tencent.ibg.voov.shortvideo.generate.MediaResourceFactory;
import com.tencent.ibg.voov.shortvideo.resource.MediaResource;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.share.sharing.ClipboardHelper;
import com.tencent.livemaster.business.share.sharing.ShareHelper;
import com.tencent.livemaster.business.share.sharing.SystemShareUtil;
import com.tencent.livemaster.business.shortvideo.download.VideoDownloader;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.watermark.WatermarkVideoGenerator;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.kernel.utils.ShareAppUtils;
import com.tencent.livemaster.kernel.utils.WebUtils;

import java.io.IOException;

/**
 * Implements both third-party callback interfaces so one instance receives every result; the codes
 * forwarded are 1 or 2 from the String-target callbacks, 3 from the no-argument callbacks and
 * onShareFailed, 4 from onShareNotInstalled, 5 from WhatsApp and 6 from Google+.
 */
public class ShareHandler implements WXShareCallback,
        com.tencent.ibg.tcbusiness.facebook.share.ShareListener {

    /**
     * May be null; every forward below checks it first, so results arriving after release() still
     * show a toast but reach no listener.
     */
    ShareListener shareListener;
    /**
     * Used for intents, dialogs, the clipboard and the Play services check; release() sets it to
     * null, so share methods should not be called after that.
     */
    Activity activity;

    public ShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Call when the owning screen is done; afterwards only toasts are produced by late callbacks,
     * since all listener forwards are skipped.
     */
    public void release() {
        activity = null;
        shareListener = null;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Sends the link to a WeChat chat; the result arrives later through onShareSuccess(String) and
     * its siblings, and any target other than "moment" is reported as channel 1.
     */
    public void shareBitmapToPlatform(String shareUrl, String title, String content,
                                      Bitmap thumb) {
        WXShareManager.getInstance().shareToSession(WebUtils.appendCommonParams(shareUrl),
                title, content, thumb, this);
    }

    /**
     * Unlike the other link shares, nothing is reported to shareListener on this path.
     */
    public void shareLink(String shareUrl, String title, String content){
        ShareAppUtils.shareLink(activity,title,content,WebUtils.appendCommonParams(shareUrl));
    }

    /**
     * Timeline variant of the WeChat share; a success whose target is "moment" is forwarded as
     * channel 2.
     */
    public void shareBitmapToMoments(String shareUrl, String title, String content,
                                     Bitmap bitmap) {

        WXShareManager.getInstance().shareToTimeline(WebUtils.appendCommonParams(shareUrl),
                title, content, bitmap, this);

    }

    /**
     * Facebook results come back through the no-argument callbacks and onShareFailed, and are
     * forwarded as channel 3.
     */
    public void shareToFacebook(String shareUrl, String title, String content,
                                String imageUrl) {

        FacebookShareManager.getInstance().shareToWall(WebUtils.appendCommonParams(shareUrl), title,
                content, imageUrl, activity, this);

    }

    /**
     * Builds a plain-text ACTION_SEND pinned to the WhatsApp package; the text is the content, a
     * newline, then the URL after appendCommonParams, e.g. content "Hi" puts "Hi" on the first
     * line and the link on the second.
     */
    public void shareToWhatsApp(String url, String content) {
        try {
            String shareContent = content + '\n' + WebUtils.appendCommonParams(url);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.whatsapp");

            // Channel 5 success is reported as soon as the intent launches, not when the user
            // finishes in WhatsApp; if no activity handles the pinned package,
            // startActivityForResult throws ActivityNotFoundException and the catch reports
            // failure instead.
            activity.startActivityForResult(shareIntent, 0);
            if (null != shareListener) {
                shareListener.onShareSuccess(5);
            }
        } catch (Exception e) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_WHATSAPP_NOT_INSTALLED)).show();
            if (null != shareListener) {
                shareListener.onShareFailure(5);
            }
        }
    }

    /**
     * Shares through the Google+ share intent only when Play services report SUCCESS; any other
     * code shows the Play services error dialog with a replaced message and makes no listener
     * call.
     */
    public void shareToGooglePlus(String url, String content) {
        try {
            final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
            final int errorCode = api.isGooglePlayServicesAvailable(activity);
            if (errorCode == ConnectionResult.SUCCESS) {
                Intent shareIntent = new com.google.android.gms.plus.PlusShare.Builder(activity)
                        .setType("text/plain")
                        .setText(content)
                        .setContentUrl(Uri.parse(WebUtils.appendCommonParams(url)))
                        .getIntent();
                activity.startActivityForResult(shareIntent, 0);
                if (null != shareListener) {
                    shareListener.onShareSuccess(6);
                }
            } else {
                // The result of getErrorDialog is cast to AlertDialog and its message overwritten;
                // any exception here, including from the cast or from a null dialog, ends in the
                // catch as a not-installed toast and a channel 6 failure.
                AlertDialog dialog = (AlertDialog) api.getErrorDialog(activity, errorCode, 0);
                dialog.setMessage(String.format(LanguageHelper.getString(R.string.common_google_play_services_install_text),
                        LanguageHelper.getString(R.string.ID_SHARE_WECHAT_GOOGLE)));
                // For SERVICE_INVALID the positive button becomes an OK button whose empty
                // listener just lets the dialog close.
                if (errorCode == ConnectionResult.SERVICE_INVALID) {
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }
                dialog.show();
            }
        } catch (Exception e) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
            if (null != shareListener) {
                shareListener.onShareFailure(6);
            }
        }
    }

    /**
     * Copies text with prefix prepended when prefix is non-empty, e.g. prefix "Look: " and text
     * "abc" copies "Look: abc"; an empty text copies nothing and shows the failure toast.
     */
    public void copyLink(String text, String prefix) {
        if (StringUtil.isEmpty(text)) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_LINK_COPY_FAILED)).show();
        } else {
            if (StringUtil.isEmpty(prefix)) {
                ClipboardHelper.copyToClipboard(activity, text);
            }
            else {
                ClipboardHelper.copyToClipboard(activity, prefix + text);
            }
            ToastBuilder.success(LanguageHelper.getString(R.string.ID_LINK_COPY_SUCCESS)).show();
        }
    }

    /**
     * Passes the raw url to the system chooser without appendCommonParams, and reports no channel
     * to the listener.
     */
    public void shareWithChooser(String url, String title, String text) {
        SystemShareUtil.share(activity, title, text, url);
    }

    /**
     * Downloads through the service-located VideoDownloader while a LoadingDialog shows progress;
     * success and failure each end with a toast and a dismissal.
     */
    public void downloadAndSaveVideo(String videoUrl, String action) {
        final LoadingDialog loadingDialog = new LoadingDialog(activity, false, false, true);
        showDialog(loadingDialog);

        ServiceLocator.getVideoDownloader().download(activity, videoUrl, action, new VideoDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                if (loadingDialog != null) {
                    updateDialogProgress(progress, loadingDialog);
                }
            }

            @Override
            public void onSuccess(String videoPath) {
                WatermarkVideoGenerator.getInstance().getCurrentLogFile();

                if (loadingDialog != null) {
                    ToastBuilder.success(LanguageHelper.getString(R.string.ID_SHARE_DOWNLOAD_SUCCESS)).show();
                    dismissDialog(loadingDialog);
                }
            }

            @Override
            public void onFailed() {
                if (loadingDialog != null) {
                    ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_SAVE_TO_CAMERA_ROLL_FAILED)).show();
                    dismissDialog(loadingDialog);
                }
            }
        });
    }

    /**
     * Each dialog helper does nothing once the activity is no longer alive, so downloader
     * callbacks that arrive after the screen closes do not touch a dead window.
     */
    private void showDialog(LoadingDialog dialog) {
        if (null != dialog && ActivityUtils.isActivityAlive(activity)) {
            dialog.show();
        }
    }

    private void updateDialogProgress(int progress, LoadingDialog dialog) {
        if (null != dialog && ActivityUtils.isActivityAlive(activity)) {
            dialog.setProgress(progress);
        }
    }

    private void dismissDialog(LoadingDialog dialog) {
        if (null != dialog && ActivityUtils.isActivityAlive(activity)) {
            dialog.dismiss();
        }
    }

    /**
     * Two stages share one dialog: the download fills the bar to about two thirds, then squaring
     * and re-encoding fills the rest before the file is handed to ShareHelper.shareVideo.
     */
    public void shareToInstagram(String videoUrl, String action) {
        if (!ShareAppUtils.isInstagramInstalled(activity)) {
            ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
        } else {
            final LoadingDialog loadingDialog = new LoadingDialog(activity, false, false, true);
            loadingDialog.setTitle(LanguageHelper.getString(R.string.ID_SHARE_WILL_JUMP_TO_INSTAGRAM));
            showDialog(loadingDialog);
            ServiceLocator.getVideoDownloader().download(activity, videoUrl, action, new VideoDownloader.DownloadCallback() {
                @Override
                public void onProgress(int progress) {
                    if (loadingDialog != null) {
                        // Scales download progress to two thirds with integer division, e.g. 90
                        // becomes 60 and 100 becomes 66.
                        updateDialogProgress(progress * 2 / 3, loadingDialog);
                    }
                }

                @Override
                public void onSuccess(String videoPath) {
                    WatermarkVideoGenerator.getInstance().getCurrentLogFile();

                    if (loadingDialog != null) {
                        // The video SDK is initialized before the MediaFormater is created, and
                        // the output goes to a freshly generated path.
                        VideoSdkInitializer.initialize(CustomApplication.getInstance());
                        MediaFormater mediaFormater = new MediaFormater();
                        String destPath = ShortVideoFileUtil.generateVoovVideoPath();
                        MediaResource mediaResource = null;
                        try {
                            mediaResource = MediaResourceFactory.
                            buildMediaResourceVideoWithSquare(videoPath, 2);
                        } catch (IOException e) {
                            // If the square resource cannot be built, the error toast is shown and
                            // the method returns before the formatter starts, so onComplete never
                            // runs.
                            e.printStackTrace();
                            ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_ERROR)).show();
                            dismissDialog(loadingDialog);
                            return;
                        }
                        mediaFormater.setFormatProcessListener(new MediaFormater.FormatProcessListener() {
                            @Override
                            public void onProcess(float curTime) {
                                if (loadingDialog != null) {
                                    // Continues from where the download stage stopped: 66.666664
                                    // plus curTime times 100 divided by 3, e.g. curTime 0.5 gives
                                    // 83.33, truncated to 83.
                                    int progress = (int) (66.666664F + 100.0F * curTime / 3.0F);
                                    updateDialogProgress(progress, loadingDialog);
                                }
                            }

                            @Override
                            public void onComplete() {
                                // Launches the share from the application's current top activity
                                // rather than the stored one, then closes the dialog.
                                ShareHelper.shareVideo(CustomApplication.getInstance().getTopActivity(), destPath);
                                dismissDialog(loadingDialog);
                            }
                        });
                        mediaFormater.startJoinVideo(mediaResource, destPath);
                    }
                }

                @Override
                public void onFailed() {
                    if (loadingDialog != null) {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_DOWNLOAD_FAILED)).show();
                        dismissDialog(loadingDialog);
                    }
                }
            });
        }
    }

    /**
     * A "moment" target maps to channel 2; anything else, including null, maps to 1.
     */
    @Override
    public void onShareSuccess(String target) {
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_SHARE_SUCCESS)).show();
        if (null != shareListener) {
            if ("moment".equals(target)) {
                shareListener.onShareSuccess(2);
            }
            else {
                shareListener.onShareSuccess(1);
            }

        }
    }

    /**
     * Cancel, denial, error and unavailability from this group all forward channel 1 whatever the
     * target, differing only in toast and in cancel versus failure.
     */
    @Override
    public void onShareCancel(String target) {
        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHARE_CANCEL)).show();
        if (null != shareListener) {
            shareListener.onShareCancel(1);
        }
    }

    @Override
    public void onShareDenied(String target) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_ERROR)).show();
        if (null != shareListener) {
            shareListener.onShareFailure(1);
        }
    }

    @Override
    public void onShareError(String target) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_ERROR)).show();
        if (null != shareListener) {
            shareListener.onShareFailure(1);
        }
    }

    @Override
    public void onShareUnavailable() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
        if (null != shareListener) {
            shareListener.onShareFailure(1);
        }
    }

    /**
     * The no-argument success and cancel, and onShareFailed, forward channel 3;
     * onShareNotInstalled forwards 4.
     */
    @Override
    public void onShareSuccess() {
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_SHARE_SUCCESS)).show();
        if (null != shareListener) {
            shareListener.onShareSuccess(3);
        }
    }

    @Override
    public void onShareCancel() {
        ToastBuilder.warning(LanguageHelper.getString(R.string.ID_SHARE_CANCEL)).show();
        if (null != shareListener) {
            shareListener.onShareCancel(3);
        }
    }

    @Override
    public void onShareFailed(String target) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_ERROR)).show();
        if (null != shareListener) {
            shareListener.onShareFailure(3);
        }
    }

    @Override
    public void onShareNotInstalled() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_APP_NOT_INSTALLED)).show();
        if (null != shareListener) {
            shareListener.onShareFailure(4);
        }
    }

    /**
     * Receives outcomes keyed by the integer channel codes this handler passes; each share path
     * calls at most one method per result.
     */
    public static interface ShareListener {
        public void onShareSuccess(int channel);

        public void onShareCancel(int channel);

        public void onShareFailure(int channel);

    }
}
