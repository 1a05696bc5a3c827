/*
 * Plays a vertical list of short videos that arrive in the launching intent, and uses the album's
 * info for analytics. onCreate sets up the window first. initFromIntent then fills the player
 * container with the models, the start index and the paging params. After that,
 * ShortVideoManagerFactory builds a preloader from the source page, and the container is given
 * that manager. A global layout listener watches the visible frame and re-aligns the list when the
 * soft keyboard opens or closes. onDestroy tears all of this down and reports how long the album
 * page stayed open.
 */
package com.tencent.livemaster.business.shortvideo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.presenter.ShortVideoListPresenter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.roomswitch.VisibleFrameAdjuster;
import com.tencent.livemaster.business.shortvideo.detail.ShortVideoDetailPlugin;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.view.SVPlayerContainer;
import com.tencent.util.TipPopup;

import java.util.ArrayList;

/**
 * Of the list callbacks it implements, only the failure callback acts: it shows a blocking dialog
 * that finishes the activity.
 */
@Deprecated
public class SVAlbumActivity extends BaseAppActivity implements ShortVideoListPresenter.ListCallback<SVBaseModel>, ShortVideoManagerFactory.DataManagerTyped {
    public static final String TAG = SVAlbumActivity.class.getSimpleName();
    public static final String PAGE_INFO = "PAGE_INFO";
    public static final String SV_MODELS = "SV_MODELS";
    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String MODEL_POSITION = "MODEL_POSITION";
    public static final String SOURCE = "SOURCE";
    public static final String ALBUM_INFO = "ALBUM_INFO";

    /**
     * Handles playback; lifecycle calls are forwarded to it, and it is released in onDestroy.
     */
    private SVPlayerContainer<ShortVideoDetailPlugin, SVBaseModel> playerContainer;
    /**
     * Paging params from the intent; when present they are handed to the data manager's preload
     * and their timestamp params to the container.
     */
    private PreloadPageInfo pageInfo;
    private ShortVideoManager dataManager;
    /**
     * Source page id from the SOURCE extra, or 0 when missing; it selects the manager in
     * ShortVideoManagerFactory and is what getDataManagerType returns.
     */
    private int sourcePage;
    private Handler handler;

    /**
     * Read from ALBUM_INFO and used only for the disappear event, which is skipped when it is
     * null.
     */
    private SVAlbumInfo albumInfo;

    /**
     * Kept after being handed to the container so onDestroy can look up the video at modelPosition
     * for reporting.
     */
    private ArrayList<SVBaseModel> models;
    private int modelPosition;

    /**
     * Last keyboard state seen by layoutListener; because it starts false, a first layout with no
     * keyboard scrolls nothing.
     */
    private boolean keyboardShown = false;

    /**
     * Set at the end of onCreate and compared with endTime in onDestroy; e.g. 1000 and 46000 give
     * a reported 45000 ms.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later, content is laid out behind a transparent status bar, and
        // VisibleFrameAdjuster is attached to the content frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            VisibleFrameAdjuster.attach(findViewById(android.R.id.content));
        }
        setContentView(R.layout.activity_short_video_player_album_list);
        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The view holder class and load listener are set before initFromIntent adds data to the
        // container.
        playerContainer = (SVPlayerContainer<ShortVideoDetailPlugin, SVBaseModel>) findViewById(R.id.container);
        playerContainer.setViewHolderClass(ShortVideoDetailPlugin.class);
        playerContainer.setLoadSVListener(this);

        // Must run before createManager because it sets sourcePage; with no intent the source
        // stays 0, which maps to TaggedFeedPreloader.
        initFromIntent();

        dataManager = com.tencent.livemaster.business.shortvideo.ui.ShortVideoManagerFactory.createManager(sourcePage);
        handler = new Handler();
        if (dataManager != null && pageInfo != null) {
            dataManager.preload(pageInfo);
        }
        // The flag is true only when fewer than three models came from the intent; e.g. a single
        // video gives true and a list of ten gives false.
        playerContainer.setShortVideoManager(dataManager, playerContainer.getItemCount() < 3);

        // Removed again in onDestroy, so the listener does not outlive the activity.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Posted to the decor view, so the tip is shown on a later pass of the main loop rather
        // than inside onCreate.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showTip();
            }
        });

        startTime = System.currentTimeMillis();
    }


    /**
     * Treats the keyboard as shown when the status bar offset plus the height hidden below the
     * visible frame reaches a third of the screen. E.g. with a screen height of 1920 and top 60,
     * bottom 1920 gives 60 < 640, so hidden; bottom 1100 gives 60 + 820 = 880, so shown. Only a
     * change of state scrolls the list back to its first visible item.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int screenHeight = DeviceInfo.getScreenHeight(getApplication());
            int keyboardHeight = screenHeight - rect.bottom;
            if (rect.top + keyboardHeight < screenHeight / 3) { //keyboard height less than 1/3 of screen size
                if (keyboardShown) {
                    if (playerContainer != null) {
                        playerContainer.scrollToFirstVisible();
                    }
                }
                keyboardShown = false;
            } else if (!keyboardShown) {
                if (playerContainer != null) {
                    playerContainer.scrollToFirstVisible();
                }
                keyboardShown = true;
            }
        }
    };
    private void showTip() {
        new TipPopup().showTip(this);
    }

    /**
     * Fills the container from the launch extras: timestamp params first, then the models appended
     * at the end, then the current index from MODEL_POSITION, which is 0 when missing.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            sourcePage = intent.getIntExtra(SOURCE, 0);
            Logger.debug(TAG, "mSourcePage is : " + sourcePage);
            pageInfo = intent.getParcelableExtra(PAGE_INFO);
            if (pageInfo != null && pageInfo.getTimeStampParams() != null) {
                playerContainer.setStampParams(pageInfo.getTimeStampParams());
            }
            models = intent.getParcelableArrayListExtra(SV_MODELS);
            playerContainer.addDataAtLast(models);

            albumInfo = intent.getParcelableExtra(ALBUM_INFO);

            modelPosition = intent.getIntExtra(MODEL_POSITION, 0);
            playerContainer.setCurrentIndex(modelPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerContainer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerContainer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Container release comes before cancelling the manager's requests and removing the layout
        // listener.
        playerContainer.release();
        if (dataManager != null) {
            dataManager.cancelRequests();
        }
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        // Taken after teardown, so the reported time covers the whole span from the end of
        // onCreate to destruction.
        endTime = System.currentTimeMillis();

        // Reported only when ALBUM_INFO and SV_MODELS are present and MODEL_POSITION is within the list.
        // Duration is converted from seconds to milliseconds, e.g. 12.5 becomes 12500.
        if (albumInfo != null && models != null && modelPosition >= 0 && modelPosition < models.size()) {
        EventReporter.create("click_event")
        .setEventKey(EventNames.SHORTVIDEO_ALBUM_DISAPPEAR)
        .setAlbumId(albumInfo.getAlbumId())
        .setAnchorId(models.get(modelPosition).getTimestamp())
        .setVideoId(models.get(modelPosition).getId())
        .setDurationMs(endTime - startTime)
        .putExtra("duration",(long)(models.get(modelPosition).getSummary().getDuration()*1000.0F))
        .putExtra("albumOwnerId",albumInfo.getOwnerUin())
        .report();
        }
    }

    /**
     * Left empty: loaded lists and single videos trigger no action in this activity.
     */
    @Override
    public void loadSVList(ArrayList<SVBaseModel> modelList, int totalCount) {

    }

    @Override
    public void loadSingleSV(SVBaseModel baseModel) {

    }

    /**
     * Returns the same source page id that was given to createManager.
     */
    @Override
    public int getDataManagerType() {
        return this.sourcePage;
    }


    /**
     * Shows a non-cancelable warning whose OK button finishes the activity; it is skipped when the
     * activity is already finishing or destroyed.
     */
    @Override
    public void loadSvInfoFailed(String vid, int totalCount, String msg) {
        if (isActivityAlive(this)) {
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.ID_COMMON_DIALOG_WORNING)
                    .setMessage(R.string.ID_VIDEO_QUERY_INFO_FAILED)
                    .setPositiveButton(R.string.ID_COMMON_DIALOG_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SVAlbumActivity.this.finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Below API 17, isDestroyed cannot be called, so any non-null context counts as alive. On
     * later versions an Activity is alive unless it is destroyed or finishing, and a context that
     * is not an Activity is always alive.
     */
    private static boolean isActivityAlive(Context context) {
        return context != null && ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) ||
                !((context instanceof Activity) && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())));
    }
}
