/*
 * Gates entry to short-video recording. check registers a login listener, and on login success it
 * starts this activity with optional tag and music id extras. onCreate hands off to
 * ShortVideoPermissionHelper to check the camera, audio and storage permissions. The helper calls
 * back into handleDraftRecovery once they are held. That method either offers to resume a stored
 * unfinished draft, opening the editor or one of three recorders for it, or starts a fresh normal
 * recording. Permission results come back through onRequestPermissionsResult and are routed to the
 * same helper, which keeps the pending-request state between the two calls.
 */
package com.tencent.livemaster.business.shortvideo.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.record.logic.UnfinishedRecordFinderImpl;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

/**
 * The activity has no setContentView call; it exists so the permission prompts and the draft
 * dialog have an Activity to attach to, and each draft branch ends with finish.
 */
public class ShortVideoPermissionChecker extends AppCompatActivity {

    /**
     * Overload with no music id; a null or empty tag is simply left out of the intent.
     */
    public static void check(Context context, String tag) {
        check(context, tag, null);
    }

    public static void check(final Context context) {
        check(context, null, null);
    }

    /**
     * The launch happens only inside onLoginSuccess, and the listener is registered before login
     * is called so the success callback is in place when login reports back. Empty tag or music id
     * strings are not put as extras, so onCreate reads them back as null.
     */
    public static void check(final Context context, final String tag, final String musicId) {
        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
            @Override
            public void onLoginSuccess() {
                Intent intent = new Intent(context, ShortVideoPermissionChecker.class);
                if (!TextUtils.isEmpty(tag)) {
                    intent.putExtra("TAG", tag);
                }
                if (!TextUtils.isEmpty(musicId)) {
                    intent.putExtra("MUSIC_ID", musicId);
                }
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context such as the application context; an Activity caller keeps
                // its own task.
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
        // This activity is passed as both target and context, so the helper's callbacks and every
        // later navigation start from it. Missing extras arrive as null.
        ShortVideoPermissionHelper.checkAndRequest(this,
                this,
                getIntent().getStringExtra("TAG"),
                getIntent().getStringExtra("MUSIC_ID"));
    }

    /**
     * Package-private so ShortVideoPermissionHelper can call it directly when the permissions are
     * already held, or later through the pending request's grant.
     */
    void handleDraftRecovery(final Context context, final String tag, final String musicId) {
        //1.检查是否存在草稿视频
        final UnfinishedRecordFinderImpl.UnfinishedRecord draft = ServiceLocator.
                getUnfinishedRecordFinder().
                getDraft();

        // The dialog can be neither cancelled nor dismissed by an outside touch, so the user must
        // press Yes (resume the draft) or No (set it aside and record fresh), and both buttons
        // finish this activity afterwards.
        if (draft != null) {
            new MaterialDialog.Builder(ShortVideoPermissionChecker.this)
                    .content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_DRAFT_UNDONE))
                    .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CONFIRM_YES))
                    .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CONFIRM_NO))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            resumeDraft(context, draft);
                            finish();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            restoreDraftAndOpen(context, tag, musicId, draft);
                            finish();
                        }
                    })
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .show();
        } else {
            // With no draft, a fresh normal recording starts with withDeleteDraft(true), the same
            // as the No branch of the dialog.
            new ShortVideoNavigator.NormalRecordBuilder(context)
                    .withTags(tag)
                    .withMusicId(musicId)
                    .withDeleteDraft(true)
                    .start();
            finish();
        }
    }

    /**
     * A draft goes to the editor when it is ready or has zero duration and its getTitle string
     * names an existing file. Otherwise its save type picks the recorder: 0 normal, 1 imitate, 2
     * merge. For example, a draft that is not ready, has duration 5 and save type 2 opens the
     * merge recorder. Any other save type opens nothing, yet the caller still finishes.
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
     * A null path counts as invalid instead of throwing; an invalid result is only logged, and the
     * caller falls back to the save-type switch.
     */
    private boolean isDraftFileValid(String draftFilePath) {
        boolean fileValid = draftFilePath != null && new File(draftFilePath).exists();
        if (!fileValid) {
            Logger.info("SHORT_VIDEO_DRAFT", "isFileValid");
        }
        return fileValid;
    }

    /**
     * Ready drafts get back-to-record 2 and music type 2 when music info exists; other drafts get
     * 1 and 1. Music type is 0 without music info in either case. For example, a not-ready
     * zero-duration draft with music opens with musicType 1, backRecord 1 and filters off.
     * Changing music is allowed only for save type 0, and preprocessing is skipped.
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
        // The same getTitle string that resumeDraft checks as a file path becomes the video info
        // text.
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

    private void restoreDraftAndOpen(Context context,
                                     String tag,
                                     String musicId,
                                     UnfinishedRecordFinderImpl.UnfinishedRecord draft) {
        // onDraftSelected is given the declined draft's id before the fresh recorder starts with
        // withDeleteDraft(true).
        ServiceLocator.
                getUnfinishedRecordFinder().
                onDraftSelected(draft.getDraftId());
        //进入普通拍摄
        new ShortVideoNavigator.NormalRecordBuilder(context)
                .withTags(tag)
                .withMusicId(musicId)
                .withDeleteDraft(true)
                .start();
    }

    /**
     * Each resume helper passes the draft id as the video id with withDeleteDraft(false).
     * openDraftVideo uses the normal recorder, openDraftMusic the merge recorder and
     * openDraftPhoto the imitate recorder.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Calls super first, then forwards to the helper, which acts only on its own request code.
        ShortVideoPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * In this package the request's proceed asks the system for the permissions again and its
     * cancel shows the settings dialog, so the confirm dialog can lead to either.
     */
    void showPermissionRationale(PermissionRequest request) {
        AlertDialogs.showConfirmDialog(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    /**
     * Both denial paths point the user to settings and close this activity once the dialog is
     * answered, since recording cannot continue without the permissions.
     */
    void showPermissionDenied() {
        AlertDialogs.showSettingsDialogThenFinish(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE));
    }

    /**
     * Same message and dialog as showPermissionDenied; after a denial the helper picks between the
     * two from the rationale flag.
     */
    void showPermissionNeverAsk() {
        AlertDialogs.showSettingsDialogThenFinish(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE));
    }
}
