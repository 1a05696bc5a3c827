/*
 * Switches the edit page between video playback and cover picking. A tap on the cover button, once
 * the editor has reported that playback really started, stops playback, tells the page callback
 * and shows the cover chooser. When the chooser stops its own preview, the presenter rebuilds the
 * preview in the page's video frame, reapplies effects and resumes playback. start registers the
 * click listener, the chooser listener and the first-frame delegate, and stop releases the chooser
 * and clears the delegate, so the two calls must be paired.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.edit.logic.CoverSelector2;
import com.tencent.livemaster.business.shortvideo.edit.logic.ShortVideoEditPresenter;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

public class CoverEditPresenter implements View.OnClickListener, ShortVideoEditView, TXVideoEditer.TXVideoPlayRealStartedDelegate {
    private Context context;
    private View rootView;
    private LinearLayout coverLayout;
    private RelativeLayout chooseCoverContainer;
    private CoverSelector2 coverChooser;
    /**
     * Set by onPlayRealStarted and cleared in stop; cover clicks are ignored while it is false.
     */
    private boolean playRealStarted;
    private String videoPath;
    private ShortVideoEditPresenter editLogic;
    private TXVideoEditer videoEditer;
    private ShortVideoEditView.EditPageCallback callback;


    public CoverEditPresenter(String videoPath, Context context, View rootView, ShortVideoEditPresenter logic, ShortVideoEditView.EditPageCallback callback) {
        this.videoPath = videoPath;
        this.context = context;
        this.rootView = rootView;
        videoEditer = logic.getVideoEditer();
        editLogic = logic;
        this.callback = callback;
        coverLayout = rootView.findViewById(R.id.btn_short_video_edit_cover_layout);

        chooseCoverContainer = rootView.findViewById(R.id.layout_edit_choose_cover_container);
        coverChooser = new CoverSelector2(chooseCoverContainer, videoEditer, editLogic.getNecessaryVideoInfo().getText(), editLogic.getVideoInfo());

    }

    @Override
    public void start() {
        coverLayout.setOnClickListener(this);
        coverChooser.bindViews();
        // The chooser drives playback back through this presenter: starting its preview reapplies
        // effects, and stopping it resumes the normal preview.
        coverChooser.setListener(new CoverSelector2.CoverPreviewListener() {
            @Override
            public void onPreviewStarted() {
                onCoverPicked();
            }

            @Override
            public void onPreviewStopped() {
                startPreview();
            }
        });
        videoEditer.addFirstFrameDelegate(this);
    }

    @Override
    public void stop() {
        coverChooser.release();
        playRealStarted = false;
        // Clearing the flag makes a later start wait for a fresh real start before accepting
        // cover clicks.
        videoEditer.clearFirstFrameDelegate();
    }

    /**
     * These three forward to the chooser and return its result unchanged.
     */
    public boolean hideIfPreviewing() {
        return coverChooser.hideIfPreviewing();
    }

    public boolean restartIfPreviewing() {
        return coverChooser.restartIfPreviewing();
    }

    public boolean stopIfPreviewing() {
        return coverChooser.stopIfPreviewing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_short_video_edit_cover_layout:
                // Clicks that come before the first real frame are dropped without reporting
                // anything.
                if (playRealStarted) {
                    EventReporter.create("click_event").setEventKey(EventNames.PUBLISH_COVER_CHOOSE_CLICK).report();
                    stopPreview();
                }
                break;
        }
    }

    /**
     * Stops the edit playback and notifies the page before the chooser is shown.
     */
    private void stopPreview() {
        editLogic.stopPlayback();
        callback.onStopPlay();
        coverChooser.show();
    }

    @Override
    public void onPlayRealStarted() {
        playRealStarted = true;
    }

    /**
     * Rebuilds the preview into the page's video frame with the current render mode, then
     * reapplies effects before playback starts and the page is told.
     */
    private void startPreview() {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.renderMode = editLogic.getRenderMode();
        param.videoView = (FrameLayout) rootView.findViewById(R.id.editer_fl_video);
        editLogic.getVideoEditer().resetPreview(param);
        editLogic.getEffectProcessor().apply();
        editLogic.startPlayback();
        callback.onStartPlay();
    }

    /**
     * Reapplies the effect chain when the chooser starts its preview.
     */
    private void onCoverPicked() {
        editLogic.getEffectProcessor().apply();
    }


}
