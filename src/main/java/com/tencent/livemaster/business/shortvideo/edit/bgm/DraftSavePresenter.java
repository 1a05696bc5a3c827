/*
 * Saves the current edit as a draft when the save button is tapped. The click shows the loading
 * dialog and writes several values into the shared short-video service under the draft id: the
 * description, mentions, music, tags, a cover frame grabbed from the video and the save type. It
 * then persists that model and reports an analytics event built from the stored values. Last, it
 * shows a success toast, posts a DraftSaveEvent on the event bus and asks the page callback to
 * finish.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class DraftSavePresenter implements View.OnClickListener, ShortVideoEditView {
    private Context context;
    private View saveButton;
    private String draftId;
    private ShortVideoEditView.PublishDataProvider publishDataProvider;
    private ShortVideoEditView.EditPageCallback editCallback;

    public DraftSavePresenter(String draftId, Context context, View saveButton, ShortVideoEditView.PublishDataProvider provider, ShortVideoEditView.EditPageCallback callback) {
        this.draftId = draftId;
        this.context = context;
        this.saveButton = saveButton;
        this.publishDataProvider = provider;
        this.editCallback = callback;
    }

    @Override
    public void start() {
        saveButton.setOnClickListener(this);
    }

    /**
     * Nothing to undo here, since start only sets the button's click listener.
     */
    @Override
    public void stop() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_short_video_save:
                editCallback.showLoadingDialog();
                // All of these setters run before saveModelWithVideoId below, so the stored draft carries
                // their values.
                ServiceLocator.getShortVideoSharedService().setUpdateTime(draftId, System.currentTimeMillis());
                ServiceLocator.getShortVideoSharedService().setPublishDesc(draftId, publishDataProvider.getPublishDesc());
                ServiceLocator.getShortVideoSharedService().setRegexPublishDesc(draftId, publishDataProvider.getRegexPublishDesc());
                ServiceLocator.getShortVideoSharedService().setAtUins(draftId, publishDataProvider.getAtUins());
                ServiceLocator.getShortVideoSharedService().setRecordMusicInfo(draftId, publishDataProvider.getSelectedShortVideoMusicInfo());
                ServiceLocator.getShortVideoSharedService().setTagsString(draftId, publishDataProvider.getTagsString());
                String videoPath = publishDataProvider.getNecessaryVideoInfo().getText();
                // The cover file path is derived from the draft id, and saveSampleFrame writes a
                // frame from the video to it before the path is stored.
                String coverPath = ShortVideoFileUtil.generateJpgPath(draftId);
                ShortVideoMetadataUtil.saveSampleFrame(videoPath, coverPath);
                // TextUtils.isEmpty is true for null as well as for an empty string, so a null
                // path is stored as an empty string.
                if (TextUtils.isEmpty(coverPath)) {
                    coverPath = "";
                }
                ServiceLocator.getShortVideoSharedService().setCoverPath(draftId, coverPath);
                ServiceLocator.getShortVideoSharedService().setVideoSaveType(draftId, 1);
                ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(draftId);
                // The event reads audio and interaction values back from the service after the
                // save, so it reports what is stored for this draft id.
                EventReporter.create("click_event").setEventKey(EventNames.PUBLISH_SAVE_DRAFT)
                        .putExtra("originAudioEnable", ServiceLocator.getShortVideoSharedService().isEditOriginAudioEnable(draftId) ? 1 : 0)
                        .putExtra("interactType", ServiceLocator.getShortVideoSharedService().getInteractType(draftId))
                        .putExtra("interactVideoID", ServiceLocator.getShortVideoSharedService().getInteractVideoId(draftId)).report();
                onDraftSaved();
                break;
        }
    }

    /**
     * Runs only after the model is persisted, so DraftSaveEvent listeners see the saved draft
     * before the page callback finishes.
     */
    public void onDraftSaved() {
        ToastBuilder.success(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_DRAFT_SAVE_SUCCESS)).show();
        EventBus.getInstance().post(new ShortVideoEditView.DraftSaveEvent());
        editCallback.finishPreActivity();
    }
}
