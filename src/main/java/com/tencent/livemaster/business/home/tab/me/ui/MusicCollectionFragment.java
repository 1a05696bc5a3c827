/*
 * Shows the user's favourite music as a pull-to-refresh list and lets a chosen track lead to
 * short-video recording. A refresh asks the music service for action 0 with an empty item id and a
 * zero timestamp, and a load-more asks for action 1 with the cursor kept from the last reply. Both
 * replies come back through onFavoriteSuccess, which replaces or appends items according to the
 * action. A preview plugin plays tracks picked in the list, which arrive as MusicSelectedEvent
 * from the collection source. A DraftMusicSelection with source type 2 and a music starts the
 * record checks, and that listener is only subscribed between onResume and onPause.
 */
package com.tencent.livemaster.business.home.tab.me.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListFragment;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.ui.event.MusicSelectedEvent;
import com.tencent.livemaster.business.shortvideo.music.ui.widget.MusicPreviewManager;
import com.tencent.livemaster.business.shortvideo.music.ui.widget.MusicSelectedPlugin;
import com.tencent.livemaster.business.shortvideo.record.ShortVideoPermissionChecker;
import com.tencent.livemaster.business.shortvideo.record.ui.TCVideoSettingActivity;
import com.tencent.livemaster.business.video.ui.shortvideo.MyDraftsVideoTabFragmentActivity;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;

public class MusicCollectionFragment extends BasePullListFragment implements MusicDataSource.MusicFavoriteCallback {


    /**
     * While this is false, setupViews starts an automatic refresh.
     */
    private boolean dataLoaded = false;
    /**
     * Paging cursor from the last successful reply. onLoadMore reads its item id and timestamp, so
     * a load-more relies on an earlier onFavoriteSuccess having stored it.
     */
    private BaseListTimeStampParams timeStamp;
    /**
     * Tags this page as source 2. It is passed to the preview plugin and posted in onStop as
     * DraftMusicSelection.sourceType, and musicEventSubscriber acts only on source type 2. Changing it
     * here means changing that check too.
     */
    private int sourceType = 2;

    /**音乐播放容器*/
    private MusicSelectedPlugin musicSelectedPlugin;

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static MusicCollectionFragment newInstance() {

        Bundle args = new Bundle();
        MusicCollectionFragment fragment = new MusicCollectionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_collection_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setPendingInflate(true);
        super.onCreateView(inflater, container, savedInstanceState);
        // Returns the base class's rootView field rather than any value from the super call.
        return rootView;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);

        // Every change, insert or remove notification re-checks emptiness, so the empty view
        // follows setItems, appendItems and removals alike.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyView();

            }
        });

        recyclerView.addItemDecoration(new DividerBuilder(getActivity())
                .size(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .withDefaults()
                .margin(LanguageHelper.getDimension(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.text_color_super_deep_gray))
                .build());

        // emptyView may be absent, so each use of it is guarded.
        if (emptyView != null) {
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
            emptyView.setNeedCareNetwork(true);

        }
        // The refresh goes through onRefresh, which requests the first page.
        if (!dataLoaded) {
            refreshLayout.autoRefresh();
        }
        // Runs after the adapter is set up because the plugin setup adds a scroll listener to
        // recyclerView.
        setupMusicPlugin(view);
    }

    @Override
    public void initListViews() {

    }

    @Override
    protected void initContent() {

    }

    @Override
    protected String getPageName() {
        return EventNames.FAVOURITE_MUSIC;
    }

    /**
     * Shows the empty view for zero items and hides it otherwise. It does nothing once the
     * activity is gone or before an adapter exists.
     */
    private void updateEmptyView(){
        if (!ActivityUtils.isActivityAlive(getActivity()) || adapter == null) {
            return ;
        }
        if (adapter.items.size() == 0) {
            if (emptyView != null) {
                emptyView.showEmpty();
            }
        } else {
            if (emptyView != null) {
                emptyView.hideEmpty();
            }
        }
    }


    private void setupMusicPlugin(View view){
        // The preview plugin is part of this fragment's layout.
        musicSelectedPlugin = view.findViewById(R.id.music_selected_layout);

        // Registering and then clearing means the plugin starts each new view with no track
        // loaded.
        musicSelectedPlugin.register();
        musicSelectedPlugin.clear();
        /**给音乐预览播放设置来源*/
        musicSelectedPlugin.setmSourceType(sourceType);

        /**监听列表滑动*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            /**滑动时候的状态*/
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Only a drag collapses the preview panel. Settling and idle states leave it
                    // as it is.
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (musicSelectedPlugin!=null){
                            musicSelectedPlugin.collapse();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int xDelta, int yDelta) {
                super.onScrolled(recyclerView, xDelta, yDelta);
            }
        });

        // This subscription lasts until onDestroy, so picks are still received while the fragment
        // is paused.
        EventBus.getInstance().subscribe(MusicSelectedEvent.class, musicSelectedSubscriber);

    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        return new MusicEntranceAdapter(refreshLayout,getContext());
    }

    @Override
    public void onRefresh() {
        // Action 0 means refresh. An empty item id and a zero timestamp ask for the first page,
        // and this fragment receives the reply as MusicFavoriteCallback.
        ServiceLocator.getMusicCategoryService().getMyFavoriteMusic(RequestTag.fromObject(this), 0, "", 0, this, "MUSICCOLLECTPAGE");
    }

    @Override
    public void onLoadMore() {
        // Action 1 means load-more, continuing from the item id and timestamp stored by the
        // previous reply.
        ServiceLocator.getMusicCategoryService().getMyFavoriteMusic(RequestTag.fromObject(this), 1, timeStamp.getItemId(), timeStamp.getItemTs(), this, "MUSICCOLLECTPAGE");
    }

    @Override
    public void onFavoriteSuccess(ArrayList<PageKeyHolder> data, int action, BaseListTimeStampParams timeStampParams) {
        // The cursor is stored before the liveness check, so it is updated even when the activity
        // has gone.
        timeStamp = timeStampParams;
        if(!ActivityUtils.isActivityAlive(getActivity())){
            return;
        }else{
            if (action == 0) {
                adapter.setItems(data);
                if(adapter.getItemCount()>0){
                    recyclerView.scrollToPosition(0);
                }
            } else if (action == 1) {
                adapter.appendItems(data);
            }
        }

        // Passes true while more data remains. It is reached only when the activity is alive.
        refreshLayout.finishLoad(!timeStampParams.isDataEnd());
    }

    @Override
    public void onListFailure(int errorCode) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // Shows an error toast chosen by errorCode, then redraws the current items and ends
        // loading with no more data.
        ToastBuilder.errorRes(errorCode).show();
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoad(false);

    }

    @Override
    public void onListTimeout() {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        // A timeout shows an error toast with an empty message and ends loading like a failure.
        ToastBuilder.error("").show();
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoad(false);
    }

        /*跳转到拍视频*/
    void startRecordWithMusic(String musicId) {
        //具备tcsdk的条件
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The checks run in order: Android version first, then the publishing count, then the
            // stored config flag. Below Lollipop, recording is refused with a dialog.
            showRecordLimitDialog();
            return;
        }

        // Only a count of exactly 5 blocks recording here. The same 5 is formatted into the dialog
        // text.
        if (ServiceLocator.getShortVideoPublishService().getPublishingCount() == 5) {
            showPublishLimitDialog();
            return;
        }

        // When the stored flag KEY_VIDEO_CONFIG is true, the app opens the video settings screen
        // without the musicId. Otherwise the permission check receives the musicId.
        if (StoreManager.getBoolean("KEY_VIDEO_CONFIG", false)){
            TCVideoSettingActivity.jumpToActivity(getContext());
        }else {
            ShortVideoPermissionChecker.check(getContext(), null, musicId);
        }
    }


    /**
     * Warning dialog about the recording requirement. Its OK handler is empty.
     */
    private void showRecordLimitDialog() {
        new MaterialDialog.Builder(getContext())
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_RECORD_LIMIT))
                .positiveText(R.string.ID_COMMON_DIALOG_OK)
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {}
                })
                .show();
    }

    private void showPublishLimitDialog() {
        // The message is formatted with the same limit of 5. OK opens the drafts video page for
        // the logged-in user's uid.
        new MaterialDialog.Builder(getContext())
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_PUBLISH_ALERT_TITLE_FMT), Integer.valueOf(5)))
                .positiveText(R.string.ID_ALERT_MANAGER)
                .negativeText(R.string.ID_COMMON_DIALOG_CANCEL)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        long uid = ServiceLocator.getLoginService().getUid();
                        MyDraftsVideoTabFragmentActivity.jumpToActivity(getActivity(), uid, "");
                    }
                })
                .show();
    }

    @Override
    public void onPause() {
        // Leaving the page pauses the preview and empties it.
        if (musicSelectedPlugin != null) {
            musicSelectedPlugin.pause();
            musicSelectedPlugin.clear();
        }
        // Pairs with the subscribe in onResume, so record requests are handled only while this
        // fragment is resumed.
        EventBus.getInstance().unsubscribe(DraftMusicSelection.class, musicEventSubscriber);
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().subscribe(DraftMusicSelection.class, musicEventSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Called by the tab listener in MyCollectionActivity as well as by the lifecycle. It
        // resets the shared preview player and posts this page's source type, 2, in the selection.
        if (musicSelectedPlugin != null) {
            musicSelectedPlugin.clear();
            MusicPreviewManager.getInstance().stop();
            DraftMusicSelection notify = new DraftMusicSelection();
            notify.sourceType = sourceType;
            // The posted selection has no musicInfo, so musicEventSubscriber's null check starts
            // no recording even if this fragment is still subscribed when the tab listener calls
            // onStop.
            EventBus.getInstance().post(notify);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe in setupMusicPlugin, and unregister pairs with the plugin's
        // register.
        EventBus.getInstance().unsubscribe(MusicSelectedEvent.class, musicSelectedSubscriber);
        if (musicSelectedPlugin != null) {
            musicSelectedPlugin.unregister();
        }
    }


    /**对音乐选择的监听*/
    protected EventListener<MusicSelectedEvent> musicSelectedSubscriber = new EventListener<MusicSelectedEvent>() {
        @Override
        public void onEvent(MusicSelectedEvent event) {
            // Only picks from the collection list load a track into this plugin.
            if (musicSelectedPlugin == null || event.from != MusicSelectedEvent.From.COLLECTION ) {
                return;
            }
            // Clearing first removes the previous track's state before the new item is shown.
            musicSelectedPlugin.clear();

            musicSelectedPlugin.setMusicItem(event.item);
        }
    };


    /**
     * Acts only on selections from source 2 that carry music, then runs the record checks with
     * that music's id.
     */
    private EventListener<DraftMusicSelection> musicEventSubscriber = new EventListener<DraftMusicSelection>() {
        @Override
        public void onEvent(DraftMusicSelection selection) {
            if (selection.sourceType == 2 && selection.musicInfo != null) {
                startRecordWithMusic(selection.musicInfo.getMusicId());
            }
        }
    };
}
