/*
 * Shows the device's images in a three-column grid, lets the user pick one or many, take a photo
 * or crop a single pick with UCrop, and reports each result to the host activity through
 * MultiChosenDelegate. onViewCreated reads the function config and builds the adapters. The grid's
 * first measured layout sets the cell size and starts loader 0, whose callback fills the flat
 * image list and, on the first load only, groups the images into folders. The folder popup swaps
 * the grid between all images and one folder, and selectedPaths is reapplied on each swap so
 * chosen marks stay. Camera and crop results return through onActivityResult, and photoFile and
 * config are kept in the saved state so they survive recreation.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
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
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.FolderFile;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.livemaster.business.video.ui.imagechoosen.ChosenImageAdapter;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MultiChosenFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, ChosenImageAdapter.ChosenListener {

    /**
     * Host activity, cast in onAttach; every chosen, unchosen, single-pick and crop result is
     * passed to it.
     */
    private MultiChosenDelegate delegate;
    private Button previewButton;
    private TextView folderText;
    private MultiChosenFolderAdapter folderAdapter;
    private ChosenImageAdapter adapter;
    private ListPopupWindow folderPopup;
    /**
     * Set true only after the first non-empty load. It gates folder grouping in buildImageList and
     * the loader start in onGlobalLayout, so later reloads of all images do not add to the folders
     * again.
     */
    private boolean imagesLoaded = false;
    private GridView gridView;
    private TextView timelineText;
    private RelativeLayout bottomView;
    private MultiChosenFunctionConfig config;

    /**
     * Capture target for the camera intent. It is kept in the saved state so onActivityResult can
     * still find the photo after the fragment is recreated.
     */
    private File photoFile;

    private ArrayList<FolderFile> folders = new ArrayList<>();
    /**
     * Paths of the chosen images, compared as strings. It is replaced by the config's list in
     * multi-select mode and can then be null, which is why later uses check for null.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.multi_chosen_fragment_grid_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On restore only photoFile and config come back; restored selections are not reported to
        // the delegate again.
        if (savedInstanceState != null) {
            // 重建Fragment时，恢复参数
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
            config = (MultiChosenFunctionConfig) savedInstanceState.getSerializable("config");
        } else {
            // getArguments() must be non-null here, or this line throws.
            config = (MultiChosenFunctionConfig) getArguments().getSerializable("EXTRA_FUNCTION_CONFIG");
            if (config == null) {
                // 配置出错，拒绝开启界面
                MultiChosenManager.getInstance().notifyChosenFailed(getString(R.string.multi_chosen_error_load_gallery));
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            } else {

                if (config.isMultiSelectEnable()) {
                    selectedPaths = config.getSelectImageList();
                    // 恢复上次现场，传入已选中图片
                    if (selectedPaths != null) {
                        for (String selectedPath : selectedPaths) {
                            ImageFile imageFile = new ImageFile();
                            imageFile.setmPath(selectedPath);
                            // Each preselected path is reported as chosen using an ImageFile that
                            // has only its path set. onAttach has already assigned delegate by
                            // this point.
                            delegate.onImageChosen(imageFile);
                        }
                    }

                } else if (config.isCameraEnable()) {
                    //如果只有单选模式，并且使用相机，则执行拍摄结束关闭页面操作
                    openCamera();
                    // Returns before any adapter or view is set up, so in single-select camera
                    // mode the grid is never built and the camera result alone decides what
                    // happens next.
                    return;
                }
            }
        }

        // The camera flag makes the adapter show the camera tile; onItemClick then treats position
        // 0 as that tile.
        adapter = new ChosenImageAdapter(getActivity(), config.isCameraEnable(),
                MultiChosenManager.getInstance().getUIConfig().getDefaultPhotoIcon());
        folderAdapter = new MultiChosenFolderAdapter(getActivity());
        adapter.setMaxChosen(config.getChosenMaxSize());
        adapter.setListener(this);

        timelineText = view.findViewById(R.id.multi_chosen_tv_timeline);
        timelineText.setVisibility(View.GONE);
        folderText = view.findViewById(R.id.multi_chosen_btn_folder);
        previewButton = view.findViewById(R.id.multi_chosen_btn_preview);
        gridView = view.findViewById(R.id.multi_chosen_grid_view);
        // Loading waits until the grid has a measured width. The listener is never removed, so
        // onGlobalLayout runs on every layout pass and relies on imagesLoaded to stop.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The column count must match the divisor of 3 in onGlobalLayout.
        gridView.setNumColumns(3);

        bottomView = view.findViewById(R.id.multi_chosen_bottom_view);

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(this);
        folderText.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        folderText.setText(MultiChosenManager.getInstance().getUIConfig().getAllFolderWording());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Throws when the host does not implement MultiChosenDelegate, so delegate is non-null
            // once the fragment is attached.
            delegate = (MultiChosenDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Please implement IMultiChosenDelegate interface...");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The camera tile exists only while the all-images entry (folder index 0) is shown,
        // matching the setShowCamera calls in the folder popup. In any other folder, position 0 is
        // an ordinary image.
        if (config.isCameraEnable() && folderAdapter.getSelectedIndex() == 0) {
            // 启用拍摄功能，并显示“全部图片”时，第一项为拍摄按钮，此时需对拍照按钮的点击事件特殊处理
            if (position == 0) {
                // 点击拍摄按钮
                if (adapter.isMaxReached()) {
                    //照片选择达上限时，提示上限，不主动触发图片拍摄界面
                    if (getActivity() != null) {
                        // The limit in the message is config.getChosenMaxSize(), the same value
                        // given to adapter.setMaxChosen.
                        Toast.makeText(getActivity(), String.format(getString(R.string.multi_chosen_error_max_chosen),
                                config.getChosenMaxSize()), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    openCamera();
                }
                return;
            }
        }

        // Single-select with crop skips selection entirely: the tapped image goes straight to
        // UCrop and its result arrives through the crop branch of onActivityResult.
        if (!config.isMultiSelectEnable() && config.isCropEnable()) {
            //如果只有单选模式下，启动裁剪，则直接触发UCrop，完成图片加载
            startCrop(adapter.getImageFile(position).getmPath());
        } else {
            //点击图片时，处理选择/取消选择
            adapter.toggleSelection(position);
        }
    }

    @Override
    public void onImageChosen(ImageFile imageFile) {
        if (!config.isMultiSelectEnable()) {
            delegate.onSingleImageChosen(imageFile);
        } else {
            if (selectedPaths == null) {
                selectedPaths = new ArrayList<>();
            }
            selectedPaths.add(imageFile.getmPath());
            delegate.onImageChosen(imageFile);
        }
    }

    private void startCrop(String path) {
        cropImage(path);
    }

    /**
     * 启动指定图片的剪裁任务
     */
    private void cropImage(String fileName){
        File sourceFile = new File(fileName);
        Uri source = Uri.fromFile(sourceFile);

        // The crop output goes to the app cache directory as cropped_<current millis>_<source
        // name>, so cropping the same source twice gives two separate files.
        File file = new File(getActivity().getCacheDir(), String.format("cropped_%d_%s",
                System.currentTimeMillis(), sourceFile.getName()));
        Uri destination = Uri.fromFile(file);

        UCrop uCrop = UCrop.of(source, destination);
        UCrop.Options options = new UCrop.Options();
        // A format set in the config wins. Otherwise a name ending in ".png" keeps PNG and any
        // other name, including ".PNG", is saved as JPEG.
        if (config.getmCompressFormat() != null) {
            options.setCompressionFormat(config.getmCompressFormat());
        } else {
            options.setCompressionFormat(sourceFile.getName().endsWith(".png")? Bitmap.CompressFormat.PNG: Bitmap.CompressFormat.JPEG);
        }
        options.setHideBottomControls(true);
        // The bitmap is decoded at up to 1024 px, and withMaxResultSize below caps the saved
        // result at 1024x1024.
        options.setMaxBitmapSize(1024);
        options.setToolbarTitle(" ");
        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.multi_chosen_color_bottom_view));
        // One value per UCrop tab: scale only on the first, no gestures on the second, all
        // gestures on the third.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.ALL);
        // A fixed ratio locks the crop box to the config's X:Y aspect; otherwise the user can drag
        // it freely.
        if (config.isCropRatioFixed()) {
            options.withAspectRatio(config.getCropAspectX(), config.getCropAspectY());
            options.setFreeStyleCropEnabled(false);
        } else {
            options.setFreeStyleCropEnabled(true);
        }
        uCrop.withOptions(options);
        uCrop.withMaxResultSize(1024, 1024);
        // Starting UCrop with this fragment sends its result to this fragment's onActivityResult
        // and not only to the activity.
        uCrop.start(getActivity(), this);
    }

    @Override
    public void onImageUnChosen(ImageFile imageFile) {
        delegate.onImageUnChosen(imageFile);
        // Removes the first entry equal to this path; if the path is absent, nothing changes.
        selectedPaths.remove(imageFile.getmPath());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.multi_chosen_btn_folder) {
            // The popup is built on the first tap of the folder button, after the views it anchors
            // to exist.
            if (folderPopup == null) {
                createFolderPopup();
            }

            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show();
                int index = folderAdapter.getSelectedIndex();
                // The selection is set after show() so the list highlights the folder currently on
                // screen.
                folderPopup.setSelection(index);
            }
        } else if (id == R.id.multi_chosen_btn_preview) {

        }
    }

    private void createFolderPopup() {
        int screenWidth = DeviceInfo.getScreenWidth(getActivity());
        int screenHeight = DeviceInfo.getScreenHeight(getActivity());

        folderPopup = new ListPopupWindow(getActivity());
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setContentWidth(screenWidth);
        folderPopup.setWidth(screenWidth);
        // The popup spans the full screen width and three quarters of its height, for example 1920
        // px high gives 1440 px.
        folderPopup.setHeight(screenHeight * 3 / 4);
        folderPopup.setAnchorView(bottomView);
        folderPopup.setAnimationStyle(R.style.ChosenWindowAnimStyle);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // Tapping the folder that is already selected only closes the popup.
                if (position == folderAdapter.getSelectedIndex()) {
                    folderPopup.dismiss();
                } else {
                    folderAdapter.setSelectedIndex(position);
                    folderAdapter.notifyDataSetChanged();

                    // The swap runs 100 ms later on the main thread, after notifyDataSetChanged
                    // has updated the highlighted row.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            folderPopup.dismiss();
                            if (position == 0) {
                                // Position 0 is all images: loader 0 is restarted to query the
                                // full list again. imagesLoaded is already true, so folders are
                                // not regrouped, and the camera tile returns if the config enables
                                // it.
                                getActivity().getSupportLoaderManager().restartLoader(0, new Bundle(), loaderCallbacks);
                                folderText.setText(getActivity().getString(MultiChosenManager.getInstance().getUIConfig().getAllFolderWording()));
                                adapter.setShowCamera(config.isCameraEnable());
                            } else {
                                // Any other folder reuses the image list grouped in
                                // buildImageList, with no new query, and hides the camera tile.
                                FolderFile folderFile = (FolderFile) parent.getAdapter().getItem(position);
                                if (null != folderFile) {
                                    adapter.setImageList((ArrayList<ImageFile>) folderFile.getmImageFileList());
                                    folderText.setText(folderFile.getmName());
                                    // The new list has no marks yet, so the saved paths are
                                    // reapplied to keep chosen images checked.
                                    if (selectedPaths != null && selectedPaths.size() > 0) {
                                        adapter.setSelectedPaths(selectedPaths);
                                    }
                                }
                                adapter.setShowCamera(false);
                            }
                            gridView.smoothScrollToPosition(0);
                        }
                    }, 100);
                }
            }
        });
    }

    public void openCamera() {
        try {
            String photoPath = FileUtil.getCacheDirPath(getActivity(), "Camera");
            File dir = new File(photoPath);
            dir.mkdirs();
            // The file is named by the current time in seconds, for example 1234.jpg, inside the
            // cache "Camera" directory created above.
            photoFile = new File(photoPath + "/" + (System.currentTimeMillis() / 1000) + ".jpg");
            Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, null);
            // The camera writes the full image to photoFile, so the result intent's data is not
            // read for request 4001.
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // 4001 is the request code matched in onActivityResult.
            startActivityForResult(i, 4001);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), MultiChosenManager.getInstance().getUIConfig().getOpenCameraErrorWording(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4001) {
                // With crop enabled the photo goes to UCrop; otherwise only a MultiChosenActivity
                // host receives it through onTakePhotoChosen, and any other delegate gets nothing.
                if (photoFile != null) {
                    // 用户点击拍摄，返回拍摄照片结果后，检查是否需要进行裁剪
                    if (delegate != null && config.isCropEnable()) {
                        // 启用图片裁剪时，触发裁剪界面
                        startCrop(photoFile.getAbsolutePath());
                    } else if (delegate instanceof MultiChosenActivity) {
                        ((MultiChosenActivity) delegate).onTakePhotoChosen(photoFile.getAbsolutePath());
                    }
                } else {
                    Toast.makeText(getActivity(), MultiChosenManager.getInstance().getUIConfig().getOpenCameraErrorWording(), Toast.LENGTH_LONG).show();
                }

            } else if (requestCode == 69){
                // UCrop.getOutput returns the destination URI built in cropImage, and its file
                // path is what the delegate receives.
                if (delegate != null) {
                    // 用户通过裁剪完成界面返回后，抛出剪裁图片结果
                    delegate.onCropImageSuccess(UCrop.getOutput(data).getPath());
                }
            }

        } else if (resultCode == 96) {
            // 图片裁剪发生错误，不进行任何操作
        } else {
            // Any other result code, such as a cancelled camera, closes the activity in
            // single-select camera mode, where no grid was built. Crop errors were already handled
            // by the branch above.
            if (config.isCameraEnable() && !config.isMultiSelectEnable()) {
                //拍照单选模式下，返回时直接关闭图片选择界面
                getActivity().finish();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are Serializable and are read back at the top of onViewCreated.
        outState.putSerializable("photoFile", photoFile);
        outState.putSerializable("config", config);
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        // Column order matters: index 0 is the file path, 1 the display name, 2 the date added and
        // 3 the id, and these indexes are used below.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media._ID, };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            if (id == 0) {
                // Loader 0 queries every external image, newest first.
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
            } else if (id == 1) {
                // Loader 1 keeps only rows whose path contains args' "path" string, matched with
                // LIKE %path%, newest first; args must not be null here.
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, IMAGE_PROJECTION[0] + " like ?", new String[]{"%" + args.getString("path") + "%"}, IMAGE_PROJECTION[2] + " DESC");
            }

            // Any other id gets no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            buildImageList(loader, cursor);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        public void buildImageList(Loader<Cursor> loader, Cursor cursor) {
            // A null or empty cursor leaves the adapter and folders unchanged and imagesLoaded
            // false, so the next layout pass calls initLoader again.
            if (cursor != null) {
                ArrayList<ImageFile> images = new ArrayList<>();
                int count = cursor.getCount();
                if (count > 0) {
                    cursor.moveToFirst();
                    do {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                        String name = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[1]));
                        long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(IMAGE_PROJECTION[2]));
                        // Rows with an empty path are skipped, but they still count in count.
                        if (!TextUtils.isEmpty(path)) {
                            ImageFile imageFile = new ImageFile(path, name, dateTime);
                            images.add(imageFile);
                            // Folders are grouped only on the first load; restarts of loader 0
                            // refill just the flat list.
                            if (!imagesLoaded) {
                                File parentFile = new File(path).getParentFile();
                                FolderFile folderFile = new FolderFile();
                                if (parentFile != null) {
                                    folderFile.setmName(parentFile.getName());
                                    folderFile.setmPath(parentFile.getAbsolutePath());
                                } else {
                                    folderFile.setmName("Image");
                                    folderFile.setmPath("/nullFold/");
                                }
                                folderFile.setmCoverImageFile(imageFile);
                                // Matching uses FolderFile.equals. A new folder keeps this image
                                // as its cover, and since rows come newest first the cover is the
                                // folder's newest image; for a known folder the new object is
                                // dropped and only the image is added.
                                if (!folders.contains(folderFile)) {
                                    List<ImageFile> imageFileList = new ArrayList<>();
                                    imageFileList.add(imageFile);
                                    folderFile.setmImageFileList(imageFileList);
                                    folders.add(folderFile);
                                } else {
                                    FolderFile f = folders.get(folders.indexOf(folderFile));
                                    f.getmImageFileList().add(imageFile);
                                }
                            }
                        }
                    } while (cursor.moveToNext());

                    adapter.setImageList(images);
                    if (null != selectedPaths && selectedPaths.size() > 0) {
                        adapter.setSelectedPaths(selectedPaths);
                    }
                    if (null != folders && !folders.isEmpty()) {
                        // The all-images entry gets the first folder's cover and the raw cursor
                        // count, which includes any skipped rows.
                        folderAdapter.setData(folders, folders.get(0).getmCoverImageFile(), count);
                    }
                    adapter.notifyDataSetChanged();

                    imagesLoaded = true;
                }
            }
        }
    };

    @Override
    public void onGlobalLayout() {
        // Cell size example: a measured width of 1080 px with a spacing of 8 px gives padding 16
        // and (1080 - 16) / 3 = 354 px per cell. If loader 0 already exists, initLoader reuses it
        // and does not start a new query.
        if (!imagesLoaded) {
            // 初始化图片列表
            int width = gridView.getMeasuredWidth();
            int padding = getResources().getDimensionPixelOffset(R.dimen.image_grid_spacing) * 2;
            width = (width - padding) / 3;
            adapter.setItemSize(width);
            getActivity().getSupportLoaderManager().initLoader(0, new Bundle(), loaderCallbacks);
        }
    }
}
