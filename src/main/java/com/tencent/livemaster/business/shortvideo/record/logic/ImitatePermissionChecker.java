/*
 * Gates the imitate recording flow. After login succeeds, check starts this activity with a video
 * id, a video url and optional music info, and onCreate passes them to ImitatePermissionHelper.
 * Once camera, audio and storage permissions are held, jumpCostarDownLoadVideo runs. It requires
 * 30 MB of free storage, offers to resume an unfinished draft, and otherwise downloads the source
 * video behind a progress dialog and opens the imitate recorder on the file. onDestroy cancels any
 * download keyed by the url extra.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.shortvideo.download.VideoDownloader;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.ShortVideoPreProcessor;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

public class ImitatePermissionChecker extends BaseAppActivity {

    /**
     * Same login-gated launch as the normal checker. The launch happens only in onLoginSuccess,
     * and empty ids or urls are left out of the intent.
     */
    public static void check(
            final Context context,
            final String videoId,
            final String videoUrl,
            final ShortVideoMusicInfo musicInfo
    ) {
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                Intent intent = new Intent(context, ImitatePermissionChecker.class);
                if (!TextUtils.isEmpty(videoId)) {
                    intent.putExtra("VIDEO_ID", videoId);
                }
                if (!TextUtils.isEmpty(videoUrl)) {
                    intent.putExtra("KEY_VIDEO_URL", videoUrl);
                }
                // The music info is read back in onCreate with getParcelableExtra and cast, so it
                // must travel as a Parcelable.
                if (musicInfo != null){
                    intent.putExtra("MUSIC_INFO",musicInfo);
                }
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }).login(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This activity is both target and context. Absent extras come back as null, including the
        // music info.
        ImitatePermissionHelper.checkAndJump(this,
                this,
                getIntent().getStringExtra("VIDEO_ID"),
                getIntent().getStringExtra("KEY_VIDEO_URL"),
                (ShortVideoMusicInfo) getIntent().getParcelableExtra("MUSIC_INFO"));
    }

    /**
     * Reached from the helper once all four permissions are held. Storage is checked before
     * anything else: for example, with 29.5 MB free only a warning toast is shown and the method
     * returns, without finishing this activity and without a download.
     */
    public void jumpCostarDownLoadVideo(final Context context, final String videoId, final String videoUrl, final ShortVideoMusicInfo musicInfo) {
        if (DeviceInfo.getAvailableStorageMb(context) < 30.0F) {
            ToastBuilder.warning(LanguageHelper.getString(R.string.ID_COMMOM_UNAVAILABLE_STORAGE)).show();
            return;
        }
        final UnfinishedRecordFinderImpl.UnfinishedRecord draft = ServiceLocator.getUnfinishedRecordFinder().getDraft();
        // The dialog cannot be cancelled. Yes resumes the draft and finishes at once. No passes
        // the draft id to onDraftSelected and downloads, and this activity stays open until a
        // download callback finishes it.
        if (draft != null) {
            new MaterialDialog.Builder(ImitatePermissionChecker.this)
                    .content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_DRAFT_UNDONE))
                    .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CONFIRM_YES))
                    .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CONFIRM_NO))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            //选择持续编辑
                            resumeDraft(context, draft);
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ServiceLocator.getUnfinishedRecordFinder().onDraftSelected(draft.getDraftId());
                            downloadAndOpen(context, videoId, videoUrl, musicInfo);
                        }
                    })
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .show();
        } else {
            downloadAndOpen(context, videoId, videoUrl, musicInfo);
        }
    }

    /**
     * The editor opens for a draft that is ready or has zero duration and whose getTitle string is
     * an existing file. Otherwise save type 0 opens the normal recorder, 1 the imitate recorder
     * and 2 the merge recorder. For example, a ready draft whose file is missing and whose save
     * type is 1 goes to the imitate recorder. Other save types open nothing before finish.
     */
    private void resumeDraft(Context context, UnfinishedRecordFinderImpl.UnfinishedRecord draft) {
        // 1 存在草稿的情况下
        if ((draft.isReady() || draft.getDuration() == 0) && isDraftFileValid(draft.getTitle())) {
            // 进入编辑页
            openDraftEditor(draft, context);
        } else {
            // 1.2 存在草稿,其他情况
            switch (draft.getSaveType()) {
                case 0:
                    openDraftVideo(draft, context);
                    break;
                case 1:
                    openDraftPhoto(draft, context);
                    break;
                case 2:
                    openDraftMusic(draft, context);
                    break;
            }
        }
    }

    /**
     * A null path is invalid rather than an error; the result is only logged.
     */
    private boolean isDraftFileValid(String draftFilePath) {
        boolean fileValid = draftFilePath != null && new File(draftFilePath).exists();
        if (!fileValid) {
            Logger.info("SHORT_VIDEO_DRAFT", "isFileValid");
        }
        return fileValid;
    }

    /**
     * A ready draft gets backRecord 2 and musicType 2 when it has music; a not-ready one gets 1
     * and 1; no music gives musicType 0. Filters are enabled only for ready drafts, and changing
     * music only for save type 0.
     */
    private void openDraftEditor(UnfinishedRecordFinderImpl.UnfinishedRecord draft, Context context) {
        int musicType;
        int backRecord;
        if (draft.isReady()) {
            musicType = draft.getMusicInfo() != null ? 2 : 0;
            backRecord = 2;
        } else {
            musicType = draft.getMusicInfo() != null ? 1 : 0;
            backRecord = 1;
        }
        NecessaryVideoInfo videoInfo = new NecessaryVideoInfo();
        // The getTitle string checked as a file path in resumeDraft is also the text passed to the
        // editor.
        videoInfo.setText(draft.getTitle());
        new ShortVideoNavigator.ShortVideoEditorBuilder(context,
                draft.getDraftId(),
                videoInfo)
                .withNeedPreprocess(false)
                .withAddFilterEnable(draft.isReady())
                .withInitMusicType(musicType)
                .withBackToRecord(backRecord)
                .withChangeMusicEnable(draft.getSaveType() == 0)
                .start();
    }

    /**
     * All three resume helpers reuse the draft id as the video id and pass withDeleteDraft(false),
     * so the stored draft is passed on instead of being deleted.
     */
    private void openDraftVideo(UnfinishedRecordFinderImpl.UnfinishedRecord draft, Context context) {
        new ShortVideoNavigator.NormalRecordBuilder(context)
                .withVideoId(draft.getDraftId())
                .withDeleteDraft(false)
                .start();
    }

    private void openDraftMusic(UnfinishedRecordFinderImpl.UnfinishedRecord draft, Context context) {
        new ShortVideoNavigator.MergeRecordBuilder(context)
                .withVideoId(draft.getDraftId())
                .withDeleteDraft(false)
                .start();
    }

    private void openDraftPhoto(UnfinishedRecordFinderImpl.UnfinishedRecord draft, Context context) {
        new ShortVideoNavigator.ImitateRecordBuilder(context)
                .withVideoId(draft.getDraftId())
                .withDeleteDraft(false)
                .start();
    }

    /**
     * The loading dialog is shown before the download begins and dismissed only in the success or
     * failure callback. Each callback checks that the activity is still alive before touching the
     * dialog or calling finish.
     */
    private void downloadAndOpen(final Context context, final String videoId, final String videoUrl, final ShortVideoMusicInfo musicInfo) {
        final LoadingDialog loadingDialog = new LoadingDialog(context, false, false, true);
        loadingDialog.show();
        ServiceLocator.getVideoDownloader().downloadWithEffect(context, videoId, videoUrl, new VideoDownloader.DownloadCallback() {

            @Override
            public void onProgress(int progress) {
                if (ActivityUtils.isActivityAlive(context) && loadingDialog != null) {
                    loadingDialog.setProgress(progress);
                }
            }

            @Override
            public void onSuccess(String path) {
                // Released before the alive check, so this happens even when the activity is
                // already gone.
                ShortVideoPreProcessor.getInstance().release();//视频下载完毕可以释放preprocessor
                if (ActivityUtils.isActivityAlive(context)) {
                    if (loadingDialog != null) {
                        // Only a non-empty path that exists on disk opens the imitate recorder,
                        // with the file path, the source video id and withDeleteDraft(true). The
                        // music info is wrapped as DraftMusicInfo with first argument 1, or null
                        // when none was passed. Any other path shows an error toast instead.
                        if (!StringUtil.isEmpty(path) && FileUtil.fileExists(path)) {
                            DraftMusicInfo draftMusicInfo = musicInfo != null ? new DraftMusicInfo(1, musicInfo) : null;
                            new ShortVideoNavigator.ImitateRecordBuilder(context)
                                    .withVideoPath(path)
                                    .withImitateVideoId(videoId)
                                    .withMusicInfo(draftMusicInfo)
                                    .withDeleteDraft(true)
                                    .start();
                        } else {
                            ToastBuilder.error("路径错误").show();
                        }
                        loadingDialog.dismiss();
                    }
                    // Finishes whether or not the recorder opened.
                    finish();
                }
            }

            @Override
            public void onFailed() {
                // A failure shows the save-failed toast, dismisses the dialog and closes the
                // activity, but only while it is alive.
                if (ActivityUtils.isActivityAlive(context)) {
                    if (loadingDialog != null) {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_SHARE_SAVE_TO_CAMERA_ROLL_FAILED)).show();
                        loadingDialog.dismiss();
                    }
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls super first, then lets the helper act on its own request code.
        ImitatePermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    void showPermissionRationale(PermissionRequest request) {
        // In this package the request's proceed re-asks the system and its cancel shows the
        // settings dialog.
        AlertDialogs.showConfirmDialog(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    void showPermissionDenied() {
        // Both denial handlers show the same message through a settings dialog whose name says it
        // finishes the activity; the helper picks one from the rationale flag.
        AlertDialogs.showSettingsDialogThenFinish(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE));
    }

    void showPermissionNeverAsk() {
        AlertDialogs.showSettingsDialogThenFinish(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE));
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after a draft was resumed with no download started, and
        // before super.onDestroy.
        ServiceLocator.getVideoDownloader().cancelDownload(getIntent().getStringExtra("KEY_VIDEO_URL"));
        super.onDestroy();
    }
}
