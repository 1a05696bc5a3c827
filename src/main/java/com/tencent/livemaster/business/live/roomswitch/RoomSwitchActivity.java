/*
 * Hosts a swipeable pager of rooms, where each entry of a room list opens as a live, replay or
 * short-video fragment inside one container. The drag frame reports each gesture through the
 * DragSlideListener callbacks. Start pre-creates the target fragment and shows its blurred cover,
 * the distance callback slides that cover or the fragment's slide container, and finish steps
 * currentIndex with wraparound and calls switchRoom. One cached fragment per room type is reused,
 * so a swipe to a room of the same type retargets the visible fragment instead of replacing it.
 * The room list is shared state: the list loader grows it, and the batch state query and the
 * VisitorUidList event shrink it.
 */
package com.tencent.livemaster.business.live.roomswitch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.room.RoomCallback.BatchStateCallback;
import com.tencent.ibg.voov.livecore.live.visitor.RoomLiveStateInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.tips.notify.handler.payload.TipsPayload;
import com.tencent.livemaster.business.home.tabs.shortvideopage.event.Counter;
import com.tencent.livemaster.business.live.anchor.LiveStatusProvider;
import com.tencent.livemaster.business.live.plugin.DragSlidePluginFrame;
import com.tencent.livemaster.business.live.replay.LiveReplayFragment;
import com.tencent.livemaster.business.live.visitor.LiveVisitorFragment;
import com.tencent.livemaster.business.live.visitor.VisitorUidList;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.shortvideo.common.model.CoverSize;
import com.tencent.livemaster.business.shortvideo.watch.ui.ShortVideoDetailFragment;
import com.tencent.livemaster.business.widget.toast.NotificationHelper;
import com.tencent.util.ViewFlags;

import java.lang.ref.WeakReference;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the drag frame's listener, the room service's batch-state callback and the list loader's
 * load-more target, so all three report straight into this activity's shared room list.
 */
public class RoomSwitchActivity extends BaseAppActivity implements BatchStateCallback, LiveStatusProvider,
        DragSlidePluginFrame.DragSlideListener, NavBarTranslucentProvider,
        RoomSwitchListLoader.LoadMoreListener {
    /**
     * 房间切换的索引
     */
    private static final String KEY_ROOM_INDEX = "room_index";
    /* 房间是否允许切换 */
    private static final String KEY_ENABLE_SWITCH = "enable_switch";
    private static final String KEY_ENABLE_TRANSITION = "enable_transition";
    /* 房间列表 */
    private static final String KEY_ROOM_LIST = "room_list";
    /* 自动播放 */
    private static final String KEY_AUTO_PLAY = "auto_play";
    /* 列表加载源 */
    private static final String KEY_PRELOAD_SOURCE = "preload_source";
    /**
     * StoreManager key read by initSwitchViews for the frame's direction. A finishing direction-3
     * drag and onDestroy set it to true, and a finishing direction-4 drag sets it to false.
     */
    public static final String KEY_IS_SHOW_CTRL = "KEY_IS_SHOW_CTRL";


    private DragSlidePluginFrame dragSlideFrame;
    private ImageView switchBlurImage;
    /**
     * Holds whichever of visitorFragment, replayFragment or shortVideoFragment shows currentRoom,
     * and receives the leave, switch and click forwarding.
     */
    private RoomSwitchBaseFragment currentFragment;

    /**
     * Cached per room type and created lazily; each instance lives as long as the activity and is
     * retargeted by onSwitchRoom rather than recreated.
     */
    private LiveVisitorFragment visitorFragment;
    private LiveReplayFragment replayFragment;
    private ShortVideoDetailFragment shortVideoFragment;

    /* 列表加载 */
    private RoomSwitchListLoader preloader;

    /**
     * Read from the intent. It gates vertical swiping in portrait, while landscape always turns
     * vertical swiping off regardless of this flag.
     */
    private boolean enableSwitch = true;
    private boolean switching = false;
    /**
     * currentIndex can go stale when rooms are removed from the list, so onDragSlideFinish
     * recomputes it from currentRoom before stepping.
     */
    private RoomSwitchInfo currentRoom;
    private int currentIndex;
    /**
     * A Vector, so the list can be stored directly as a Serializable in onSaveInstanceState and
     * read back as an AbstractList.
     */
    private Vector<RoomSwitchInfo> roomSwitchInfos;
    private Bitmap blurBitmap;
    /**
     * Set to 1 when KEY_AUTO_PLAY is true and 0 otherwise. It is passed to new short-video
     * fragments and reported as auto_opened in switch analytics.
     */
    private int autoPlay = 0;
    private boolean enableTransition = false;

    /**
     * Closes every RoomSwitchActivity still held in the application's activity list, each leaving
     * its room first through closeSwitchPage. Entries whose weak reference is cleared are skipped.
     */
    private void finishOtherSwitchPages() {
        for (WeakReference<Activity> ref : CustomApplication.getInstance().getActivityList()) {
            Activity activity = ref.get();
            if (activity != null && activity instanceof RoomSwitchActivity) {
                ((RoomSwitchActivity) activity).closeSwitchPage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Other switch pages are closed before this one runs super.onCreate, and the
        // keep-screen-on flag is set on the window up front.
        finishOtherSwitchPages();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        // Draws content under a transparent status bar and attaches VisibleFrameAdjuster to the
        // content view; below Lollipop the default window layout is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            VisibleFrameAdjuster.attach(findViewById(android.R.id.content));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String spKey = ServiceLocator.getLoginService().getUid() + "";
            // The enter transition is postponed only while the boolean stored under the logged-in
            // uid is true, which is also the default when nothing is stored.
            boolean firstAppear = StoreManager.getBoolean(spKey, true);
            if (firstAppear) {
                postponeEnterTransition();
            }
        }

        setContentView(R.layout.activity_room_switch);

        // A fresh start reads the index and list from the intent and builds the list loader from
        // the preload source. A restore reads the index and list from the saved bundle and creates
        // no loader, so load-more stops after recreation.
        if (savedInstanceState == null) {
            currentIndex = getIntent().getIntExtra(KEY_ROOM_INDEX, 0);
            roomSwitchInfos = new Vector<>();
            if (getIntent().hasExtra(KEY_ROOM_LIST)) {
                ArrayList<RoomSwitchInfo> roomList = getIntent().getParcelableArrayListExtra(KEY_ROOM_LIST);
                roomSwitchInfos.addAll(roomList);
            }

            if (getIntent().hasExtra(KEY_PRELOAD_SOURCE)) {
                preloader = new RoomSwitchListLoader((RoomSwitchPreloadSource)getIntent().getSerializableExtra(KEY_PRELOAD_SOURCE), this);
            }
        } else {
            currentIndex = savedInstanceState.getInt(KEY_ROOM_INDEX, 0);
            roomSwitchInfos = new Vector<>();
            if (savedInstanceState.containsKey(KEY_ROOM_LIST)) {
                // The saved Vector comes back through getSerializable; the cast to AbstractList
                // holds because Vector extends it.
                AbstractList<RoomSwitchInfo> roomList = (AbstractList<RoomSwitchInfo>) savedInstanceState.getSerializable(KEY_ROOM_LIST);
                roomSwitchInfos.addAll(roomList);
            }
        }
        // These flags come from the intent on both paths, since the intent survives recreation.
        enableSwitch = getIntent().getBooleanExtra(KEY_ENABLE_SWITCH, true);
        enableTransition = getIntent().getBooleanExtra(KEY_ENABLE_TRANSITION, false);
        if (getIntent().getBooleanExtra(KEY_AUTO_PLAY, false)) {
            autoPlay = 1;
        } else {
            autoPlay = 0;
        }

        // With an empty list nothing below runs: no views, fragment, subscriptions or orientation
        // lock. dragSlideFrame then stays null, which is why onConfigurationChanged checks it.
        if (roomSwitchInfos != null && !roomSwitchInfos.isEmpty()) {
            // Precondition: currentIndex must be a valid position in the list, otherwise
            // Vector.get throws.
            currentRoom = roomSwitchInfos.get(currentIndex);
            //切换 Blur背景
            initSwitchViews();

            // Type 0 opens a live visitor fragment with a long room id, and type 1 opens a replay
            // fragment with an int room id plus the anchor id. Any other type opens a short-video
            // fragment. The string id is converted by RoomSwitchInfo helpers.
            if (currentRoom.getRoomType() == 0) {
                visitorFragment = LiveVisitorFragment.newInstance(RoomSwitchInfo.stringToLong(currentRoom.getRoomId()), currentRoom.getCoverUrl());
                currentFragment = visitorFragment;
            } else if (currentRoom.getRoomType() == 1) {
                replayFragment = LiveReplayFragment.newInstance(RoomSwitchInfo.stringToInt(currentRoom.getRoomId()), currentRoom.getAnchorId(), currentRoom.getCoverUrl());

                currentFragment = replayFragment;
            } else {
                // Entries whose activity id equals MEPAGE-OPUS get the me-page short-video
                // variant, whereas createFragmentIfNeeded always uses the plain newInstance.
                if ("MEPAGE-OPUS".equals(currentRoom.getActivityId())) {
                    shortVideoFragment = ShortVideoDetailFragment.newMePageInstance(currentRoom.getRoomId(), currentRoom.getCoverUrl(), currentRoom.getExtras(), autoPlay);
                } else {
                    shortVideoFragment = ShortVideoDetailFragment.newInstance(currentRoom.getRoomId(), currentRoom.getCoverUrl(), currentRoom.getExtras(), autoPlay);
                }

                currentFragment = shortVideoFragment;
                // Horizontal drag is off for short video; this relies on initSwitchViews having
                // already assigned dragSlideFrame.
                dragSlideFrame.setHorizontalEnabled(false);
            }

            // replace clears whatever the container holds, including fragments the fragment
            // manager restored, so only currentFragment is attached. Later type changes use add or
            // show plus hide instead.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.room_switch_container, currentFragment)
                    .commit();

            // Both subscriptions are paired with the unregister calls in onDestroy.
            EventBus.getInstance().register(VisitorUidList.class, visitorRemovedSubscriber);
            EventBus.getInstance().register(TipsPayload.class, roomStateSubscriber);
            // Portrait is requested on entry and again after every vertical switch.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setStatusBarChangeListener();
        }
    }

    /**
     * In landscape, the immersive flags are reapplied whenever SYSTEM_UI_FLAG_FULLSCREEN is
     * cleared, that is, when the status bar comes back. Changes in portrait are ignored.
     */
    public void setStatusBarChangeListener(){
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        hideSystemUI();
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the index and the whole current list, which includes pages appended by the loader
        // and excludes rooms already removed.
        outState.putInt(KEY_ROOM_INDEX, currentIndex);
        outState.putSerializable(KEY_ROOM_LIST, roomSwitchInfos);
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeSwitchPage, so the fragment gets onLeaveRoom before the page
        // finishes.
        closeSwitchPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader exists only when the intent carried a preload source on a fresh start.
        if (preloader != null) {
            preloader.release();
        }
        EventBus.getInstance().unregister(VisitorUidList.class, visitorRemovedSubscriber);
        EventBus.getInstance().unregister(TipsPayload.class, roomStateSubscriber);
        // Resets the stored control-direction flag to true, so the next switch page opens with the
        // default direction.
        StoreManager.putBoolean(KEY_IS_SHOW_CTRL, true);
    }

    /**
     * Called only when the list is non-empty; wires the drag frame to this activity and applies
     * the stored direction flag. The blur image starts visible but placed one screen height down,
     * below the visible area, until a drag moves it.
     */
    private void initSwitchViews() {
        dragSlideFrame = findViewById(R.id.room_drag_slide_frame);
        dragSlideFrame.setDirectionRight(StoreManager.getBoolean(KEY_IS_SHOW_CTRL, true));
        dragSlideFrame.setOnSlideListener(this);
        dragSlideFrame.setVerticalEnabled(enableSwitch);

        switchBlurImage = findViewById(R.id.switch_blur_img);
        switchBlurImage.setVisibility(View.VISIBLE);
        switchBlurImage.setY(DeviceInfo.getScreenHeight(this));
    }

    @Override
    public void onDragSlideSwitch(int direction) {
        // Only directions 1 and 2 trigger the batch query, which covers type-0 rooms only. Results
        // return in onBatchQueryRoomState because this activity is passed as the callback.
        if ((direction == 2 || direction == 1) && roomSwitchInfos != null && !roomSwitchInfos.isEmpty()) {
            ArrayList<Long> visitors = new ArrayList<>();
            for (int i = 0; i < roomSwitchInfos.size(); i++) {
                RoomSwitchInfo info = roomSwitchInfos.get(i);
                if (info.getRoomType() == 0) {
                    visitors.add(RoomSwitchInfo.stringToLong(info.getRoomId()));
                }
            }
            //批量查询直播状态
            LiveServiceLocator.getRoomService().batchQueryRoomState(this, visitors);
        }
        // This callback posts a DragSlideEvent with end 0, onDragSlideStart posts end 2 and
        // onDragSlideFinish posts end 3, so listeners can tell the phases apart.
        DragSlidePluginFrame.DragSlideListener.DragSlideEvent event = new DragSlidePluginFrame.DragSlideListener.DragSlideEvent();
        event.start = direction;
        event.end = 0;
        EventBus.getInstance().post(event);
    }

    @Override
    public void onDragSlideDistance(int state, int distance) {
        // States 3 and 4 move the fragment's slide container horizontally by distance. Every other
        // state moves the blur cover vertically and fades it.
        if (state == 3 || state == 4) {
            if (currentFragment != null && currentFragment.getSlideContainer() != null) {
                ViewCompat.setX(currentFragment.getSlideContainer(), distance);
            }
        } else {
            ViewCompat.setY(switchBlurImage, distance);
            // Alpha falls linearly with drag distance and is floored at 0.3. On a 2000 px tall
            // screen, distance 1000 gives 0.5, and distance -1600 gives 0.3 instead of 0.2.
            ViewCompat.setAlpha(switchBlurImage, Math.max(0.3f, 1 - Math.abs((float) distance) / DeviceInfo.getScreenHeight(this)));
        }
    }

    @Override
    public void onDragSlideStart(int direction) {
        if (direction == 1) {
            Logger.debug("onDragSlideStart", "mRoomSwitchInfos.size() : " + roomSwitchInfos.size());

            // If every room has been removed, the blur shows the current fragment's cover instead,
            // and the finish callback will close the page.
            if (roomSwitchInfos.size() == 0) {
                if (currentFragment != null && currentFragment.getCoverImageView() != null) {
                    switchBlurImage.setImageDrawable(currentFragment.getCoverImageView().getDrawable());
                }
                switchBlurImage.setVisibility(View.VISIBLE);
                return;
            }

            //上划获取下一个
            int nextIndex = (currentIndex + roomSwitchInfos.size() + 1) % roomSwitchInfos.size();
            // Adding size before stepping keeps the operand non-negative: with 5 rooms and
            // currentIndex 4, (4+5+1)%5 = 0 wraps to the first room. A target at the last index
            // (4) asks the loader, if any, for the next page.
            if (nextIndex == roomSwitchInfos.size() - 1 && preloader != null) { //到末尾时加载更多
                preloader.requestNextPage();
            }
            // Pre-creating the fragment here means switchRoom finds it cached when the finish
            // arrives.
            RoomSwitchInfo info = roomSwitchInfos.get(nextIndex);
            //预创建 Fragment
            createFragmentIfNeeded(info);
            //加载 blur bg
            loadBlurBackground(info.getCoverUrl(), info.getExtras());

            // Warms the cover after the target: with 5 rooms and target 2, index 3 is preloaded.
            // Nothing is preloaded when the target is the last index.
            if (nextIndex < roomSwitchInfos.size() - 1) { //除了最后一个，预加载下一个blur bg
                preloadBlurBackground(roomSwitchInfos.get((nextIndex + 1) % roomSwitchInfos.size()));
            }
        } else if (direction == 2) {
            //下划获取上一个
            if (roomSwitchInfos.size() == 0) {
                switchBlurImage.setVisibility(View.VISIBLE);
                return;
            }
            // Wraps backward: with 5 rooms and currentIndex 0, (0+5-1)%5 = 4.
            int nextIndex = (currentIndex + roomSwitchInfos.size() - 1) % roomSwitchInfos.size();
            RoomSwitchInfo info = roomSwitchInfos.get(nextIndex);
            //预创建 Fragment
            createFragmentIfNeeded(info);
            //加载 blur bg
            loadBlurBackground(info.getCoverUrl(), info.getExtras());

            // Mapping 0 to size lets the next line wrap too: with 5 rooms and target 0, index
            // (5-1)%5 = 4 is preloaded, while target 3 preloads index 2.
            if (nextIndex == 0) {
                nextIndex = roomSwitchInfos.size();
            }
            preloadBlurBackground(roomSwitchInfos.get((nextIndex - 1) % roomSwitchInfos.size()));
        } else if (direction == 3) {
            // Horizontal drags change the system bars only for live and replay rooms in landscape:
            // direction 3 shows them with stable immersive flags and direction 4 hides them.
            if (currentRoom != null && (currentRoom.getRoomType() == 0 || currentRoom.getRoomType() == 1)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    showSystemBottomBar();
                }
            }
        } else if (direction == 4) {
            if (currentRoom != null && (currentRoom.getRoomType() == 0 || currentRoom.getRoomType() == 1)) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    hideSystemUI();
                }
            }
        }

        DragSlidePluginFrame.DragSlideListener.DragSlideEvent event = new DragSlidePluginFrame.DragSlideListener.DragSlideEvent();
        event.start = direction;
        event.end = 2;
        EventBus.getInstance().post(event);
    }

    /**
     * Creates the cached fragment for the room's type only if none exists yet, so an existing one
     * keeps its old room until onSwitchRoom retargets it. Types other than 0, 1 and 2 create
     * nothing.
     */
    private void createFragmentIfNeeded(RoomSwitchInfo info) {
        switch (info.getRoomType()) {
            case 0:
                if (visitorFragment == null) {
                    visitorFragment = LiveVisitorFragment.newInstance(RoomSwitchInfo.stringToLong(info.getRoomId()), info.getCoverUrl());
                }
                break;
            case 1:
                if (replayFragment == null) {
                    replayFragment = LiveReplayFragment.newInstance(RoomSwitchInfo.stringToInt(info.getRoomId()), info.getAnchorId(), info.getCoverUrl());
                }
                break;
            case 2:
                if (shortVideoFragment == null) {
                    shortVideoFragment = ShortVideoDetailFragment.newInstance(info.getRoomId(), info.getCoverUrl(), info.getExtras(), autoPlay);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDragSlideFinish(int direction) {
        if (direction == 1) {
            // State removals during the drag can empty the list; in that case the page simply
            // closes.
            if (roomSwitchInfos.size() == 0) {
                supportFinishAfterTransition();
                return;
            }
            //上划 获取下一个
            int indexOf = roomSwitchInfos.indexOf(currentRoom);
            // currentIndex is re-derived from currentRoom because removals may have shifted
            // positions. If currentRoom is gone, counting starts from 0, so an up swipe lands on
            // index 1 and a down swipe on the last index.
            currentIndex = indexOf >= 0 ? indexOf : 0;
            RoomSwitchInfo previousInfo = currentRoom;
            currentIndex = (currentIndex + roomSwitchInfos.size() + 1) % roomSwitchInfos.size();
            currentRoom = roomSwitchInfos.get(currentIndex);
            switchRoom(previousInfo, currentRoom);
            // Portrait is requested after each switch, so a room left in landscape does not carry
            // its orientation into the next one.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else if (direction == 2) {
            if (roomSwitchInfos.size() == 0) {
                supportFinishAfterTransition();
                return;
            }
            //下划 获取上一个
            int indexOf = roomSwitchInfos.indexOf(currentRoom);
            currentIndex = indexOf >= 0 ? indexOf : 0;
            RoomSwitchInfo previousInfo = currentRoom;
            currentIndex = (currentIndex + roomSwitchInfos.size() - 1) % roomSwitchInfos.size();
            currentRoom = roomSwitchInfos.get(currentIndex);
            switchRoom(previousInfo, currentRoom);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (direction == 3) {
            // Finishes of directions 3 and 4 persist which way the horizontal control was left,
            // and initSwitchViews reads it on the next page.
            StoreManager.putBoolean(KEY_IS_SHOW_CTRL, true);
        } else if (direction == 4) {
            StoreManager.putBoolean(KEY_IS_SHOW_CTRL, false);
        }

        DragSlidePluginFrame.DragSlideListener.DragSlideEvent event = new DragSlidePluginFrame.DragSlideListener.DragSlideEvent();
        event.start = direction;
        event.end = 3;
        EventBus.getInstance().post(event);

        // Posts the index in a Counter event after every finish, including horizontal ones where
        // it is unchanged.
        Counter counter=new Counter();
        counter.count=currentIndex;
        EventBus.getInstance().post(counter);
    }

    /**
     * Notifies the current fragment that it is leaving the room, then finishes through the
     * transition-aware path.
     */
    private void closeSwitchPage() {
        if (currentFragment != null && currentRoom != null) {
            currentFragment.onLeaveRoom(currentRoom.getRoomId());
        }
        supportFinishAfterTransition();
    }

    /**
     * Reports the switch and tells the fragment to leave the old room. It then retargets the same
     * fragment when the type is unchanged, or swaps to the cached fragment for the new type. If
     * currentFragment or either info is null, only the deferred blur reset runs.
     */
    private void switchRoom(RoomSwitchInfo oldInfo, RoomSwitchInfo newInfo) {
        switching = true;
        if (currentFragment != null && oldInfo != null && newInfo != null) {
            new AnalyticsEventBuilder()
                    .setEventKey("switch_room")
                    .putAttribute("room_id", newInfo.getRoomId())
                    .putAttribute("room_type", newInfo.getRoomTypeName())
                    .putAttribute("auto_opened", autoPlay)
                    .push();
            currentFragment.onLeaveRoom(oldInfo.getRoomId());
            if (oldInfo.getRoomType() == newInfo.getRoomType()) {
                // Copies the blur drawable into the fragment's cover, so the new room's cover is
                // visible while it loads.
                currentFragment.getCoverImageView().setImageDrawable(switchBlurImage.getDrawable());
                currentFragment.getCoverImageView().setVisibility(View.VISIBLE);

                currentFragment.onSwitchRoom(newInfo.getRoomId(), newInfo.getAnchorId(), newInfo.getExtras(), newInfo);
                // Horizontal drag is disabled only when the new room is type 2.
                dragSlideFrame.setHorizontalEnabled(newInfo.getRoomType() == 2 ? false : true);
            } else {
                // lastFragment is hidden, not removed, so its instance and view remain for a later
                // switch back.
                RoomSwitchBaseFragment lastFragment = currentFragment;
                createFragmentIfNeeded(newInfo);
                if (newInfo.getRoomType() == 0) {
                    currentFragment = visitorFragment;
                } else if (newInfo.getRoomType() == 1) {
                    currentFragment = replayFragment;
                } else {
                    currentFragment = shortVideoFragment;
                }
                // A fragment pre-created in onDragSlideStart but never attached is added. An
                // already attached one is shown again and given the blur as its cover, as in the
                // same-type path.
                if (!currentFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.room_switch_container, currentFragment)
                            .hide(lastFragment)
                            .commit();
                } else {
                    getSupportFragmentManager().beginTransaction()
                            .show(currentFragment)
                            .hide(lastFragment)
                            .commit();
                    currentFragment.getCoverImageView().setImageDrawable(switchBlurImage.getDrawable());
                    currentFragment.getCoverImageView().setVisibility(View.VISIBLE);
                }
                currentFragment.onSwitchRoom(newInfo.getRoomId(), newInfo.getAnchorId(), newInfo.getExtras(), newInfo);
                dragSlideFrame.setHorizontalEnabled(newInfo.getRoomType() == 2 ? false : true);
            }
        }

        // Deferred to a later message on this thread's looper: hides the blur, resets it to the
        // default drawable and parks it its own height down for the next drag.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                switchBlurImage.setVisibility(View.GONE);
                switchBlurImage.setImageResource(R.drawable.default_profile_blur_bg);
                switchBlurImage.setY(switchBlurImage.getMeasuredHeight());
            }
        });
    }

    @Override
    public void onFrameClick() {
        if (currentFragment != null) {
            currentFragment.onFrameClick();
        }
    }

    /**
     * Resets the blur to the default drawable, shows it, then loads the cover into it; with an
     * empty URL or a dead context the default stays. The cover is centerCropped when CoverSize
     * reports the video is not too tall, and fitCentered otherwise or when there are no extras.
     */
    private void loadBlurBackground(String coverUrl, Bundle extras) {
        switchBlurImage.setImageResource(R.drawable.default_profile_blur_bg);
        switching = false;
        switchBlurImage.setVisibility(View.VISIBLE);
        CoverSize extensionCoverSize = null;
        if (extras != null) {
            extensionCoverSize = new CoverSize(extras.getString("play_url"),
                    extras.getInt("video_width"),
                    extras.getInt("video_height"));
        }


        if (ViewUtils.isContextAlive(this)) {
            if (!TextUtils.isEmpty(coverUrl)) {
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.default_profile_blur_bg);
                RequestBuilder<Bitmap> bitmapRequestBuilder;
                requestOptions.placeholder(R.drawable.default_profile_blur_bg);
                if (extensionCoverSize != null) {
                    if (extensionCoverSize.isNotTooTall()) {
                        requestOptions.centerCrop();
                    } else {
                        requestOptions.fitCenter();
                    }
                } else {
                    requestOptions.fitCenter();
                }

                bitmapRequestBuilder = Glide.with(this).asBitmap().load(
                        ViewUtils.parseUri(coverUrl)).apply(requestOptions);

                // Both listener methods return false, so Glide still applies the bitmap or the
                // error drawable itself; the listener only logs successful loads.
                bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.verbose("onResourceReady:" + dataSource.name() + "! model:" + model.toString());
                        return false;
                    }
                });
                bitmapRequestBuilder.into(switchBlurImage);
            }
        }
    }

    /**
     * Uses the same options as loadBlurBackground plus an override to the blur view's measured
     * size. preload only fetches into Glide's caches and displays nothing.
     */
    private void preloadBlurBackground(RoomSwitchInfo info) {
        CoverSize extensionCoverSize = null;
        if (info.getExtras() != null) {
            extensionCoverSize = new CoverSize(info.getExtras().getString("play_url"),
                    info.getExtras().getInt("video_width"),
                    info.getExtras().getInt("video_height"));
        }
        if (ViewUtils.isContextAlive(this)) {
            if (!TextUtils.isEmpty(info.getCoverUrl())) {
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).error(R.drawable.default_profile_blur_bg);

                requestOptions.override(switchBlurImage.getMeasuredWidth(), switchBlurImage.getMeasuredHeight());
                requestOptions.placeholder(R.drawable.default_profile_blur_bg);
                if (extensionCoverSize != null) {
                    if (extensionCoverSize.isNotTooTall()) {
                        requestOptions.centerCrop();
                    } else {
                        requestOptions.fitCenter();
                    }
                } else {
                    requestOptions.fitCenter();
                }
                RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap().load(
                        ViewUtils.parseUri(info.getCoverUrl())).apply(requestOptions);
                bitmapRequestBuilder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.verbose("Preload:" + dataSource.name() + "! model:" + model.toString());
                        return false;
                    }
                });
                bitmapRequestBuilder.preload();
            }
        }
    }

    /**
     * Failures and timeouts of the batch query are ignored, leaving the list unchanged.
     */
    @Override
    public void onRequestFailed(int code, String msg) {}

    @Override
    public void onRequestTimeOut() {}

    /**
     * Removes every room reported with status 2 and posts their ids together as one
     * VisitorUidList, which this activity's own visitorRemovedSubscriber also receives. Removal
     * matches only if RoomSwitchInfo equality works from the room id, since the probe carries just
     * that.
     */
    @Override
    public void onBatchQueryRoomState(ArrayList<RoomLiveStateInfo> stateList) {
        if (roomSwitchInfos != null) {
            VisitorUidList visitorStoped = new VisitorUidList();
            for (RoomLiveStateInfo s : stateList) {
                if (s.getStatus() == 2) {
                    visitorStoped.addUid(s.getRoomId());
                    roomSwitchInfos.remove(new RoomSwitchInfo(s.getRoomId()));
                }
            }
            if (visitorStoped.hasUids()) {
                EventBus.getInstance().post(visitorStoped); // 通知移除已关闭直播的元素
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape turns vertical swiping off and portrait restores the intent's setting; the
        // blur is then parked at the new screen height.
        super.onConfigurationChanged(newConfig);
        if (dragSlideFrame != null) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dragSlideFrame.setVerticalEnabled(false);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dragSlideFrame.setVerticalEnabled(enableSwitch);
            }
        }
        if (null != switchBlurImage)
            switchBlurImage.setY(DeviceInfo.getScreenHeight(this));
    }

    /**
     * Applies ViewFlags' immersive flags to the decor view; on Lollipop and later the
     * FLAG_FULLSCREEN window flag is cleared first.
     */
    public void hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().getDecorView().setSystemUiVisibility(ViewFlags.getImmersiveFlags());
    }

    /**
     * Applies ViewFlags' stable immersive flags, used by direction-3 drags in landscape.
     */
    public void showSystemBottomBar() {
        getWindow().getDecorView().setSystemUiVisibility(ViewFlags.getStableImmersiveFlags());
    }

    /**
     * On Lollipop and later the second setSystemUiVisibility call replaces the low-profile flags,
     * leaving layout-fullscreen with a transparent status bar.
     */
    public void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(ViewFlags.getLowProfileFlags());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Removes the one room whose id the event carries, including events this activity posts from
     * onBatchQueryRoomState.
     */
    private EventListener<VisitorUidList> visitorRemovedSubscriber = new EventListener<VisitorUidList>() {
        @Override
        public void onEvent(VisitorUidList stopedUidList) {
            if (roomSwitchInfos != null) {
                roomSwitchInfos.remove(new RoomSwitchInfo(stopedUidList.roomId));
            }
        }
    };

    private EventListener<TipsPayload> roomStateSubscriber = new EventListener<TipsPayload>() {
        @Override
        public void onEvent(final TipsPayload payload) {
            // Shows the tip as a notification unless the current page is a live visitor fragment
            // whose room has the payload's anchor; the notification is handed to TaskExecutor
            // rather than shown inline.
            if (!(currentFragment instanceof LiveVisitorFragment) || currentRoom == null
                    || currentRoom.getAnchorId() != payload.anchorId) {
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationHelper.notifyMessage(payload.tips, payload.action);
                    }
                });
            }
        }
    };

    /**
     * Maps room type 0 to 1, 1 to 2 and 2 to 5; other types, or no current room, give 0.
     */
    @Override
    public int getLiveStatus() {
        if (currentRoom != null) {
            switch (currentRoom.getRoomType()) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 5;
                default:
                    return 0;
            }
        }
        return 0;
    }

    @Override
    public boolean getIsLiveOwner() {
        return false;
    }

    @Override
    public boolean enableActivityTranslateNavigationBar() {
        return false;
    }

    @Override
    public void onLoadMore(List<RoomSwitchInfo> infos) {
        // Appends what CollectionUtil.subtract returns for the current list and the new page.
        // Appending at the end keeps existing positions, including currentIndex, valid.
        if (roomSwitchInfos != null) {
            roomSwitchInfos.addAll(CollectionUtil.subtract(roomSwitchInfos, infos));
        }
    }


    @Override
    public void supportFinishAfterTransition() {
        // Uses the shared-element exit, with an index result, only when transitions were enabled
        // and the activity is resumed; otherwise it finishes plainly.
        if (enableTransition && resumed) {
            Intent intent = new Intent();
            intent.putExtra("index", "");
            setResult(Activity.RESULT_OK, intent);
            super.supportFinishAfterTransition();
        } else {
            finish();
        }
    }
}
