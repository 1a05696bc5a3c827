/*
 * Shows the device's images in a three-column grid, loaded from MediaStore through a cursor loader
 * whose first query starts in onGlobalLayout once the grid width is known. That first load also
 * groups images by parent directory into folderList, which backs a popup folder picker. Picking a
 * folder either re-queries all images or swaps in that folder's cached list. A grid tap opens the
 * camera, finishes with a single path, or toggles selection in ChosenImageAdapter, whose callbacks
 * mirror chosen paths into selectedPaths and the host MultiChosenDelegate. onAttach must set the
 * delegate before onViewCreated runs.
 */
package com.tencent.livemaster.business.video.ui.imagechoosen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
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

import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.FolderFile;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.ui.MultiChosenDelegate;
import com.tencent.ibg.uilibrary.imagechosen.ui.MultiChosenFolderAdapter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.video.ui.ucrop.CropOutputParser;
import com.tencent.livemaster.business.video.ui.ucrop.CropRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiVideoEditorChosenFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
        AdapterView.OnItemClickListener, ChosenImageAdapter.ChosenListener {

    /**
     * Created in onViewCreated only when a config exists and single-select camera mode has not
     * returned early; the click, layout and loader callbacks use it without a null check.
     */
    private ChosenImageAdapter adapter;

    private MultiChosenFolderAdapter folderAdapter;

    /**
     * The host activity, cast in onAttach.
     */
    private MultiChosenDelegate delegate;

    private GridView gridView;

    private TextView folderButton;

    private TextView timelineView;

    private Button previewButton;

    private RelativeLayout bottomView;

    /**
     * Camera output target; kept in the saved state so onActivityResult can still read it after
     * the fragment is recreated.
     */
    private File photoFile;

    private ListPopupWindow folderPopup;

    private MultiChosenFunctionConfig config;

    /**
     * Turns true after the first non-empty cursor. From then on it stops onGlobalLayout from
     * starting the loader again and keeps later loads from adding to folderList.
     */
    private boolean loaded = false;

    /**
     * One FolderFile per parent directory, in first-seen order; the cursor is newest first, so
     * index 0 is the folder of the newest image.
     */
    private ArrayList<FolderFile> folderList = new ArrayList<>();

    /**
     * Reapplied to the adapter after every list swap, because setImageList empties the adapter's
     * selection.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    /**
     * 相册图片的加载器
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Order matters: the code below reads index 0 as the file path, 1 as the display name and
        // 2 as the date.
        private final String[] imageColumns =
                {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns._ID};

        // Loader 0 queries all images, newest first. Loader 1 keeps rows whose path contains the
        // bundle's "path" string, so "Camera" becomes the argument "%Camera%". Any other id yields
        // null.
        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
            if (loaderId == 0) {
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageColumns, null, null, imageColumns[2] + " DESC");
            } else if (loaderId == 1) {
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        imageColumns, imageColumns[0] + " like ?", new String[]{"%" + bundle.getString("path") + "%"}, imageColumns[2] + " DESC");
            }

            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            loadImages(loader, data);
        }

        // A null or empty cursor changes nothing and leaves loaded false. Otherwise each row
        // becomes an ImageFile and the new list replaces the adapter's. The remembered selection
        // is then restored on top of it, and the folder adapter gets the first folder's cover and
        // the total row count.
        public void loadImages(Loader<Cursor> loader, Cursor data) {
            if (data != null) {
                ArrayList<ImageFile> imageList = new ArrayList<>();
                int count = data.getCount();
                if (count > 0) {
                    data.moveToFirst();
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(imageColumns[0]));
                        String name = data.getString(data.getColumnIndexOrThrow(imageColumns[1]));
                        long dateTime = data.getLong(data.getColumnIndexOrThrow(imageColumns[2]));
                        ImageFile image = new ImageFile(path, name, dateTime);
                        imageList.add(image);
                        // Folders are grouped only on the first load, which is the all-images
                        // query started from onGlobalLayout.
                        if (!loaded) {
                            File folder = new File(path).getParentFile();
                            FolderFile folderFile = new FolderFile();
                            folderFile.setmName(folder.getName());
                            folderFile.setmPath(folder.getAbsolutePath());
                            folderFile.setmCoverImageFile(image);
                            // Matched by contains and indexOf, so only the first FolderFile per
                            // directory is kept and its cover stays the first image seen.
                            if (!folderList.contains(folderFile)) {
                                List<ImageFile> images = new ArrayList<>();
                                images.add(image);
                                folderFile.setmImageFileList(images);
                                folderList.add(folderFile);
                            } else {
                                FolderFile existFile = folderList.get(folderList.indexOf(folderFile));
                                existFile.getmImageFileList().add(image);
                            }
                        }
                    } while (data.moveToNext());
                    // Must come before setSelectedPaths, because it empties the selection that
                    // call rebuilds.
                    adapter.setImageList(imageList);
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        adapter.setSelectedPaths(selectedPaths);
                    }
                    if (folderList != null && !folderList.isEmpty()) {
                        folderAdapter.setData(folderList, folderList.get(0).getmCoverImageFile(), count);
                    }
                    adapter.notifyDataSetChanged();
                    loaded = true;
                }
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_chosen_fragment_grid_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restoring from saved state skips the argument checks, the selection replay and the
        // automatic camera launch.
        if (savedInstanceState != null) {
            // 恢复保存的拍照文件和配置
            photoFile = (File)savedInstanceState.getSerializable("photoFile");
            config = (MultiChosenFunctionConfig) savedInstanceState.getSerializable("config");
        } else {
            // 页面配置信息
            config = (MultiChosenFunctionConfig) getArguments().getSerializable("EXTRA_FUNCTION_CONFIG");
            // Without a config, the failure goes to MultiChosenManager and the activity closes
            // before any view is set up.
            if (config == null) {
                MultiChosenManager.getInstance().notifyChosenFailed(getString(R.string.multi_chosen_error_load_gallery));
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            // In multi-select mode, selectedPaths becomes the config's own list, and each entry is
            // replayed to the delegate as a path-only ImageFile.
            if (config.isMultiSelectEnable()) {
                // 多选模式, 恢复已选择的图片
                selectedPaths = config.getSelectImageList();
                if (selectedPaths != null) {
                    for (String path : selectedPaths) {
                        ImageFile imageFile = new ImageFile();
                        imageFile.setmPath(path);
                        delegate.onImageChosen(imageFile);
                    }
                }
            } else if (config.isCameraEnable()) {
                // 单选模式, 直接开启Camera
                openCamera();
                // Returns before the adapter and views are built, so this mode shows only the
                // camera.
                return;
            }
        }

        // The camera tile is shown exactly when the config enables the camera.
        adapter = new ChosenImageAdapter(getActivity(), config.isCameraEnable(),
                MultiChosenManager.getInstance().getUIConfig().getDefaultPhotoIcon());

        folderAdapter = new MultiChosenFolderAdapter(getActivity());

        // 设置最大可选择数
        adapter.setMaxChosen(config.getChosenMaxSize());
        // Routes the adapter's selection changes to onImageChosen and onImageUnChosen below.
        adapter.setListener(this);

        // UI
        timelineView = view.findViewById(R.id.multi_chosen_tv_timeline);
        timelineView.setVisibility(View.GONE);
        folderButton = view.findViewById(R.id.multi_chosen_btn_folder);
        previewButton = view.findViewById(R.id.multi_chosen_btn_preview);
        gridView = view.findViewById(R.id.multi_chosen_grid_view);
        // The listener stays registered; onGlobalLayout ignores calls once loaded is true.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Must stay in step with the divisor and gap count in onGlobalLayout.
        gridView.setNumColumns(3);
        bottomView = view.findViewById(R.id.multi_chosen_bottom_view);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        folderButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        folderButton.setText(MultiChosenManager.getInstance().getUIConfig().getAllFolderWording());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement MultiChosenDelegate; otherwise attaching fails with a
        // ClassCastException.
        try {
            delegate = (MultiChosenDelegate)context;

        } catch (ClassCastException e) {
            throw new ClassCastException("Please implement IMultiChosenDelegate interface...");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
        // The camera tile exists only when the camera is enabled and the all-images entry at index
        // 0 is selected, so only then does position 0 mean the camera.
        if (config.isCameraEnable() && folderAdapter.getSelectedIndex() == 0) {
            if (position == 0) {
                // Same cap as the adapter's, since both come from config.getChosenMaxSize.
                if (adapter.isMaxReached()) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), String.format(getString(R.string.multi_chosen_error_max_chosen), config.getChosenMaxSize()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openCamera();
                }
            } else {
                // Single-select with crop enabled returns the tapped image's path at once instead
                // of selecting it.
                if (!config.isMultiSelectEnable() && config.isCropEnable()) {
                    ImageFile imageFile = adapter.getImageFile(position);
                    returnCroppedPath(imageFile.getmPath());
                } else {
                    adapter.toggleSelection(position);
                }
            }
        } else {
            if (!config.isMultiSelectEnable() && config.isCropEnable()) {
                ImageFile imageFile = adapter.getImageFile(position);
                returnCroppedPath(imageFile.getmPath());
            } else {
                adapter.toggleSelection(position);
            }
        }
    }

    /**
     * Single-select hands the image straight to the delegate without recording it; multi-select
     * records the path first.
     */
    @Override
    public void onImageChosen(ImageFile imageFile) {
        if (!config.isMultiSelectEnable()) {
            delegate.onSingleImageChosen(imageFile);
        } else {
            selectedPaths.add(imageFile.getmPath());
            delegate.onImageChosen(imageFile);
        }
    }

    /**
     * Puts the path in the "path" extra, sets RESULT_OK on the host activity and finishes it; the
     * image file itself is not touched here.
     */
    private void returnCroppedPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("path", path);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onImageUnChosen(ImageFile imageFile) {
        delegate.onImageUnChosen(imageFile);
        // Removes only the first equal path string.
        selectedPaths.remove(imageFile.getmPath());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.multi_chosen_btn_folder) {
            // The popup is built lazily on the first folder tap.
            if (folderPopup == null) {
                createFolderPopup();
            }

            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show();
                // Called after show, because the popup's list view exists only while it is
                // showing.
                folderPopup.setSelection(folderAdapter.getSelectedIndex());
            }
        } else if (view.getId() == R.id.multi_chosen_btn_preview) {

        }
    }

    /**
     * The popup spans the full screen width and three quarters of the height, e.g. 1440 pixels on
     * a 1920-pixel screen. It is anchored to the bottom bar and is modal.
     */
    private void createFolderPopup() {
        int screenWidth = DeviceInfo.getScreenWidth(getActivity());
        int screenHeight = DeviceInfo.getScreenHeight(getActivity());
        folderPopup = new ListPopupWindow(getActivity());
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setContentWidth(screenWidth);
        folderPopup.setWidth(screenWidth);
        folderPopup.setHeight(screenHeight * 3 / 4);
        folderPopup.setAnchorView(bottomView);
        folderPopup.setAnimationStyle(R.style.ChosenWindowAnimStyle);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Picking the current folder again only closes the popup.
                if (position == folderAdapter.getSelectedIndex()) {
                    folderPopup.dismiss();
                    return;
                }
                folderAdapter.setSelectedIndex(position);
                folderAdapter.notifyDataSetChanged();

                // The dismissal and list swap run 100 ms later on the main thread, after the
                // highlight change has been posted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        folderPopup.dismiss();

                        // Index 0 re-queries all images. Because loaded is already true, folders
                        // are not grouped again, and the new list arrives through loadImages.
                        if (position == 0) {
                            getActivity()
                                    .getSupportLoaderManager()
                                    .restartLoader(0, new Bundle(), loaderCallbacks);
                            folderButton.setText(getActivity().getString(MultiChosenManager.getInstance().getUIConfig().getAllFolderWording()));

                            // 设置照相机
                            adapter.setShowCamera(config.isCameraEnable());
                        } else {
                            // Other folders reuse the image list cached during grouping, with no
                            // new query. The remembered selection is reapplied and the camera tile
                            // is hidden.
                            FolderFile folderFile = (FolderFile) parent.getAdapter().getItem(position);
                            if (folderFile != null) {
                                adapter.setImageList((ArrayList<ImageFile>) folderFile.getmImageFileList());
                                folderButton.setText(folderFile.getmName());
                                if (selectedPaths != null && selectedPaths.size() > 0) {
                                    adapter.setSelectedPaths(selectedPaths);
                                }
                            }
                            // 设置照相机
                            adapter.setShowCamera(false);
                        }

                        // scroll to top
                        gridView.smoothScrollToPosition(0);
                    }
                }, 100);

            }
        });
    }

    public void openCamera() {
        try {
            // Makes sure the cache "Camera" directory exists. The file is named by seconds since
            // the epoch, so two shots in the same second share a name.
            String dir = FileUtil.getCacheDirPath(getActivity(), "Camera");
            new File(dir).mkdirs();
            photoFile = new File(dir + "/" + System.currentTimeMillis() / 1000 + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Request code 4001 is matched in onActivityResult.
            startActivityForResult(intent, 4001);
        } catch (ActivityNotFoundException anfe) {
            // Reached when no activity handles the capture intent.
            Toast.makeText(getActivity(), MultiChosenManager.getInstance().getUIConfig().getOpenCameraErrorWording(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result, such as a cancelled capture, closes single-select camera mode, which
        // never built the grid, unless the code is 96.
        if (resultCode != Activity.RESULT_OK) {
            // 结果码不是96时, 单选拍照模式下直接关闭页面
            if (resultCode != 96 && config.isCameraEnable() && !config.isMultiSelectEnable()) {
                getActivity().finish();
            }
        } else if (requestCode == 4001) { // 照相机回来
            // Without a capture target, the camera error is shown instead of returning a path.
            if (photoFile != null) {
                // A camera photo is returned by its path, with crop enabled or not.
                if (delegate != null) {
                    String path = photoFile.getAbsolutePath();
                    returnCroppedPath(path);
                }
            } else {
                Toast.makeText(getActivity(), MultiChosenManager.getInstance().getUIConfig().getOpenCameraErrorWording(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == CropRequest.REQUEST_CROP && delegate != null) { // 裁剪回来
            // Crop results go to the delegate instead of finishing the activity.
            String cropPath = CropOutputParser.getOutput(data).getPath();
            delegate.onCropImageSuccess(cropPath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys are read back at the top of onViewCreated.
        outState.putSerializable("photoFile", photoFile);
        outState.putSerializable("config", config);
    }

    @Override
    public void onGlobalLayout() {
        // Runs on each layout pass until the first load completes. Three columns share the width
        // minus two gaps: a width of 1080 with spacing 6 gives (1080 - 12) / 3 = 356 pixels per
        // cell. initLoader reuses an existing loader with id 0, so repeated passes do not start
        // new queries.
        if (!loaded) {
            int width = gridView.getMeasuredWidth() -
                    getResources().getDimensionPixelOffset(R.dimen.image_grid_spacing) * (3 - 1);
            adapter.setItemSize(width / 3);

            // 加载相册
            getActivity().getSupportLoaderManager()
                    .initLoader(0, new Bundle(), loaderCallbacks);
        }
    }

}
