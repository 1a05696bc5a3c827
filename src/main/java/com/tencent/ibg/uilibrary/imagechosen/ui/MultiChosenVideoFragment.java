/*
 * Lists the device's videos from MediaStore in a three-column grid, loads them 20 at a time and
 * groups them by parent directory for a popup folder picker. onViewCreated reads the config, wires
 * both adapters and starts loader 0 at page 1. Each finished page is appended to videoList, folded
 * into folderList and pushed to both adapters; a full page restarts the loader for the next page,
 * and a short page sets allVideosLoaded. Grid taps call toggleSelection on the grid adapter, and
 * the ChosenListener callbacks keep chosenVideos and selectedImagePaths in step with the
 * MultiChosenDelegate taken from the host in onAttach.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.FolderFile;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;
import com.tencent.ibg.uilibrary.imagechosen.util.ImageChosenFileUtils;
import com.tencent.livemaster.business.base.BaseAppFragment;

import java.io.File;
import java.util.ArrayList;

public class MultiChosenVideoFragment extends BaseAppFragment implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        AdapterView.OnItemClickListener, VideoChosenAdapter.ChosenListener {

    /**
     * Page length. A page with exactly this many rows causes the next page to be queried, so this
     * value also decides when loading stops.
     */
    private static int PAGE_SIZE = 20;

    private MultiChosenFunctionConfig config;

    private Button previewButton;

    private TextView folderButton;

    private RelativeLayout bottomView;

    private GridView gridView;

    private TextView timelineText;

    /**
     * Set once a short page arrives. After that, loaded rows are no longer grouped into folders
     * and onGlobalLayout stops resizing cells.
     */
    private boolean allVideosLoaded = false;

    private VideoChosenAdapter imageAdapter;

    private MultiChosenFolderAdapter folderAdapter;

    private ListPopupWindow folderPopup;

    private MultiChosenDelegate delegate;

    private File videoFile;

    /**
     * Folders built from loaded rows; lookups use contains/indexOf, so two folders are merged only
     * when FolderFile's equals says they match.
     */
    private ArrayList<FolderFile> folderList = new ArrayList<>();

    /**
     * Paths preselected through the config; an entry is removed when its item is un-chosen.
     */
    private ArrayList<String> selectedImagePaths = new ArrayList<>();

    /**
     * Videos picked in multi-select mode; they are re-applied to the grid adapter after every
     * reload or folder switch, so checks survive new data.
     */
    private ArrayList<VideoFile> chosenVideos = new ArrayList<>();

    /**
     * Every row loaded so far across all pages; it is cleared before page 1 is requested.
     */
    private ArrayList<VideoFile> videoList = new ArrayList<>();

    /**
     * Count shown on the "all" folder row: the page-1 row count, plus the row count of each later
     * page.
     */
    private int totalCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_chosen_fragment_grid_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // restore instance
        if (savedInstanceState != null) {
            // On recreation config comes from the saved bundle rather than the arguments, and the
            // preselected paths are not sent to the delegate again.
            videoFile = (File) savedInstanceState.getSerializable("videoFile");
            config = (MultiChosenFunctionConfig) savedInstanceState.getSerializable("config");
        } else {
            config = (MultiChosenFunctionConfig) getArguments().getSerializable("EXTRA_FUNCTION_CONFIG");
            // Without a config the failure is reported, the activity is finished and the method
            // returns before any view is wired.
            if (config == null) {
                MultiChosenManager.getInstance().notifyChosenFailed(getString(R.string.multi_chosen_error_load_gallery));
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            if (config.isMultiSelectEnable()) {
                // Each preselected path is reported to the delegate as a chosen ImageFile that has
                // only its path set; delegate is already set because onAttach runs before this
                // method.
                selectedImagePaths = config.getSelectImageList();
                if (chosenVideos != null) {
                    for (String path : selectedImagePaths) {
                        ImageFile imageFile = new ImageFile();
                        imageFile.setmPath(path);
                        delegate.onImageChosen(imageFile);
                    }
                }
            }
        }
        imageAdapter = new VideoChosenAdapter(getActivity(), config.isCameraEnable(), MultiChosenManager.getInstance().getUIConfig().getDefaultPhotoIcon());
        folderAdapter = new MultiChosenFolderAdapter(getActivity());
        imageAdapter.setMaxChosen(config.getChosenMaxSize());
        imageAdapter.setListener(this);

        timelineText = view.findViewById(R.id.multi_chosen_tv_timeline);
        timelineText.setVisibility(View.GONE);
        folderButton = view.findViewById(R.id.multi_chosen_btn_folder);
        previewButton = view.findViewById(R.id.multi_chosen_btn_preview);
        gridView = view.findViewById(R.id.multi_chosen_grid_view);
        // Cells can only be sized once the grid has a measured width; see onGlobalLayout.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        gridView.setNumColumns(3);
        bottomView = view.findViewById(R.id.multi_chosen_bottom_view);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        folderButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        folderButton.setText(MultiChosenManager.getInstance().getUIConfig().getAllVideoFolderWording());

        // Page 1 with limit 20 gives offset 0. videoList is emptied first so the rows from this
        // load are not added to rows from an earlier one.
        Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putInt("limit", PAGE_SIZE);
        mediaStoreArgs.putInt("page", 1);
        videoList.clear();
        getActivity().getSupportLoaderManager().initLoader(0, mediaStoreArgs, loaderCallbacks);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement MultiChosenDelegate fails here, at attach time, with a
        // ClassCastException that carries a message.
        try {
            delegate = (MultiChosenDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Please implement IMultiChosenDelegate interface...");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // With the camera enabled and the "all" folder active, grid position 0 is the camera cell:
        // it only shows a toast when the limit is reached and toggles nothing. Every other
        // position, and every position inside a single folder, toggles selection.
        if (config.isCameraEnable() && folderAdapter.getSelectedIndex() == 0) {
            if (index == 0) {
                if (imageAdapter.isMaxChosenReached()) {
                    if (getActivity() != null) {
                        // The message is formatted with the configured maximum, e.g. 9.
                        Toast.makeText(getActivity(), String.format(getString(R.string.multi_chosen_error_max_chosen), config.getChosenMaxSize()), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                imageAdapter.toggleSelection(index);
            }
        } else {
            imageAdapter.toggleSelection(index);
        }
    }

    /**
     * Removes an item from the selection: the delegate is told it was un-chosen, its path leaves
     * selectedImagePaths, and the first chosen video whose path matches, ignoring case, is
     * dropped. The break matters because removing during a for-each and then iterating again would
     * throw ConcurrentModificationException.
     */
    @Override
    public void onImageChosen(ImageFile imageFile) {
        if (delegate != null) {
            delegate.onImageUnChosen(imageFile);
            selectedImagePaths.remove(imageFile.getmPath());
            for (VideoFile video : chosenVideos) {
                if (video.getmPath().equalsIgnoreCase(imageFile.getmPath())) {
                    chosenVideos.remove(video);
                    break;
                }
            }
        }
    }

    /**
     * In single-select mode the video goes straight to the delegate as the final pick; in
     * multi-select mode it is recorded in chosenVideos and reported as chosen. Nothing happens
     * without a delegate.
     */
    @Override
    public void onVideoChosen(VideoFile videoFile) {
        if (delegate != null) {
            if (!config.isMultiSelectEnable()){
                delegate.onSingleVideoChosen(videoFile);
            }else {
                chosenVideos.add(videoFile);
                delegate.onImageChosen(videoFile);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The folder button toggles the popup, which is created on first use; setSelection after
        // show scrolls the popup to the active folder.
        if (view.getId() == R.id.multi_chosen_btn_folder) {
            if (folderPopup == null) {
                createFolderPopup();
            }

            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show();
                int index = folderAdapter.getSelectedIndex();
                folderPopup.setSelection(index);
            }
        } else if (view.getId() == R.id.multi_chosen_btn_preview) {
        }
    }

    /**
     * The popup uses the full screen width and three quarters of the screen height, e.g. 1440 px
     * on a 1920 px screen. It is anchored to the bottom bar and is modal.
     */
    private void createFolderPopup() {

        int width = DeviceInfo.getScreenWidth(getActivity());
        int height = DeviceInfo.getScreenHeight(getActivity());

        folderPopup = new ListPopupWindow(getActivity());
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        folderPopup.setAdapter(folderAdapter);

        folderPopup.setContentWidth(width);
        folderPopup.setWidth(width);
        folderPopup.setHeight((height * 3) / 4);

        folderPopup.setAnchorView(bottomView);

        folderPopup.setAnimationStyle(R.style.ChosenWindowAnimStyle);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Tapping the folder that is already active only closes the popup.
                if (position == folderAdapter.getSelectedIndex()) {
                    folderPopup.dismiss();
                } else {
                    folderAdapter.setSelectedIndex(position);
                    folderAdapter.notifyDataSetChanged();

                    // The highlight changes at once, while dismissing the popup and switching
                    // content run 100 ms later through a Handler on the current thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            folderPopup.dismiss();
                            // "All" reloads from page 1 through restartLoader after clearing
                            // videoList. Once allVideosLoaded is true, the reloaded rows are not
                            // grouped into folders again, so folderList keeps the folders built
                            // earlier.
                            if (position == 0) {
                                final Bundle mediaStoreArgs = new Bundle();
                                mediaStoreArgs.putInt("limit", PAGE_SIZE);
                                mediaStoreArgs.putInt("page", 1);
                                Logger.debug("MultiChosenVideoFragment","size  = " + videoList.size());
                                videoList.clear();
                                getActivity().getSupportLoaderManager().restartLoader(0, mediaStoreArgs, loaderCallbacks);
                                folderButton.setText(getActivity().getString(MultiChosenManager.getInstance().getUIConfig().getAllFolderWording()));
                                imageAdapter.setShowCamera(config.isCameraEnable());
                            } else {
                                // A real folder puts its own video list in the grid without any
                                // query, hides the camera cell and re-applies the chosen marks.
                                FolderFile folderFile = (FolderFile) parent.getAdapter().getItem(position);
                                if (null != folderFile) {
                                    imageAdapter.setVideos(folderFile.getVideoFileList());
                                    folderButton.setText(folderFile.getmName());
                                    if (chosenVideos != null && chosenVideos.size() > 0){
                                        imageAdapter.addChosenVideos(chosenVideos);
                                    }
                                }
                                imageAdapter.setShowCamera(false);
                            }
                            // scroll to top
                            gridView.smoothScrollToPosition(0);
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // In single-select camera mode, any result other than RESULT_OK or 96 closes the activity.
        if (resultCode != Activity.RESULT_OK
                && resultCode != 96) {
            if (config.isCameraEnable() && !config.isMultiSelectEnable()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onViewCreated can restore config without relying on the arguments.
        outState.putSerializable("videoFile", videoFile);
        outState.putSerializable("config", config);
    }

    @Override
    public void onGlobalLayout() {
        if (!allVideosLoaded) {
            // Cell size is the grid width minus twice the spacing, split in three: (1080 − 2 × 8)
            // / 3 = 354 px.
            int gap = getResources().getDimensionPixelOffset(R.dimen.image_grid_spacing) * 2;
            int wh = (gridView.getMeasuredWidth() - gap) / 3;
            imageAdapter.setItemSize(wh);
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks() {
        // Set in onCreateLoader and read in handleCursor: page decides whether totalCount resets
        // or grows, and also sets the next page number.
        int limit;
        int page;
        int offset;
        // The cursor last listed. Its loader hands it back when the screen starts again.
        Cursor listed;

        // columns of the video thumbnail table
        private final String[] THUMB_PROJECTION = {"_data", "video_id"};

        // columns of the video table
        private final String[] VIDEO_PROJECTION = {"_data", "_display_name", "date_added", "_id", "duration", "_size",
                "width", "height", "mime_type"};

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleCursor(loader, (Cursor) data);
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            CursorLoader cursorLoader = null;
            if (id == 0) {
                limit = args.getInt("limit");
                page = args.getInt("page");
                // Page 3 with limit 20 gives offset 40. LIMIT and OFFSET are appended to the sort
                // order, newest first by date_added, because CursorLoader takes no separate paging
                // argument.
                offset = (page - 1) * limit;
                cursorLoader = new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION, null, null,
                        VIDEO_PROJECTION[2] + " DESC LIMIT " + limit + " OFFSET " + offset);
            } else if (id == 1) {
                // Id 1 matches every row whose _data contains args "path", newest first, with no
                // paging.
                cursorLoader = new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        VIDEO_PROJECTION, VIDEO_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"}, VIDEO_PROJECTION[2] + " DESC");
            }
            // Any other id yields a null loader.
            return cursorLoader;
        }

        public void handleCursor(Loader<Cursor> cursorLoader, Cursor cursor) {
            // A null cursor, or one already listed, is skipped completely, so it neither adds rows
            // nor requests another page.
            if (cursor != null && cursor != listed) {
                listed = cursor;
                int count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToFirst();
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[0]));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[1]));
                        long time = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[2]));
                        // The row's _id, kept as a string, becomes the VideoFile id and the key
                        // for the thumbnail lookup.
                        String imageId = String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[3])));
                        String videoImagePath = "";
                        // The duration is in milliseconds; MultiChosenVideoView divides it by 1000
                        // for display and range checks.
                        long duration = cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[4]));
                        long size = cursor.getLong(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[5]));
                        String width = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[6]));
                        String height = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[7]));
                        String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(VIDEO_PROJECTION[8]));

                        //查询缩略图
                        String thumbSelection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
                        String[] thumbArgs = new String[]{imageId + ""};
                        // One extra thumbnails-table query per video row; only the first matching
                        // row's _data is used.
                        Cursor thumbCursor = getActivity().getContentResolver().query(
                                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, THUMB_PROJECTION,
                                thumbSelection, thumbArgs, null);

                        if (thumbCursor != null && thumbCursor.moveToFirst()) {
                            videoImagePath = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(THUMB_PROJECTION[0]));
                        } else {
                            // With no thumbnail row, the path falls back to the thumbnail
                            // directory plus the display name plus ".jpg"; that file may not
                            // exist, and the grid cell checks for it before using it.
                            if (StringUtil.isEmpty(videoImagePath)) {
                                videoImagePath = ImageChosenFileUtils.getThumbnailDir() + name + ".jpg";
                            }
                        }
                        VideoFile videoFile = new VideoFile(imageId, path, name, time, duration, size, videoImagePath, width, height, mimeType);
                        videoList.add(videoFile);

                        // Videos are grouped by their parent directory; a path with no parent goes
                        // to a placeholder folder. A folder's cover stays the video that created
                        // it, i.e. its first video in query order.
                        if (!allVideosLoaded) {
                            File folderFile = new File(path).getParentFile();
                            FolderFile folder = new FolderFile();
                            if (folderFile != null) {
                                folder.setmName(folderFile.getName());
                                folder.setmPath(folderFile.getAbsolutePath());
                            } else {
                                folder.setmName("Image");
                                folder.setmPath("/nullFold/");
                            }
                            folder.setmCoverImageFile(videoFile);

                            //折叠文件的类型标识
                            folder.setType(FolderFile.FolderType.VIDEO);
                            // Matching relies on FolderFile's equals; a new folder gets a fresh
                            // list, while a match gets the video appended to the stored instance.
                            if (!folderList.contains(folder)) {
                                ArrayList<VideoFile> list = new ArrayList<>();
                                list.add(videoFile);
                                folder.setVideoFileList(list);
                                folderList.add(folder);
                            } else {
                                FolderFile f = folderList.get(folderList.indexOf(folder));
                                f.getVideoFileList().add(videoFile);
                            }
                        }

                        // The thumbnail cursor is closed per row, in both the found and the
                        // fallback case.
                        if (thumbCursor != null) {
                            thumbCursor.close();
                        }
                    } while (cursor.moveToNext());

                    // The adapter receives the whole accumulated list each time, not just this
                    // page.
                    imageAdapter.setVideos(videoList);
                    if (chosenVideos != null && chosenVideos.size() > 0) {
                        imageAdapter.addChosenVideos(chosenVideos);
                    }
                    // Pages of 20, 20 and 7 rows give totalCount 20, then 40, then 47.
                    if (page == 1) {
                        totalCount = count;
                    } else {
                        totalCount += count;
                    }
                    // The "all" row uses the cover of the first folder found.
                    if (null != folderList && !folderList.isEmpty()) {
                        folderAdapter.setData(folderList, folderList.get(0).getmCoverImageFile()
                                , totalCount);
                    }
                    imageAdapter.notifyDataSetChanged();
                }
                // An empty page skips the block above but still reaches the end check below. The
                // cursor stays open: its loader owns and closes it.
                Bundle args = new Bundle();
                args.putInt("limit", PAGE_SIZE);
                args.putInt("page", page + 1);

                // A full page asks for page + 1. For 40 videos, pages 1 and 2 are full and page 3
                // returns 0 rows, which sets allVideosLoaded.
                if (count == PAGE_SIZE) {
                    getActivity().getSupportLoaderManager().restartLoader(0, args, loaderCallbacks);
                } else {
                    allVideosLoaded = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Destroying loader 0 stops any further page loads once the fragment is gone.
        getActivity().getSupportLoaderManager().destroyLoader(0);
    }
}
