/*
 * Hosts the short-video editing screen and ties its parts together. onCreate builds a
 * ShortVideoEditPresenter, and only if its initialize succeeds does it wire the views, the
 * progress slider and the helper presenters for drafts, cover, music, tags and mentions; then it
 * prepares the preview. Every playback decision reads editController.getPreviewState() and pairs a
 * presenter call with a callback that shows or hides the play/stop button. The inEffectMode flag
 * switches between the main widget panel and the effect panels, which hold the time and motion
 * fragments. Publishing starts video generation behind a loading dialog whose progress and
 * dismissal arrive through the callbacks.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.Manifest;
import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.customview.AtUserRange;
import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.edit.bgm.CoverEditPresenter;
import com.tencent.livemaster.business.shortvideo.edit.bgm.DraftSavePresenter;
import com.tencent.livemaster.business.shortvideo.edit.bgm.MentionInputView;
import com.tencent.livemaster.business.shortvideo.edit.bgm.MusicClipController;
import com.tencent.livemaster.business.shortvideo.edit.bgm.MusicEditControllerFactory;
import com.tencent.livemaster.business.shortvideo.edit.bgm.ShortVideoTagEditor;
import com.tencent.livemaster.business.shortvideo.edit.bgm.TagEditor;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.ShortVideoEditPresenter;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.SaveVideoToggle;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.TCToolsView;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.ProgressController;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.ProgressSliderViewContainer;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.SlideChangeListener;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.VideoProgressView;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.publish.model.ShortVideoBlob;
import com.tencent.livemaster.business.shortvideo.record.ui.FilterDialogFragment;
import com.tencent.livemaster.business.shortvideo.record.ui.ShortVideoRecordActivity;
import com.tencent.livemaster.business.tips.display.TipsShower;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.ugc.TXVideoEditConstants;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves as data provider and page callback for DraftSavePresenter, listener for the tag dialog
 * and tool-item clicks, and the VideoEditHost whose callbacks the edit presenter drives.
 */
public class ShortVideoEditorActivity extends BaseAppActivity implements
		View.OnClickListener,
		DraftSavePresenter.PublishDataProvider,
		DraftSavePresenter.EditPageCallback,
		TagEditor.TagDialogListener,
        VideoEditHost,
        TCToolsView.ToolsItemClickListener {

	/**
	 * Central presenter that owns the preview player and its state; initViews builds every other
	 * presenter from its getters.
	 */
	private ShortVideoEditPresenter editController;

	/**
	 * Bound to the save button with this activity as both data provider and callback; stopped in
	 * onDestroy.
	 */
	private DraftSavePresenter saveController;

	/**
	 * Its stopIfPreviewing, restartIfPreviewing and hideIfPreviewing calls decide what onResume,
	 * onPause and onBackPressed do.
	 */
	private CoverEditPresenter previewController;

	/**
	 * Built by the factory in initViews; started when the preview starts, stopped in onDestroy,
	 * and read for music info and volumes.
	 */
	private MusicClipController musicController;

	/**
	 * Read null-safely in getTagsString, which returns an empty string when it was never built.
	 */
	private TagEditor tagsController;

	/**
	 * True from showEffectPanel until showMainPanels; it gates the player-tap pause, the back-key
	 * path and the motion-press handling in onPreviewFinished.
	 */
	private boolean inEffectMode;

	/**
	 * Carries the delayed replay posted by onPreviewFinished; onDestroy removes all its callbacks
	 * so none runs after teardown.
	 */
	private Handler handler = new Handler();

	private TCToolsView toolsView;
	private BaseClickStatusImageView editBackButton;
	private RelativeLayout widgetLayout;
	private LinearLayout effectLayout;
	private LinearLayout bgmLayout;
	private LinearLayout stickerLayout;
	private TextView backText;
	private TextView doneButton;
	private TipsShower tipsController;
	private LinearLayout bottomLayout;
	private FrameLayout topLayout;
	private Button publishButton;
	private SaveVideoToggle saveOptionView;
	private MentionInputView descriptionController;
	private FrameLayout videoContainer;
	private FrameLayout playerLayout;
	private ImageView playStopButton;
	/**
	 * Processing dialog; non-cancelable, and set to null on dismiss so the next request builds a
	 * new one.
	 */
	private LoadingDialog processDialog;
	/**
	 * Generation/publish dialog, created lazily once and reused on later shows.
	 */
	private LoadingDialog generateDialog;
	private LinearLayout filterLayout;

	private VideoProgressView progressView;
	/**
	 * Maps playback time to the progress view and slider; its width is the screen width set in
	 * initProgress.
	 */
	private ProgressController progressController;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the first layout already runs full screen
		// with the screen kept on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

		// Android requires requestWindowFeature before content is added, so it must stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_editer2);

        editController = new ShortVideoEditPresenter();
		// When initialize returns false, no views, presenters or progress controller are built and
		// preview is never prepared; only the content view exists.
		boolean isLoadOk = editController.initialize(this, this);
		if (isLoadOk) {
			initViews();
            initProgress();
		} else {
			return;
		}
		// preparePreview needs videoContainer, which initViews assigns, so it can only run on the
		// success path.
		editController.preparePreview(videoContainer);
	}

	@Override
	protected String getPageName() {
		return EventNames.VIDEO_PREVIEW;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While the cover panel previews, its preview is stopped and nothing else happens here.
		// Otherwise input focus comes back, the preview is paused with the button hidden, and
		// playback restarts.
		if (!previewController.stopIfPreviewing()) {
			descriptionController.resumeInputFocus();
			// Passing true hides the play button while the preview is paused ahead of the restart.
			pauseEditing(true);
			startPlayback();
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
        // Pausing is skipped while the cover panel previews; its preview is restarted instead.
        if (!previewController.restartIfPreviewing()) {
            pauseEditing(false);
        }
	}

	@Override
	protected void onStop() {
		super.onStop();
		// resumeEdit is called on the edit presenter each time the activity stops.
		editController.resumeEdit();
	}

	@Override
	protected void onDestroy() {
		// Every helper is null-checked because initViews never runs when initialize fails.
		if (saveOptionView != null) {
			saveOptionView.release();
		}
		if (descriptionController != null) {
			descriptionController.unbindInput();
		}
		if (generateDialog != null && generateDialog.isShowing()) {
			generateDialog.dismiss();
		}
		dismissProcessLoadingDialog();
		if (musicController != null) {
			musicController.stopMusic();
		}
		if (saveController != null) {
			saveController.stop();
		}
		if (tagsController != null) {
			tagsController.stop();
		}
		if (previewController != null) {
			previewController.stop();
		}
		if (editController != null) {
			editController.detachView();
		}
		// Resets the shared music-category service's selection to null when the editor goes away.
		ServiceLocator.getMusicCategoryService().setSelectionState((DraftMusicSelection) null);
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Pending handler work and all helpers are released before the platform teardown in
		// super.onDestroy.
		super.onDestroy();
	}

	@Override
	public void finish() {
		// destroy runs on every finish, ahead of super.finish; onDestroy later only detaches the
		// view.
		if (editController != null) {
			editController.destroy();
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id; ids without a case are ignored.
		switch (v.getId()) {
			case R.id.editer_back_ll:
				confirmExitEffects();
				break;
            case R.id.editer_tv_done:
                showMainPanels();
                break;
			case R.id.editer_layout_player:
				if (inEffectMode) {
					// Tapping the player pauses only in effect mode; in the main panel the tap
					// does nothing.
					pauseEditing(false);
				}
				break;
			case R.id.editer_ib_stop:
				playVideo(false);
				break;
			case R.id.btn_short_video_edit_back:
                editController.confirmDisableAutoDelete();
                break;
			case R.id.btn_short_video_publish:
				// The save flag passed to generateVideo is the inverse of isNotSaved; startPublish
				// then disables the done button and shows the progress dialog.
				editController.generateVideo(!saveOptionView.isNotSaved());
				startPublish();
				break;
			case R.id.btn_short_video_edit_filter_layout:
				FilterDialogFragment.show(getSupportFragmentManager(), 0);
				break;
			case R.id.btn_short_video_edit_effect_layout:
				showEffectPanel();
				break;
			case R.id.btn_short_video_edit_sticker_layout:
				// Hides the top, bottom and widget panels without changing inEffectMode.
				hideToolPanels();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Outside effect mode, back first closes a previewing cover panel; only when none is open
		// does it act.
		if (inEffectMode) {
			// In effect mode back takes the same path as the effect back button, including the
			// confirm dialog when effects exist.
			confirmExitEffects();
		} else if (!previewController.hideIfPreviewing()){
            editController.confirmDisableAutoDelete();
		}
	}

	@Override
	public NecessaryVideoInfo getNecessaryVideoInfo() {
		return editController.getNecessaryVideoInfo();
	}

	@Override
	public DraftMusicInfo getSelectedShortVideoMusicInfo() {
		return musicController.getMusicInfo();
	}

	@Override
	public String getPublishDesc() {
		// Raw input text; getRegexPublishDesc and getAtUins read the processed description and
		// mention ranges from the same view.
		return descriptionController.getInputText();
	}

	@Override
	public String getRegexPublishDesc() {
		return descriptionController.getInputDescription();
	}

	@Override
	public List<AtUserRange> getAtUins() {
		return descriptionController.getMentionList();
	}

	@Override
	public String getTagsString() {
		return tagsController!= null ? tagsController.getTagsString() : "";
	}

	@Override
	public void showLoadingDialog() {
		if (ActivityUtils.isActivityAlive(this)) {
			if (generateDialog == null) {
				generateDialog = new LoadingDialog(this, R.style.LoadingDialog);
			}
			if (!generateDialog.isShowing()) {
				generateDialog.show();
			}
		}
	}

	@Override
	public void dismissDialog() {
		// Dismisses without an isShowing check and keeps the instance for reuse.
		if (ActivityUtils.isActivityAlive(this) && generateDialog != null) {
			generateDialog.dismiss();
		}
	}

	@Override
	public void finishPreActivity() {
		List<WeakReference<Activity>> activities =
				CustomApplication.getInstance().getActivityList();
		for (WeakReference<Activity> reference : activities) {// 遍历整个栈并清楚相关Activity
			Activity activity = reference.get();
			if(activity != null) {
				if(activity instanceof ShortVideoRecordActivity) {
					activity.finish();
				} else if(activity instanceof LocalAlbumActivity) {
					activity.finish();
				}
			}
		}
		finish();
	}

	@Override
	public void onTagDialogShow() {
		widgetLayout.setVisibility(View.GONE);
	}

	@Override
	public void onTagDialogDismiss() {
		widgetLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClickTime() {
		showTimeFragment();
	}

	@Override
	public void onClickMotionFilter() {
		showMotionFragment();
	}

	public ProgressController getVideoProgressViewController() {
		return progressController;
	}

	/**
	 * Picks the playback action from the preview state: 0 or 4 start, 1 or 2 pause unless isStart,
	 * 3 resumes, 6 replays; any other state, and 1 or 2 with isStart true, does nothing.
	 */
	public void playVideo(boolean isStart) {


		if (editController.getPreviewState() == 0
				|| editController.getPreviewState() == 4) {
			startPlayback();
			return;
		}

        if ((editController.getPreviewState() == 2
                || editController.getPreviewState() == 1) && !isStart) {
            pauseEditing(false);
            return;
        }

        if (editController.getPreviewState() == 3) {
            resumePlayback();
            return;
        }

        if (editController.getPreviewState() == 6) {

            // With the position at or past the duration, or at or below zero, playback restarts
            // from scratch instead of playing a partial range.
            if (editController.getPreviewPosition() >= editController.getVideoDuration() || editController.getPreviewPosition() <= 0) {
                startPlayback();
            } else {
                // Forward play continues from the position to the end; reverse plays from 0 to the
                // position. Example: duration 10000 and position 4000 give playRange(4000, 10000)
                // forward and playRange(0, 4000) reverse.
                if (!editController.isReversePlay()) {
                    seekTo(editController.getPreviewPosition(), editController.getVideoDuration());
                } else {
                    seekTo(0, editController.getPreviewPosition());
                }
            }
        }


	}

	@Override
	public void onStartPlay() {
		playStopButton.setVisibility(View.GONE);
	}

	@Override
	public void onStopPlay() {
		playStopButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPausePlay(boolean hideButton) {
		if (hideButton) {
			playStopButton.setVisibility(View.GONE);
		} else {
			playStopButton.setVisibility(View.VISIBLE);
		}
	}

	public void onResumePlay() {
		playStopButton.setVisibility(View.GONE);
	}

	@Override
	public void onSeek() {

	}

	@Override
	public ProgressController getVideoProgressController() {
		return progressController;
	}

	@Override
	public void finishActivity() {
		finish();
	}

	/**
	 * Counts frames since the last hideVideoFrame. After a reset to 0, the third call raises it to
	 * 3 and reveals the container. It stops counting at 20, so later calls never reveal it again.
	 * Starting at 3 means the first call goes to 4, so nothing is revealed until a reset.
	 */
	private int videoFrameCount = 3;
	@Override
	public void showVideoFrame() {
		if (videoFrameCount < 20) {
			videoFrameCount++;
			if (videoFrameCount == 3) {
				// The visibility change is posted to the container's message queue so it runs on
				// the UI thread.
				videoContainer.post(new Runnable() {
					@Override
					public void run() {
						videoContainer.setVisibility(View.VISIBLE);
					}
				});
			}
		}
	}

	public void transformVideoArea(int marginBottom) {
		// The margin applies only when the player sits in a LinearLayout; in that case playback is
		// stopped and restarted after the relayout.
		ViewGroup.LayoutParams params = playerLayout.getLayoutParams();
		if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams)params).bottomMargin = marginBottom;
			playerLayout.setLayoutParams(params);
			stopPlayback();
			startPlayback();
		}
	}

    public void deactivateModule(EditMarker observer) {
        // The observer argument is ignored; any call just shows the widget panel again.
        widgetLayout.setVisibility(View.VISIBLE);
    }

	@Override
	public void showProcessLoadingDialog(boolean showProgress) {
		if (ActivityUtils.isActivityAlive(this)) {
			if (processDialog == null) {
				processDialog = new LoadingDialog(this, R.style.LoadingDialog);
			}
			// The progress bar is turned on even when the dialog is already showing;
			// setCancelable(false) applies only when the dialog is first shown.
			if (showProgress) {
				processDialog.showProgressBar();
			}
			if (!processDialog.isShowing()) {
				processDialog.setCancelable(false);
				processDialog.show();
			}
		}
	}

	@Override
	public void dismissProcessLoadingDialog() {
		if (ActivityUtils.isActivityAlive(this) && processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
			// Nulling the reference makes the next showProcessLoadingDialog build a new dialog
			// with its progress bar hidden by default.
			processDialog = null;
		}
	}

	void showStoragePermissionSettings() {
		AlertDialogs.showSettingsDialog(this, LanguageHelper.getString(R.string.ID_WRITING_PERMISSION_DISABLE));
	}

	public void checkPermission() {
		if (saveOptionView != null) {
			saveOptionView.refreshPermissionState();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Request code 100 refreshes the save toggle when granted. When denied and no rationale
		// may be shown, meaning the user chose not to be asked again, it offers the settings
		// dialog.
		if (requestCode == 100) {
			if (PermissionUtils.verifyPermissions(grantResults)) {
				checkPermission();
			} else {
				if (!PermissionUtils.shouldShowRequestPermissionRationale(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
					AlertDialogs.showSettingsDialog(this, LanguageHelper.getString(R.string.ID_WRITING_PERMISSION_DISABLE));
				}
			}
		}

		// Each permission result is also forwarded to StoragePermissionHelper, whatever its
		// request code.
		StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public void onPreviewVideoStarted() {
		// Each preview start brings the motion fragment back to front and starts the background
		// music.
		showMotionFragment();
		musicController.startMusic();
	}

	@Override
	public void onPreviewProgress(int time) {
		progressController.setCurrentTime(time);
	}

	@Override
	public void onPreviewFinished() {
		if (editController.isReversePlay()) {
			progressController.setCurrentTime(0);
		} else {
			progressController.setCurrentTime(editController.getVideoDuration());
		}
		// A motion effect still held when playback ends is closed by stopping playback and ending
		// the press, with no replay.
		if (inEffectMode && ((TCMotionFragment)motionFragment).isMotionPressed()) {
			stopPlayback();
			((TCMotionFragment)motionFragment).endPress();
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The state is read before pauseIfPlaying changes it, so playback that was
					// running in state 1 or 2 loops after a 200 ms delay.
					int mode = editController.getPreviewState();
					pauseIfPlaying();
					if (mode == 1 || mode == 2) {
						startPlayback();
					}
				}
			}, 200);
		}
	}

	@Override
	public void onProcessProgress(float progress) {
		if (processDialog != null && processDialog.isShowing()) {
			// Scales the 0..1 fraction to a whole percentage by truncation, for example 0.456
			// becomes 45.
			int curProgress = (int)(progress * 100);
			processDialog.setProgress(curProgress);
		}
	}

	@Override
	public void onProcessComplete(TXVideoEditConstants.TXGenerateResult result) {
		dismissProcessLoadingDialog();
		// A non-zero retCode shows the not-supported toast and closes the editor; success only
		// dismisses the dialog.
		if (result.retCode != 0) {
			ToastBuilder.makeText(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_NOT_SUPPORT))
					.show();
			finish();
		}
	}

	public void onGenerateVideoStart() {
		if (generateDialog != null) {
			generateDialog.showProgressBar();
		}
	}

	/**
	 * Re-enables the done button that startPublish disabled.
	 */
	@Override
	public void onGenerateVideoStop() {
		dismissDialog();
		doneButton.setEnabled(true);
		doneButton.setClickable(true);
	}

	@Override
	public void onGenerateProgress(int time) {
		if (generateDialog != null) {
			generateDialog.setProgress(time);
		}
	}

	@Override
	public void onPublishVideoSucc() {
		// Stores the publishing-tips flag, posts a ShortVideoBlob on the event bus, then closes
		// the recorder, album and this editor.
		StoreManager.putBoolean("key_short_video_is_show_publishing_tips", Boolean.valueOf(true));
		ShortVideoBlob blob = new ShortVideoBlob();
		EventBus.getInstance().post(blob);
		finishPreActivity();
	}

	@Override
	public void onPublishVideoFailed() {
		finish();
	}

	/**
	 * Order matters: widgetLayout must be found before MentionInputView wraps it, and tagContainer
	 * is shared by the tag editor and the tips shower. Every presenter takes its video id and
	 * initial data from editController.
	 */
	private void initViews() {
		topLayout = findViewById(R.id.short_video_edit_top_layout);

        widgetLayout = findViewById(R.id.short_video_edit_widget_layout);

		bottomLayout = findViewById(R.id.short_video_edit_bottom_layout);

		toolsView = findViewById(R.id.editer_tools_view);
		toolsView.setOnItemClickListener(this);

		backText = findViewById(R.id.editer_back_ll);
		backText.setOnClickListener(this);
		doneButton = findViewById(R.id.editer_tv_done);
		doneButton.setOnClickListener(this);

		videoContainer = findViewById(R.id.editer_fl_video);

		playerLayout = findViewById(R.id.editer_layout_player);
		playerLayout.setOnClickListener(this);

		effectLayout = findViewById(R.id.btn_short_video_edit_effect_layout);
		effectLayout.setOnClickListener(this);

		bgmLayout = findViewById(R.id.btn_short_video_edit_bgm_layout);
		bgmLayout.setOnClickListener(this);

		stickerLayout = findViewById(R.id.btn_short_video_edit_sticker_layout);
		stickerLayout.setOnClickListener(this);
		// The sticker entry is always hidden, so its click case is reachable only from code.
		stickerLayout.setVisibility(View.GONE);

		editBackButton = findViewById(R.id.btn_short_video_edit_back);
		editBackButton.setOnClickListener(this);

		playStopButton = findViewById(R.id.editer_ib_stop);
		playStopButton.setOnClickListener(this);

		filterLayout = findViewById(R.id.btn_short_video_edit_filter_layout);
		filterLayout.setOnClickListener(this);
		// The filter entry shows only when the edit presenter reports filters enabled.
		filterLayout.setVisibility(editController.isFilterEnabled() ? View.VISIBLE : View.GONE);


        publishButton = findViewById(R.id.btn_short_video_publish);
		publishButton.setOnClickListener(this);
		saveOptionView = new SaveVideoToggle((ImageView) findViewById(R.id.chose_save_btn));
		saveOptionView.bindClickView(findViewById(R.id.btn_shortvideo_save_video_content));

        TextView tagContainer = findViewById(R.id.btn_shortvideo_tag_content);
        tagsController = new ShortVideoTagEditor(this, tagContainer, editController.getVideoTitle(), this);
        tagsController.start();

        descriptionController =
                new MentionInputView(widgetLayout, editController.getVideoDescription(), editController.getAtUserRanges());
		descriptionController.bindInput();
        tipsController = new TipsShower(this, tagContainer, effectLayout);
		// Tips are shown with a true flag when the video title is empty.
		tipsController.show(StringUtil.isEmpty(editController.getVideoTitle()));

		saveController = new DraftSavePresenter(
				editController.getVideoId(),
				this,
				findViewById(R.id.btn_short_video_save),
                this,
				this);
		saveController.start();

		previewController = new CoverEditPresenter(editController.getVideoId(),
                this, findViewById(R.id.short_video_edit), editController, this);
		previewController.start();

        musicController = MusicEditControllerFactory.create(this,
				editController.getVideoId(),
                editController.getVideoEditer(),
                editController.canInteract(),
				findViewById(R.id.short_video_edit_right_layout),
                editController.getCurrentMusicInfo(),
				editController.isChangeMusicEnabled());

		// Ending on the motion fragment makes it the panel shown first.
		showMotionFragment();
	}

	private void initProgress() {
		Point outSize = new Point();
		getWindowManager().getDefaultDisplay().getSize(outSize);
		// The screen width in pixels becomes the progress view width, so pixel-to-time conversion
		// spans the full display.
		int videoListWidth = outSize.x;

		progressView = findViewById(R.id.editer_video_progress_view);
		progressController = new ProgressController(editController.getVideoDuration());
		progressController.setProgressView(progressView);
		progressController.setViewWidth(videoListWidth);
		ProgressSliderViewContainer sliderViewContainer = new ProgressSliderViewContainer(this);
		sliderViewContainer.setOnSlideChangedListener(new SlideChangeListener() {
			@Override
			public void onSlideChanged(long startTimeMs) {
				progressController.setCurrentTime(startTimeMs);
				// Dragging pauses with the button visible and seeks without starting playback.
				pauseEditing(false);
				seekTo(startTimeMs);
			}
			@Override
			public void onSlideStart() {
				pauseEditing(false);
			}
			@Override
			public void onSlideEnd(long endTimeMs) {
				// Snap to the end when the slider is released close enough to it
				if (endTimeMs >= editController.getVideoDuration() - progressController.pixelToDuration((float)LanguageHelper.getDimension(R.dimen.dimen_5a)) / 1000) {
					endTimeMs = editController.getVideoDuration();
				}
				// The preview counts as finished only when the slider rests where the playback
				// direction ends: 0 for reverse, the duration forward.
				if (editController.isReversePlay()) {
					if (endTimeMs == 0) {
						editController.setPreviewFinished(true);
					} else {
						editController.setPreviewFinished(false);
					}
				} else {
					if (endTimeMs == editController.getVideoDuration()) {
						editController.setPreviewFinished(true);
					} else {
						editController.setPreviewFinished(false);
					}
				}
				progressController.setCurrentTime(endTimeMs);
				pauseEditing(false);
				seekTo(endTimeMs);
			}
		});
		sliderViewContainer.setVideoProgressControlloer(progressController);
		// The slider starts at time 0 before it is attached to the controller.
		sliderViewContainer.setStartTimeMs(0);
		progressController.addSliderView(sliderViewContainer);
	}

    public float getOriginVolume() {
        // Both volumes come from the music controller, so they cannot be read before initViews has
        // built it.
        return musicController.getOriginVolume();
    }

    public float getBgmVolume() {
        return musicController.getBgmVolume();
    }

    /**
     * Created lazily on first show; currentFragment tracks the one visible in the container.
     */
    private Fragment timeFragment;
    private Fragment motionFragment;
    private Fragment currentFragment;

    private void showTimeFragment() {
        if (timeFragment == null) {
            timeFragment = new TCTimeFragment();
			((TCTimeFragment)timeFragment).setEditLogic(editController);
        }
        showFragment(timeFragment, "time_fragment");
    }

    private void showMotionFragment() {
        if (motionFragment == null) {
            motionFragment = new TCMotionFragment();
			((TCMotionFragment)motionFragment).setEditLogic(editController);
        }
        showFragment(motionFragment, "motion_fragment");
    }

    /**
     * Does nothing if the fragment is already current. Otherwise it hides the current one, then
     * adds the fragment with its tag on first use or shows it again. commitAllowingStateLoss keeps
     * a commit after state saving from throwing.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (fragment != currentFragment) {
            FragmentTransaction transaction =
					getSupportFragmentManager().beginTransaction();

            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            if (!fragment.isAdded()) {
                transaction.add(R.id.editer_fl_container, fragment, tag);
			} else {
                transaction.show(fragment);
            }

            currentFragment = fragment;

            transaction.commitAllowingStateLoss();
        }
    }

	/**
	 * If motion marks exist or the time mode is not -1, the user must confirm that the effects are
	 * cleared; cancelling keeps effect mode. Either way, leaving restores the main panels, selects
	 * the motion filter tool and shows the motion fragment.
	 */
	private void confirmExitEffects() {
		if ((motionFragment != null && ((TCMotionFragment)motionFragment).getMarkCount() != 0)
				|| (timeFragment != null && ((TCTimeFragment)timeFragment).getMode() != -1)) {
			(new MaterialDialog.Builder(this))
					.title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
					.content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_EDIT_REMOVE_MOTION_EFFECT))
					.positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
					.negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog,
									  @NonNull DialogAction which) {
							if (timeFragment != null) {
								((TCTimeFragment)timeFragment).resetState();
							}
							if (motionFragment != null) {
								((TCMotionFragment)motionFragment).clearMotions();
							}
							showMainPanels();
							toolsView.selectMotionFilter();
							showMotionFragment();
						}
					}).show();
		} else {
			showMainPanels();
			toolsView.selectMotionFilter();
			showMotionFragment();
		}
	}

	private void startPublish() {
		// Shows the play button and locks the done button until onGenerateVideoStop unlocks it.
		onStopPlay();

		doneButton.setEnabled(false);
		doneButton.setClickable(false);

		showLoadingDialog();
		// showLoadingDialog may skip creating the dialog when the activity is no longer alive,
		// hence the null check.
		if (generateDialog != null) {
			generateDialog.showProgressBar();
		}
	}

	private void hideToolPanels() {
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
        widgetLayout.setVisibility(View.GONE);
	}

	private void showEffectPanel() {
		inEffectMode = true;
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		widgetLayout.setVisibility(View.GONE);
		// Effect mode previews with render mode 2 and resets the music; the video stays invisible
		// until showVideoFrame has been called three more times.
		editController.setPreviewRenderMode(2);
		editController.resetMusic();
		hideVideoFrame();
	}

	private void hideVideoFrame() {
		videoContainer.setVisibility(View.INVISIBLE);
		// Resetting the counter to 0 arms showVideoFrame to reveal the container on its third
		// call.
		videoFrameCount = 0;
	}

	private void showMainPanels() {
		inEffectMode = false;
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
        widgetLayout.setVisibility(View.VISIBLE);
		// Restores the presenter's own render mode. State 3 resumes, 4 or 6 restarts, and any
		// other state leaves playback as it is.
		editController.setPreviewRenderMode(editController.getRenderMode());

		hideVideoFrame();

		if (editController.getPreviewState() == 3) {
			resumePlayback();
		} else if (editController.getPreviewState() == 4) {
			startPlayback();
		} else if (editController.getPreviewState() == 6) {
			startPlayback();
		}
	}

	/**
	 * Stops the preview in states 1 to 4 without touching the play button.
	 */
	private void pauseIfPlaying() {
		if (editController.getPreviewState() == 2
				|| editController.getPreviewState() == 1
				|| editController.getPreviewState() == 4
				|| editController.getPreviewState() == 3) {
			editController.stopPlayback();
		}
	}

	private void pauseEditing(boolean isResume) {
		// isResume true hides the button, as onResume needs; false shows it.
		editController.pausePreviewEdit();
		onPausePlay(isResume);
	}

	private void startPlayback()
	{
		editController.startPlayback();
		onStartPlay();
	}

	/**
	 * Despite the name, this plays the range from startTime to endTime and hides the play button.
	 */
	private void seekTo(long startTime, long endTime) {
		editController.playRange(startTime, endTime);
		onStartPlay();
	}

	/**
	 * Only seeks; playback is not started and the button is left as it is.
	 */
	private void seekTo(long startTime) {
		editController.seekTo(startTime);
		onSeek();
	}

	private void resumePlayback()
	{
		editController.resumePreviewEdit();
		onResumePlay();
	}

	private void stopPlayback() {
        editController.stopPlayback();
        onStopPlay();
	}

}
