/*
 * Drives a RecyclerView list of the user's short videos, where each item's list type picks how it
 * is bound and what a click does: 109 rows open the room switcher, 110 rows are bound as saved
 * local videos, and 111 rows are reopened as drafts. Every row is bound through
 * MyLocalVideoViewHolder against one shared SelectionManager, whose select-mode flag decides
 * whether a click toggles selection or opens the item. Reopening a draft shows a loading dialog,
 * then on a background thread sets music info and either joins recorded parts, opens the editor or
 * opens a recorder; each branch hides the dialog again. The constructor registers an EventBus
 * listener for LocalDraftUpdateEvent that only onRelease unregisters, so onRelease must be called
 * when the list goes away.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.join.VideoJoiner;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoItem;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoTimedItem;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.video.selection.SelectableItem;
import com.tencent.livemaster.business.video.selection.SelectionManager;
import com.tencent.livemaster.business.video.ui.imagechoosen.ChosenStateListener;
import com.tencent.livemaster.business.video.viewholder.MyLocalVideoViewHolder;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides binding rows, it takes selection callbacks from ChosenStateListener (onReset,
 * hasSelection) and exposes select-mode and removal helpers that its owner must follow with
 * notifyDataSetChanged where they do not notify themselves.
 */
public class ShortVideoAdapter extends BaseLiveAdapter implements ChosenStateListener {

    // Moves an updated local draft to the top of the list
    private EventListener<LocalDraftUpdateEvent> eventListener = new EventListener<LocalDraftUpdateEvent>() {
        // Only the first 111 row whose switch id equals the event's is replaced; if none matches,
        // the event's view model is not added at all, yet the list is still redrawn.
        @Override
        public void onEvent(LocalDraftUpdateEvent event) {
            if (!items.isEmpty()) {
                for (PageKeyHolder item : items) {
                    if (item instanceof MyLocalShortVideoViewModel) {
                        if (((MyLocalShortVideoViewModel )item).getListType() == 111) {
                            // event.viewModel must be non-null, since it is dereferenced as soon
                            // as any 111 row has a non-null switch id.
                            if (((MyLocalShortVideoViewModel) item).getSwitchId() != null && ((MyLocalShortVideoViewModel) item).getSwitchId().equals(event.viewModel.getSwitchId())) {
                                items.remove(item);
                                items.add(0, event.viewModel);
                                // The break is required: removing from items inside this for-each
                                // and then continuing would throw ConcurrentModificationException.
                                break;
                            }
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Used for the loading dialog, the damaged-draft dialog, every navigator call and the
     * activity-alive checks.
     */
    private Context context;

    /**
     * Created lazily by showLoading and set back to null by hideLoading.
     */
    private LoadingDialog loadingDialog;

    /**
     * One manager is shared by every bound holder; its all-selected flag is the select-mode switch
     * that the click listener and hasSelection read.
     */
    private SelectionManager selectionManager = new SelectionManager();

    public ShortVideoAdapter(Context context) {
        super(context);
        this.context = context;
        // Registration lives as long as this adapter until onRelease unregisters it.
        EventBus.getInstance().register(LocalDraftUpdateEvent.class, eventListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a ShortVideoItem or this cast throws; the view type is the item's own
        // list type, so 109, 110 and 111 rows get separate holder pools.
        ShortVideoItem item = (ShortVideoItem) getItem(position);
        return item.getListType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves all view types; only the bind call differs.
        View viewModel = inflater.inflate(R.layout.item_view_my_short_video_layout, parent, false);
        return new MyLocalVideoViewHolder((ViewGroup) viewModel);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A type other than 109, 110 or 111 binds nothing here but still gets the click listener
        // below.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 109:
                ShortVideoTimedItem itemRemote = (ShortVideoTimedItem) items.get(position);
                ((MyLocalVideoViewHolder) holder).bindShortVideo(itemRemote, true, selectionManager);
                holder.itemView.setTag(R.id.event_key_id, "shortVideo");
                holder.itemView.setTag(R.id.event_page_id, itemRemote.getPageKey());
                JSONObject eventParams = new JSONObject();
                try {
                    eventParams.put("shortvideo", itemRemote.getSwitchId());
                    holder.itemView.setTag(R.id.event_params, eventParams);
                } catch (JSONException e) {
                    // A JSON failure only leaves the event_params tag unset; the row is still
                    // bound.
                    e.printStackTrace();
                }
                break;
            case 110:
                MyLocalShortVideoViewModel itemLocalSaved = (MyLocalShortVideoViewModel) items.get(position);
                ((MyLocalVideoViewHolder) holder).bindLocalVideo(itemLocalSaved, true, selectionManager);
                // Saved local rows get key and page tags but no event_params.
                holder.itemView.setTag(R.id.event_key_id, "shortVideo");
                holder.itemView.setTag(R.id.event_page_id, itemLocalSaved.getPageKey());
                break;
            case 111:
                MyLocalShortVideoViewModel itemLocalDraft = (MyLocalShortVideoViewModel) items.get(position);
                ((MyLocalVideoViewHolder) holder).bindLocalVideo(itemLocalDraft, true, selectionManager);
                // Draft rows set no event tags at all.
                break;
        }

        // The listener keeps the position and view type from bind time, so the list must be
        // redrawn after any change to items for clicks to reach the right row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportClick(v);
                ShortVideoItem itemModel = (ShortVideoItem) items.get(position);
                // In select mode a click flips the item's state in both the manager and the holder
                // view; an item that is not a SelectableItem falls through to the open path.
                if (selectionManager.isAllSelected() && itemModel instanceof SelectableItem) {
                    boolean isSelected = ((SelectableItem) itemModel).isSelected();
                    selectionManager.setSelected(((SelectableItem) itemModel), !isSelected);
                    ((MyLocalVideoViewHolder) holder).setSelectedState(!isSelected);
                } else {
                    if (itemViewType == 111) {
                        openItem((MyLocalShortVideoViewModel) itemModel);
                    } else {
                        // The switcher list holds every 109 row in list order, each tagged with
                        // the logged-in user's uid as anchor and room type 2; the clicked item's
                        // switch id marks where to start.
                        ArrayList<RoomSwitchInfo> roomSwitchInfoList = new ArrayList<>();
                        for (PageKeyHolder item : items) {
                            if (item instanceof ShortVideoItem) {
                                if (((ShortVideoItem) item).getListType() == 109) {
                                    RoomSwitchInfo roomSwitchInfo = new RoomSwitchInfo(((ShortVideoItem) item).getSwitchId(), ((ShortVideoItem) item).getCoverUrl());
                                    roomSwitchInfo.setAnchorId(ServiceLocator.getLoginService().getUid());
                                    roomSwitchInfo.setRoomType(2);
                                    roomSwitchInfoList.add(roomSwitchInfo);
                                }
                            }
                        }
                        RoomSwitchNavigator.openList(context, itemModel.getSwitchId(), roomSwitchInfoList);
                        try {
                            JSONObject params = new JSONObject();
                            params.put("video_id", itemModel.getSwitchId());
                            // The click event is reported after navigation; a JSON failure only
                            // skips the report.
                            AnalyticsUtil.reportEvent("MYSHORTVIDEO-SHORTVIDEO", params);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the calling thread only to show the dialog; the music-info lookup and the branch
     * choice run in the background, and every branch ends by hiding the dialog.
     */
    private void openItem(final MyLocalShortVideoViewModel viewModel) {
        showLoading();
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                ServiceLocator.getShortVideoPublishService().setMusicInfo(viewModel);
                // An uploaded draft, or one whose position is 0, goes to the editor path; any
                // other draft reopens a recorder chosen by its repeat count.
                if (viewModel.isUploaded() || viewModel.getPosition() == 0) {
                    startEdit(viewModel);
                } else {
                    TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            openByType(context, viewModel);
                        }
                    });
                }
            }
        });
    }

    private void openByType(Context context, MyLocalShortVideoViewModel viewModel) {
        // Repeat count 0 opens NormalRecordBuilder, 1 MergeRecordBuilder and 2
        // ImitateRecordBuilder; any other count opens nothing, with the dialog already hidden.
        switch (viewModel.getRepeatCount()) {
            case 0:
                launchPreview(viewModel, context);
                break;
            case 1:
                launchCover(viewModel, context);
                break;
            case 2:
                launchPublish(viewModel, context);
                break;
        }
    }

    /**
     * Called on the background thread; a null local path means the recorded parts must first be
     * joined into one file.
     */
    private void startEdit(MyLocalShortVideoViewModel viewModel) {
        if (viewModel.getLocalPath() == null) {
            uploadParts(viewModel);
        } else {
            editDraftAsync(viewModel);
        }
    }

    /**
     * Both the dialog and navigation must run on the UI thread, hence the hop from the background
     * thread.
     */
    private void editDraftAsync(final MyLocalShortVideoViewModel viewModel) {
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                startEditVideo(viewModel);
            }
        });
    }

    // Joins the recorded parts into one video before editing
    private void uploadParts(final MyLocalShortVideoViewModel viewModel) {
        // A draft with no parts list is treated as damaged; an empty list is still passed on to
        // the joiner.
        if (viewModel.getParts() == null) {
            TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showDamagedDraftDialog(viewModel);
                }
            });
        } else {
            // Part paths are collected in their stored order, which is the order handed to the
            // joiner.
            ArrayList<String> parts = new ArrayList<>();
            for (int i = 0; i < viewModel.getParts().size(); i++) {
                parts.add(viewModel.getParts().get(i).getPath());
            }
            // The join is keyed by switch id, repeat count and draft id; progress goes straight to
            // the loading dialog's bar.
            ServiceLocator.getVideoJoiner().join(viewModel.getSwitchId(), viewModel.getRepeatCount(), parts, viewModel.getDraftId(), new VideoJoiner.JoinCallback() {
                @Override
                public void onProgress(int progress) {
                    updateProgress(progress);
                }

                @Override
                public void onSuccess(String path) {
                    hideLoading();
                    // Storing the joined path means a later startEdit on this same object goes to
                    // editDraftAsync instead of joining again.
                    viewModel.setLocalPath(path);
                    startEditVideo(viewModel);
                }

                @Override
                public void onFailed() {
                    // Failure is moved to the UI thread before the dialog is touched.
                    TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showDamagedDraftDialog(viewModel);
                        }
                    });
                }
            });
        }
    }

    private void showDamagedDraftDialog(final MyLocalShortVideoViewModel viewModel) {
        // Only the positive button acts: it drops the row and deletes the draft by switch id;
        // cancel leaves both in place.
        new MaterialDialog.Builder(context).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING)).content(LanguageHelper.getString(R.string.ID_SHORT_VIDEO_DRAFT_DAMAGED))
                .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK)).negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        items.remove(viewModel);
                        ServiceLocator.getShortVideoPublishService().removeDraft(viewModel.getSwitchId());
                        notifyDataSetChanged();
                    }
                }).show();
    }

    private void launchPreview(MyLocalShortVideoViewModel viewModel, Context context) {
        new ShortVideoNavigator.NormalRecordBuilder(context).withVideoId(viewModel.getSwitchId()).withDeleteDraft(false).start();
    }

    private void launchPublish(MyLocalShortVideoViewModel viewModel, Context context) {
        ShortVideoNavigator.ImitateRecordBuilder builder = new ShortVideoNavigator.ImitateRecordBuilder(context);
        builder.withVideoId(viewModel.getSwitchId()).withDeleteDraft(false).start();
    }

    private void launchCover(MyLocalShortVideoViewModel viewModel, Context context) {
        ShortVideoNavigator.MergeRecordBuilder builder = new ShortVideoNavigator.MergeRecordBuilder(context);
        builder.withVideoId(viewModel.getSwitchId()).withDeleteDraft(false).start();
    }

    /**
     * Example: a draft that is not uploaded, has music info and repeat count 0 gives filters off,
     * initMusicType 1, backToRecordType 1 and music changes on; once uploaded the same draft gives
     * filters on, type 2 and back-to-record 2.
     */
    private void startEditVideo(MyLocalShortVideoViewModel viewModel) {
        int initMusicType;
        int backToRecordType;
        Logger.debug("SHORT_VIDEO_DRAFT", "[useDraft]startEditVideo videoPath " + viewModel.getLocalPath() + " ,videoDesc " + viewModel.getDescription() + " ,tag " + viewModel.getTags() + " ,musicId " + viewModel.getMusicId());
        boolean changeMusicEnable;
        boolean filterEnable;
        if (viewModel.isUploaded()) {
            filterEnable = true;
            initMusicType = viewModel.getMusicInfo() != null ? 2 : 0;
            backToRecordType = 2;
        } else {
            filterEnable = false;
            initMusicType = viewModel.getMusicInfo() != null ? 1 : 0;
            backToRecordType = 1;
        }
        // Music can be changed only when repeat count is 0.
        if (viewModel.getRepeatCount() == 0) {
            changeMusicEnable = true;
        } else {
            changeMusicEnable = false;
        }
        NecessaryVideoInfo preInfo = new NecessaryVideoInfo();
        // The joined or stored local file path is passed to the editor through setText, with
        // preprocessing turned off.
        preInfo.setText(viewModel.getLocalPath());
        new ShortVideoNavigator.ShortVideoEditorBuilder(this.context, viewModel.getSwitchId(), preInfo).withNeedPreprocess(false).withAddFilterEnable(filterEnable).withInitMusicType(initMusicType).withBackToRecord(backToRecordType).withChangeMusicEnable(changeMusicEnable).start();
    }

    public void addSelectListener(SelectionManager.SelectionListener listener) {
        // Sets the manager's listener, as setListener's name suggests.
        selectionManager.setListener(listener);
    }

    public void resetSelection() {
        // Only drops the manager's listener; the selection state and select mode stay as they are.
        selectionManager.removeListener();
    }

    public void enterSelectMode() {
        // Does nothing if select mode is already on, so no extra redraw happens.
        if (!selectionManager.isAllSelected()) {
            selectionManager.setAllSelected(true, items);
            notifyDataSetChanged();
        }
    }

    public void exitSelectMode() {
        if (selectionManager.isAllSelected()) {
            // Leaving select mode also empties the selected set before redrawing.
            selectionManager.setAllSelected(false, items);
            selectionManager.clearSelected();
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            // Every item must be a SelectableItem or this cast throws.
            SelectableItem item = (SelectableItem) items.get(i);
            selectionManager.setSelected(item, true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onReset() {
        for (int i = 0; i < items.size(); i++) {
            SelectableItem item = (SelectableItem) items.get(i);
            selectionManager.setSelected(item, false);
        }
        notifyDataSetChanged();
    }

    public HashSet<SelectableItem> getSelectedItems() {
        // Returns whatever set the manager returns; this method makes no copy.
        return selectionManager.getSelectedItems();
    }

    /**
     * Removes only 110 rows whose switch id is in videoIds and does not notify, so the caller must
     * redraw; e.g. ids [a] with rows a(110) and a(111) removes only the first. Entries must be
     * non-null.
     */
    public void removeByVideoIds(List<String> videoIds) {
        ArrayList<MyLocalShortVideoViewModel> localPhotoOrVideoViewModels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MyLocalShortVideoViewModel) {
                if (((MyLocalShortVideoViewModel) items.get(i)).getListType() == 110) {
                    MyLocalShortVideoViewModel videoViewModel = (MyLocalShortVideoViewModel) items.get(i);
                    for (int j = 0; j < videoIds.size(); j++) {
                        String videoId = videoIds.get(j);
                        if (videoId.equals(videoViewModel.getSwitchId())) {
                            localPhotoOrVideoViewModels.add(videoViewModel);
                        }
                    }
                }
            }
        }
        items.removeAll(localPhotoOrVideoViewModels);
    }

    public void clearSelectionState() {
        // Clears only the manager's set; item flags and the views are left untouched and nothing
        // is redrawn.
        selectionManager.clearSelected();
    }

    /**
     * Same as removeByVideoIds but for 111 rows, matched by switch id rather than draft id; the
     * caller must redraw.
     */
    public void removeByDraftIds(List<String> draftIds) {
        ArrayList<MyLocalShortVideoViewModel> localPhotoOrVideoViewModels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof MyLocalShortVideoViewModel) {
                if (((MyLocalShortVideoViewModel) items.get(i)).getListType() == 111) {
                    MyLocalShortVideoViewModel videoViewModel = (MyLocalShortVideoViewModel) items.get(i);
                    for (int j = 0; j < draftIds.size(); j++) {
                        String videoId = draftIds.get(j);
                        if (videoId.equals(videoViewModel.getSwitchId())) {
                            localPhotoOrVideoViewModels.add(videoViewModel);
                        }
                    }
                }
            }
        }
        items.removeAll(localPhotoOrVideoViewModels);
    }

    @Override
    public boolean hasSelection() {
        return selectionManager.isAllSelected();
    }

    /**
     * Unlike clearSelectionState, this also clears both selection flags on every item, which must
     * all be SelectableItem, and redraws.
     */
    public void resetAllSelection() {
        selectionManager.clearSelected();
        for (int i = 0; i < items.size(); i++) {
            SelectableItem item = (SelectableItem) items.get(i);
            item.applySelected(false);
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first row with this switch id is changed, and the location is stored through
     * setTags; the list redraws only on a match. switchId must be non-null.
     */
    public void updateItemInfo(String switchId, String description, String location) {
        for (int i = 0; i < items.size(); i++) {
            ShortVideoItem item = (ShortVideoItem) items.get(i);
            if (switchId.equals(item.getSwitchId())) {
                item.setDescription(description);
                item.setTags(location);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onRelease() {
        EventBus.getInstance().unregister(LocalDraftUpdateEvent.class, eventListener);
        super.onRelease();
    }

    /**
     * Does nothing for a dead activity; otherwise one progress-bar dialog is created and reused
     * until hideLoading drops it.
     */
    private void showLoading() {
        if (ActivityUtils.isActivityAlive(context)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context, R.style.LoadingDialog);
                loadingDialog.showProgressBar();
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Updates arriving with no dialog or a hidden one are ignored.
     */
    private void updateProgress(int progress) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.setProgress(progress);
            }
        }
    }

    /**
     * Dropping the reference makes the next showLoading build a new dialog; for a dead activity
     * the dialog is neither dismissed nor dropped.
     */
    public void hideLoading() {
        if (ActivityUtils.isActivityAlive(context) && loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Posted when a local draft changes; the draft row with the same switch id is replaced by
     * viewModel and moved to the top.
     */
    public static class LocalDraftUpdateEvent {
        /**
         * Must be set before posting, since the listener reads its switch id and inserts it at the
         * top of the list.
         */
        public MyLocalShortVideoViewModel viewModel;
    }
}
