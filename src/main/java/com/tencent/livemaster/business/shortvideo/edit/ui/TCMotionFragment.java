/*
 * Effects panel of the short-video editor. It lists video effects loaded from EffectRepository on
 * an IO thread, and while the user holds one it plays the preview, applies the effect through the
 * edit presenter and records a colored mark on a progress bar. Releasing pauses playback, closes
 * the mark and keeps it only if endEffect accepts it; the delete button removes the newest mark
 * and seeks the preview back to its start. The activity must be a ShortVideoEditorActivity that
 * also implements VideoEditHost, and setEditLogic must be called before any press, delete or
 * clear, since editLogic is used without a null check.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.edit.logic.ShortVideoEditPresenter;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.ColorfulProgress;
import com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress.ProgressController;
import com.tencent.xffects.effects.EffectRepository;
import com.tencent.xffects.effects.VideoEffect;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

public class TCMotionFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TCMotionFragment.class.getSimpleName();
    private ImageView deleteButton;
    /**
     * Added to the activity's progress controller rather than to this fragment's layout, so
     * onHiddenChanged shows and hides it by hand.
     */
    private ColorfulProgress progressView;
    private ProgressController progressController;
    /**
     * True only between a press that actually started an effect and its release; releaseMotion
     * ignores calls while it is false.
     */
    private boolean motionPressed;
    private EffectAdapter motionAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView motionList;
    private ShortVideoEditPresenter editLogic;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_motion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before initViews, which sizes the mark bar from the controller's width.
        progressController = ((ShortVideoEditorActivity) getActivity()).getVideoProgressViewController();
        initViews(view);
    }

    public void setEditLogic(ShortVideoEditPresenter logic) {
        editLogic = logic;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (progressView != null) {
            progressView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    private void initViews(View view) {
        deleteButton = view.findViewById(R.id.motion_rl_delete);
        deleteButton.setOnClickListener(this);

        progressView = new ColorfulProgress(getContext());
        int progressHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_3a);
        progressView.init(progressController.getProgressWidth(), progressHeight);
        progressController.addProgressView(progressView);
        motionList = view.findViewById(R.id.motion_recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        motionList.setLayoutManager(layoutManager);
        motionAdapter = new EffectAdapter();
        motionList.setAdapter(motionAdapter);

        // Effect infos are read on the IO scheduler and delivered on the main thread. A failure is
        // only logged and leaves the list empty.
        Observable.fromCallable(new Callable<List>() {
            @Override
            public List call() throws Exception {
                return EffectRepository.getInstance().getEffectInfos();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List>() {
                    @Override
                    public void accept(List effects) throws Exception {
                        motionAdapter.setEffects(effects);
                        motionAdapter.notifyDataSetChanged();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log(TAG, new Object[]{"load effects failed: " + throwable});
                    }
                });

        motionAdapter.setEffectListener(new EffectAdapter.EffectListener() {
            @Override
            public void onEffectPressed(VideoEffect effectInfo) {
                startMotion(effectInfo);
            }

            @Override
            public void onEffectReleased(VideoEffect effectInfo) {
                releaseMotion();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.motion_rl_delete:
                onDeleteClick();
                break;
        }
    }


    /**
     * Removes every mark, newest first, and moves the current time to the start of the oldest one.
     * With marks A starting at 1000 and B at 5000, the loop drops B and the time becomes 1000.
     * Editing is paused after each removal in the loop and once more at the end.
     */
    public void clearMotions() {
        while (progressView.getMarkListSize() > 1) {
            progressView.removeLastMark();
            editLogic.pauseEdit();
        }

        // 处理只有一个素材的情况
        ColorfulProgress.Mark lastMark = progressView.removeLastMark();

        if (lastMark != null) {
            progressController.setCurrentTime(lastMark.startTime);
        }

        editLogic.pauseEdit();

        hideDeleteButton();
    }

    public int getMarkCount() {
        return progressView.getMarkListSize();
    }

    /**
     * Pauses editing after the newest mark is removed and the preview has been moved back.
     */
    private void onDeleteClick() {
        deleteCurrentMark();
        editLogic.pauseEdit();
    }

    /**
     * 删除最后一段特效标记并回退预览位置
     */
    private void deleteCurrentMark() {
        ColorfulProgress.Mark lastMark = progressView.removeLastMark();
        if (lastMark != null) {
            progressController.setCurrentTime(lastMark.startTime);
            ShortVideoEditorActivity activity = (ShortVideoEditorActivity) getActivity();
            // The order is: pause the preview, tell the host about the pause, seek, then tell the
            // host about the seek.
            editLogic.pausePreviewEdit();
            getEditorHost().onPausePlay(false);
            editLogic.seekTo(lastMark.startTime);
            getEditorHost().onSeek();
        }

        // The button stays visible only while marks remain; the show and hide helpers each
        // re-check the count themselves.
        if (progressView.getMarkListSize() > 0) {
            showDeleteButton();
        } else {
            hideDeleteButton();
        }
    }

    /**
     * Used when endEffect returns false: the mark just ended is removed again.
     */
    private void refreshDeleteButton() {
        progressView.removeLastMark();

        if (progressView.getMarkListSize() > 0) {
            showDeleteButton();
        } else {
            hideDeleteButton();
        }
    }

    /**
     * Does nothing when there are no marks, so callers can call it unconditionally.
     */
    public void showDeleteButton() {
        if (progressView.getMarkListSize() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the button only when the bar is empty; with marks left, the call leaves it as it is.
     */
    public void hideDeleteButton() {
        if (progressView.getMarkListSize() == 0) {
            deleteButton.setVisibility(View.GONE);
        }
    }


    /**
     * Ends an active press the same way as a release from the list, and has no effect when nothing
     * is pressed.
     */
    public void endPress() {
        releaseMotion();
    }

    public boolean isMotionPressed() {
        return motionPressed;
    }

    /**
     * At the end of the preview nothing starts and motionPressed stays false, so the matching
     * release is ignored. Otherwise the current time is read first, then playback starts, the
     * effect begins at that time, and the mark takes the effect's icon color.
     */
    private void startMotion(VideoEffect effectInfo) {
        // The effect's name serves as its path for the presenter, the icon color lookup and the
        // report.
        String path = effectInfo.name;
        long currentTime = progressController.getCurrentTime();
        if (editLogic.isPreviewAtEnd()) {
            motionPressed = false;
        } else {
            motionPressed = true;
            ((ShortVideoEditorActivity) getActivity()).playVideo(true);
            editLogic.startEffect(path, currentTime);
            Logger.log("wom", new Object[]{"pressMotion currentTime = " + currentTime});
            progressView.startMark(EffectRepository.getInstance().getIconColor(path));

            reportEffect(path);
        }
    }

    /**
     * The end time is read after pausing, so it reflects where playback stopped. A false result
     * from endEffect discards the mark closed here.
     */
    private void releaseMotion() {
        if (motionPressed) {
            editLogic.pausePreviewEdit();
            getEditorHost().onPausePlay(false);
            progressView.endMark();
            long time = progressController.getCurrentTime();
            Logger.log("wom", new Object[]{"upMotion currentTime = " + time});
            if (editLogic.endEffect(time)) {
                showDeleteButton();
            } else {
                refreshDeleteButton();
            }
            motionPressed = false;
        }
    }

    /**
     * Sends one analytics event per started effect, with the effect name as effect_id.
     */
    private void reportEffect(String path) {
        AnalyticsEventBuilder builder = new AnalyticsEventBuilder().setEventKey
                ("SHORTVIDEOPUBLISHPAGE-EFFECT");

        builder.putAttribute("effect_id", path);

        builder.push();
    }

    /**
     * Casts the activity on every call, which throws ClassCastException if the activity does not
     * implement VideoEditHost.
     */
    private VideoEditHost getEditorHost() {
        return ((VideoEditHost) getActivity());
    }
}
