/*
 * Plays short videos full screen in a vertical list. It is started through startWithList,
 * startWithListAndSource or startForVideo, which pack models, paging params, start index and
 * source page into intent extras. onCreate reads those extras into the player container, picks the
 * view holder by source page, and builds a preloader from ShortVideoManagerFactory. Source page 6,
 * which maps to AlbumFeedPreloader, gets the detail view holder, always passes true to
 * setShortVideoManager, and shows a tip each time a list load reports back. A layout listener
 * re-aligns the list when the soft keyboard opens or closes, and the container is released on
 * destroy.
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
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.ibg.voov.livecore.shortvideo.manager.ShortVideoManager;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.shortvideo.presenter.ShortVideoListPresenter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.live.roomswitch.VisibleFrameAdjuster;
import com.tencent.livemaster.business.shortvideo.detail.ShortVideoBasePlugin;
import com.tencent.livemaster.business.shortvideo.detail.ShortVideoDetailPlugin;
import com.tencent.livemaster.live.uikit.plugin.shortvideo.view.SVPlayerContainer;
import com.tencent.util.TipPopup;

import java.util.ArrayList;

public class SVPlayerActivity extends BaseAppActivity implements ShortVideoListPresenter.ListCallback<SVBaseModel>, ShortVideoManagerFactory.DataManagerTyped {
    public static final String TAG = SVPlayerActivity.class.getSimpleName();

    public static final String PAGE_INFO = "PAGE_INFO";
    public static final String SV_MODELS = "SV_MODELS";
    public static final String VIDEO_ID = "VIDEO_ID";
    public static final String MODEL_POSITION = "MODEL_POSITION";
    public static final String SOURCE = "SOURCE";

    /**
     * Declared as a raw type, since its view holder class is chosen at runtime in
     * readIntentExtras.
     */
    private SVPlayerContainer playerContainer;
    /**
     * Non-null only when the launcher supplied PAGE_INFO; only then is preload called on the data
     * manager.
     */
    private PreloadPageInfo pageInfo;
    private ShortVideoManager dataManager;
    /**
     * Source page id, 0 when SOURCE is missing; the value 6 turns on album behaviour in
     * readIntentExtras, onCreate and loadSVList.
     */
    private int sourcePage;

    /**
     * Last keyboard state seen by layoutListener, so that the list is scrolled only when the state
     * changes.
     */
    private boolean keyboardShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            VisibleFrameAdjuster.attach(findViewById(android.R.id.content));
        }
        setContentView(R.layout.activity_short_video_player_list);

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The container must exist before readIntentExtras, which fills it from the intent.
        playerContainer = findViewById(R.id.container);
        readIntentExtras();
        // The load listener is registered after the intent data has been added to the container.
        playerContainer.setLoadSVListener(this);
        dataManager = com.tencent.livemaster.business.shortvideo.ui.ShortVideoManagerFactory.createManager(sourcePage);
        if (dataManager != null && pageInfo != null) {
            dataManager.preload(pageInfo);
        }
        // Source 6 forces the flag to true even for long lists. Other sources pass true only when
        // there are fewer than three items; e.g. source 1 with five items gives false.
        playerContainer.setShortVideoManager(dataManager, sourcePage == 6 || playerContainer.getItemCount() < 3);

        // Paired with the removal in onDestroy.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Keyboard test: the status bar offset plus the height below the visible frame is compared
     * with a third of the screen. E.g. with a screen height of 2400 and top 80, bottom 2400 gives
     * 80 < 800, so hidden; bottom 1400 gives 80 + 1000 = 1080, so shown. Each hidden/shown
     * transition scrolls back to the first visible item once.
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

    /**
     * Gives BaseAppActivity the video detail page name for this screen.
     */
    @Override
    protected String getPageName() {
        return EventNames.VIDEO_DETAIL;
    }

    /**
     * Start player from the first item of the list.
     *
     * @param context     App context
     * @param models      Model data list
     * @param pageInfo    Preload page info
     * @param sourcePage  Source page ID
     */

    protected static void startWithList(Context context, ArrayList<SVBaseModel> models, PreloadPageInfo pageInfo, int sourcePage) {
        // Always starts playback at index 0 of the list.
        startWithListAndSource(context, models, pageInfo, 0, sourcePage);
    }

    /**
     * Writes the extras under the same keys that readIntentExtras reads back. The source page
     * selects the manager and, when it is 6, the detail view holder.
     */
    protected static <T extends SVBaseModel> void startWithListAndSource(Context context, ArrayList<T> models, PreloadPageInfo pageInfo, int modelPosition, int sourcePage) {
        Intent intent = new Intent(context, SVPlayerActivity.class);
        intent.putExtra(SV_MODELS, models);
        intent.putExtra(PAGE_INFO, pageInfo);
        intent.putExtra(MODEL_POSITION, modelPosition);
        intent.putExtra(SOURCE, sourcePage);
        context.startActivity(intent);
    }

    /**
     * Builds a one-item list for the video that carries seq as its page key and an album info for
     * ownerId. It adds first-page timestamp params keyed by ownerId. Page index 6 and source 6
     * select AlbumFeedPreloader and the detail view holder.
     */
    protected static void startForVideo(Context context, String vid, String seq, String ownerId) {
        ArrayList<SVBaseModel> models = new ArrayList<>();
        SVBaseModel model = new SVBaseModel(vid);
        model.getSummary().setPageKey(seq);
        model.setAlbumInfo(new SVAlbumInfo(ownerId));
        models.add(model);

        BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams();
        timeStampParams.setFirstPage(true);
        PreloadPageInfo pageInfo = new PreloadPageInfo(ownerId, 6, timeStampParams);
        startWithList(context, models, pageInfo, 6);
    }

    /**
     * Needs playerContainer to be set already. Models are appended before the view holder class is
     * chosen: ShortVideoDetailPlugin for source 6, ShortVideoBasePlugin for any other source.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            sourcePage = intent.getIntExtra(SOURCE, 0);
            Logger.debug(TAG, "mSourcePage is : " + sourcePage);
            pageInfo = intent.getParcelableExtra(PAGE_INFO);
            if (pageInfo != null && pageInfo.getTimeStampParams() != null) {
                playerContainer.setStampParams(pageInfo.getTimeStampParams());
            }

            ArrayList<SVBaseModel> playerModels = intent.getParcelableArrayListExtra(SV_MODELS);
            playerContainer.addDataAtLast(playerModels);

            playerContainer.setViewHolderClass(sourcePage == 6 ? ShortVideoDetailPlugin.class : ShortVideoBasePlugin.class);
            // Start index, 0 when the extra is missing; startWithList always passes 0.
            int modelPosition = intent.getIntExtra(MODEL_POSITION, 0);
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

    /**
     * Releases the player, cancels outstanding manager requests and removes the layout listener;
     * unlike the album screen, it reports no event.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playerContainer.release();
        if (dataManager != null) {
            dataManager.cancelRequests();
        }
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * For source 6, each list load posts the tip to the decor view so it is shown after the
     * callback returns; other sources ignore the callback.
     */
    @Override
    public void loadSVList(ArrayList<SVBaseModel> modelList, int totalCount) {
        if (sourcePage == 6) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showTip();
                }
            });
        }
    }

    private void showTip() {
        new TipPopup().showTip(this);
    }

    @Override
    public void loadSingleSV(SVBaseModel baseModel) {

    }

    @Override
    public int getDataManagerType() {
        // Exposes the same source page id that chose the data manager in onCreate.
        return this.sourcePage;
    }

    /**
     * Shows a warning that cannot be dismissed by back or outside taps; OK finishes the activity.
     * Nothing is shown when the activity is finishing or destroyed.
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
                            SVPlayerActivity.this.finish();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * A non-null context passes on versions below API 17; from API 17, an Activity fails once it
     * is destroyed or finishing.
     */
    private static boolean isActivityAlive(Context context) {
        return context != null && ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) ||
                !((context instanceof Activity) && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())));
    }
}
