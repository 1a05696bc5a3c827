/*
 * Adapter for the replay video list that adds a selection mode and a cover editor to each item.
 * The selection manager's all-selected flag serves as the select-mode flag: entering sets it,
 * exiting clears it together with the selected items, and hasSelection returns it. In that mode an
 * item click toggles its selection; otherwise the click opens the room switch list built from
 * every room item. The editor button is hidden in select mode. When tapped, it downloads an http
 * cover through Glide on a background thread, falls back to a bundled image if the download fails,
 * and opens the crop screen on the UI thread.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.live.room.RoomDescriptor;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.video.asset.AssetFileCopier;
import com.tencent.livemaster.business.video.model.ReplayVideoInfo;
import com.tencent.livemaster.business.video.selection.SelectableItem;
import com.tencent.livemaster.business.video.selection.SelectionManager;
import com.tencent.livemaster.business.video.selection.SelectionManager.SelectionListener;
import com.tencent.livemaster.business.video.ui.ReplayListAdapter;
import com.tencent.livemaster.business.video.ui.imagechoosen.ChosenStateListener;
import com.tencent.livemaster.business.video.ui.ucrop.CropRequest;
import com.tencent.livemaster.business.video.viewholder.VideoItemViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayVideoAdapter extends ReplayListAdapter implements ChosenStateListener {
    private SelectionManager selectionManager = new SelectionManager();
    /**
     * Must be an Activity, because startCrop casts it to one to start the crop screen.
     */
    private Context context;
    /**
     * Reset on each click.
     */
    private String coverPath;

    public ReplayVideoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every item must be a ReplayVideoInfo; the same cast appears in resetSelection,
        // removeVideos and updateVideoInfo.
        final ReplayVideoInfo videoInfo = (ReplayVideoInfo) items.get(position);
        ((VideoItemViewHolder) holder).bindWithPreferredCover(videoInfo, true);
        // Analytics tags: key "REPLAY", the item's page key, and params {"replayid": videoId}.
        holder.itemView.setTag(R.id.event_key_id, "REPLAY");
        holder.itemView.setTag(R.id.event_page_id, videoInfo.getPageKey());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("replayid", videoInfo.getVideoId());
            holder.itemView.setTag(R.id.event_params, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RelativeLayout re_video_editor_layout = holder.itemView.findViewById(R.id.re_video_editor_layout);
        ImageView re_video_editor_btn = holder.itemView.findViewById(R.id.re_video_editor_btn);
        // The editor button is hidden while select mode is on.
        re_video_editor_btn.setVisibility(selectionManager.isAllSelected() ? View.GONE:View.VISIBLE);
        re_video_editor_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coverPath = "";
                // Only covers whose URL starts with "http" (including https) react to the tap; for
                // any other cover the tap does nothing.
                if (videoInfo.getCoverUrl().startsWith("http")) {
                    TaskExecutor.getInstance().runInBackground(new Runnable() {
                        @Override
                        public void run() {
// 尝试将cover缓存成固定路径
                            FutureTarget<File> futureTarget = Glide.with(context).load(videoInfo.getCoverUrl()).downloadOnly(500, 500);
                            String downloadedPath = "";
                            try {
                                // get() blocks this background thread until Glide finishes
                                // downloading at 500x500; on interruption or failure
                                // downloadedPath stays empty.
                                File cacheFile = futureTarget.get();
                                downloadedPath = cacheFile.getAbsolutePath();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after success or failure, so a fallback path exists when
                                // downloadedPath stays empty. The asset is copied again on every click.
                                final String defaultCover = AssetFileCopier.copyAssetToFile(context, "images/default_ic_big.jpg",
                                        context.getCacheDir().getAbsolutePath(), "default_ic_big.jpg");
                                // Copied into a final local so the UI-thread runnable can read it.
                                final String path = downloadedPath;
                                // startCrop starts an Activity, so it is posted back to the UI
                                // thread.
                                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!StringUtil.isEmpty(path)) {
                                            startCrop(path, videoInfo.getVideoId());
                                        } else {
                                            startCrop(defaultCover, videoInfo.getVideoId());
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportClick(v);
                // In select mode a tap flips the item's selection in the manager and redraws only
                // this holder.
                if (selectionManager.isAllSelected()) {
                    boolean originSelected = videoInfo.isSelected();
                    selectionManager.setSelected(videoInfo, !originSelected);
                    ((VideoItemViewHolder) holder).updateSelected(!originSelected);
                } else {
                    if (getItem(position) instanceof ReplayVideoInfo) {
                        ArrayList<RoomSwitchInfo> switchList = new ArrayList<>();
                        // The switch list holds every RoomDescriptor item, so the navigator can
                        // move between them, opening at the tapped item's switch id.
                        for (PageKeyHolder item : items) {
                            if (item instanceof RoomDescriptor) {
                                RoomSwitchInfo info = new RoomSwitchInfo(((RoomDescriptor) item).getRoomSwitchId(), ((RoomDescriptor) item).getCoverUrl());
                                info.setAnchorId(((RoomDescriptor) item).getRoomAnchorId());
                                info.setRoomType(((RoomDescriptor) item).getRoomType());
                                switchList.add(info);
                            }
                        }
                        String switchId = ((RoomDescriptor) getItem(position)).getRoomSwitchId();
                        RoomSwitchNavigator.openList(context,
                                switchId, switchList);
                    }
                }
            }
        });
    }

    /**
     * Crop is fixed at 1:1 with an 800x800 output; the result goes to cacheDir as
     * "cropped_<millis>_<source name>", e.g. "cropped_<millis>_default_ic_big.jpg".
     */
    private void startCrop(String imgPath, int videoId) {
        MultiChosenFunctionConfig functionConfig = new MultiChosenFunctionConfig.FunctionConfigBuilder()
                .setCameraEnable(false)
                .setMultiSelectEnable(false)
                .setCropEnable(true)
                .setCropRatioFixed(true)
                .setCropAspectX(1)
                .setCropAspectY(1)
                .setCropOutHeight(800)
                .setCropOutWidth(800)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .build();
        File sourceFile = new File(imgPath);
        Uri destinationUri = Uri.fromFile(new File(context.getCacheDir(),
                String.format("cropped_%d_%s", System.currentTimeMillis(), sourceFile.getName())));

        CropRequest cropRequest = CropRequest.of(Uri.fromFile(sourceFile), destinationUri);
        CropRequest.CropOptions options = new CropRequest.CropOptions();
        // The config built above sets JPEG, so the format comes from the config here.
        if (functionConfig.getmCompressFormat() != null) {
            options.setCompressionFormat(functionConfig.getmCompressFormat());
        } else {
            options.setCompressionFormat(sourceFile.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        }
        options.setFreeStyleCrop(true);
        options.setMaxBitmapSize(1024);
        options.setToolbarTitle(LanguageHelper.getString(R.string.ID_REPLAYEDIT_TITLE));
        options.setToolbarColor(ContextCompat.getColor(context, R.color.multi_chosen_color_bottom_view));
        options.setAllowedGestures(1, 0, 3);
        // A fixed ratio locks the aspect to cropAspectX:cropAspectY, which is 1:1 here.
        if (functionConfig.isCropRatioFixed()) {
            options.setAspectRatio(functionConfig.getCropAspectX(), functionConfig.getCropAspectY());
            options.setAspectRatioLocked(true);
        } else {
            options.setAspectRatioLocked(false);
        }
        cropRequest.withMaxResultSize(1024, 1024);
        cropRequest.withOptions(options);
        cropRequest.getIntent(context).putExtra("videoId", videoId);
        cropRequest.start((Activity) context);
    }

    public void setSelectionCallback(SelectionListener selectionCallback) {
        selectionManager.setListener(selectionCallback);
    }

    /**
     * Only detaches the listener; the selected items and the select-mode flag are left as they
     * are.
     */
    public void clearSelection() {
        selectionManager.removeListener();
    }

    public void enterSelectionMode() {
        // The guard stops repeated calls from re-marking the items and redrawing.
        if (!selectionManager.isAllSelected()) {
            selectionManager.setAllSelected(true, items);
            notifyDataSetChanged();
        }
    }

    public void exitSelectionMode() {
        // Leaving select mode also clears the selected items, so a later entry starts empty.
        if (selectionManager.isAllSelected()) {
            selectionManager.setAllSelected(false, items);
            selectionManager.clearSelected();
            notifyDataSetChanged();
        }
    }

    /**
     * Every item must be a SelectableItem; each is marked selected through the manager, which
     * reports the new count.
     */
    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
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
        return selectionManager.getSelectedItems();
    }

    /**
     * The local list gathers the items whose id is in videos, and they are then removed; with ids
     * [4,7,9] and videos [7], items [4,9] remain. Each int id is boxed for contains, which
     * compares Integer values.
     */
    public void removeVideos(List<Integer> videos) {
        ArrayList<ReplayVideoInfo> remainingVideos = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ReplayVideoInfo videoInfo = (ReplayVideoInfo) items.get(i);
            if (videos.contains(videoInfo.getVideoId())) {
                remainingVideos.add(videoInfo);
            }
        }
        items.removeAll(remainingVideos);
        selectionManager.clearSelected();
        notifyDataSetChanged();
    }

    @Override
    public boolean hasSelection() {
        return selectionManager.isAllSelected();
    }

    public void resetSelection() {
        selectionManager.clearSelected();

        for (int i = 0; i < items.size(); i++) {
            ReplayVideoInfo videoItem = (ReplayVideoInfo) items.get(i);

            // Clears both selection flags on each item as well as the manager's set.
            videoItem.setSelected(false);
            videoItem.applySelected(false);
        }

        notifyDataSetChanged();
    }

    public void updateVideoInfo(int id, String title, String coverUrl) {
        // Stops at the first item with a matching id; if none matches, the view is not refreshed.
        for (int index = 0; index < items.size(); index++) {
            ReplayVideoInfo videoInfo = (ReplayVideoInfo) items.get(index);
            if (id != videoInfo.getVideoId()) {
                continue;
            }
            Logger.debug("MultiRecordAdapter", " videoId =" + id);
            videoInfo.setDescription(title);
            videoInfo.setCoverUrl(coverUrl);
            notifyDataSetChanged();
            break;
        }
    }
}
