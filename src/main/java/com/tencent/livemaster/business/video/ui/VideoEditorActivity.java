/*
 * Screen for editing a replay video's title and cover, built on BaseVideoEditorActivity, which
 * supplies the crop views, crop fragment calls and the titleChanged flag. On create it reads
 * videoId from the intent and asks the editor service for the cover list, whose result fills the
 * horizontal cover strip and the title box. A new cover comes from tapping a server cover, which
 * Glide downloads in the background, or from the camera or gallery after a permission check. Both
 * paths end in a square crop. A successful crop commits the cover, then the returned URL is
 * uploaded with the trimmed title; on success a VideoOperationResult is posted on the EventBus and
 * the screen closes.
 */
package com.tencent.livemaster.business.video.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.MultiChosenCallback;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.system.AlertDialogs;
import com.tencent.livemaster.business.live.system.AppSettings;
import com.tencent.livemaster.business.room.ui.widget.MaxLengthInputFilter;
import com.tencent.livemaster.business.video.remote.CoverListCallback;
import com.tencent.livemaster.business.video.remote.CoverModifyCallback;
import com.tencent.livemaster.business.video.remote.VideoOperationResult;
import com.tencent.livemaster.business.video.remote.VideoUploadCallback;
import com.tencent.livemaster.business.video.model.VideoCover;
import com.tencent.livemaster.business.video.model.VideoCoverList;
import com.tencent.livemaster.business.video.ui.imagechoosen.VideoCoverChooser;
import com.tencent.livemaster.business.video.ui.ucrop.CropRequest;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements every async callback itself, so this one instance receives chooser, cover list, cover
 * modify, upload and cover click results.
 */
public class VideoEditorActivity extends BaseVideoEditorActivity implements View.OnClickListener, MultiChosenCallback, CoverListCallback, CoverModifyCallback,
        VideoUploadCallback, VideoCoverItemClickListener {

    private static String TAG = "VideoEditorActivity";

    //标题编辑
    private EditText titleEditText; //输入框
    private View titleButton; //编辑入口

    //视频封面
    private RecyclerView coverRecyclerView;
    private RelativeLayout coverLayout;
    private CoverListAdapter coverAdapter;
    /**
     * Shared by reference with coverAdapter. onGetVideoCoverListSuccess refills it in place, and
     * onItemClick flips the selected flags on its items.
     */
    private List<VideoCover> coverList = new ArrayList<>();

    /**
     * Set from the intent in fetchVideoCoverList, 0 when the extra is absent. It is reused for the
     * cover commit and the info upload.
     */
    private int videoId;
    private FrameLayout cropFrame;
    /**
     * True between showInput and hiddenInput; it guards against a second keyboard toggle.
     */
    private boolean inputShown = false;
    /**
     * Title as it stood right after the cover list loaded; titleWatcher compares edits against it.
     */
    private String originalTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        coverRecyclerView = findViewById(R.id.cover_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        titleEditText = findViewById(R.id.video_editor_title_text);
        titleEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(40)});
        titleEditText.setSelection(titleEditText.getText().length());
        // The cursor stays hidden until showInput runs or a touch lands on the title box or edit
        // button.
        titleEditText.setCursorVisible(false);
        // Consumes every Enter key event so the title cannot get a line break from the keyboard;
        // pasted breaks are removed in getVideoTitle.
        titleEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });

        titleButton = findViewById(R.id.video_editor_title_btn);
        titleButton.setOnClickListener(this);

        coverLayout = findViewById(R.id.video_editor_cover);
        coverLayout.setOnClickListener(this);

        coverRecyclerView.setLayoutManager(linearLayoutManager);
        coverAdapter = new CoverListAdapter(this, coverList);
        coverRecyclerView.setAdapter(coverAdapter);

        int col_spacing = getResources().getDimensionPixelSize(R.dimen.dimen_home_list_padding);
        // Adds the list padding to the left of every cover except the first.
        coverRecyclerView.addItemDecoration(new HorizontalSpacingDecoration(col_spacing));

        coverAdapter.setListener(this);
        // Sizes the crop area before any crop fragment is shown.
        setupCropFrame();

        // Runs last, after the adapter and listener exist, because the success callback fills
        // coverList and notifies coverAdapter.
        fetchVideoCoverList();
    }

    /**
     * 获取当前视频标题，要过滤掉换行符
     * @return 当前视频的标题
     */
    protected String getVideoTitle() {
        String title = titleEditText.getText().toString();
        if (title != null) {
            // trim runs before line breaks are removed, so inner spaces stay. For example, two
            // spaces, a, a line break, b and a trailing space become ab.
            title = title.trim().replaceAll("\r|\n", "");
        } else {
            title = "";
        }
        return title;
    }

    private void fetchVideoCoverList() {
        videoId = getIntent().getIntExtra("videoId", 0);
        // Tagged with this activity so that cancelByTag in onDestroy uses the same tag; this
        // activity is the CoverListCallback.
        ServiceLocator.getVideoReplayEditorService().getVideoCoverList(RequestTag.fromObject(this), videoId, 8, this);
    }

    private void setupCropFrame() {
        cropView.setPadding(0, 0, 0, 0);
        overlayView.setPadding(0, 0, 0, 0);
        // Both sides are set to the screen width, which makes the crop frame square to match the
        // 1:1 crop ratio used below.
        int screen_width = DeviceInfo.getScreenWidth(this);
        cropFrame = findViewById(R.id.ucrop_frame);
        ViewGroup.LayoutParams params = cropFrame.getLayoutParams();
        params.width = screen_width;
        params.height = screen_width;
        cropFrame.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_editor_title_btn:
            case R.id.video_editor_title_text:
                // showInput toggles the soft keyboard, so calling it again while shown would close
                // it; the inputShown check prevents that.
                if (!inputShown) {
                    showInput();
                }
                break;
            case R.id.video_editor_cover:
                // Item 0 is take photo and any other position is select from album. Each goes
                // through VideoEditorPermissions, which calls proceedWithCamera or
                // proceedWithGallery once allowed.
                CustomActionSheet.newInstance(LanguageHelper.getString(R.string.ID_EDITPROFILE_TAKEPHOTO),
                                            LanguageHelper.getString(R.string.ID_EDITPROFILE_SELECTFROMALBUM))
                .setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            VideoEditorPermissions.requestCameraPermission(VideoEditorActivity.this);
                        } else {
                            VideoEditorPermissions.requestGalleryPermission(VideoEditorActivity.this);
                        }
                    }
                })
                .showDialog(getSupportFragmentManager());
                break;
        }

    }

    public void jumpCamera() {
        // Code 1 turns the chooser's camera on.
        launchImageChooser(1);
    }

    public void jumpGrally() {
        // Code 0 leaves the camera off, so only the album is offered.
        launchImageChooser(0);
    }

    private void launchImageChooser(int code) {

        // Single pick with a fixed 1:1 crop to 600 by 600 JPEG. Only code 1 enables the camera.
        MultiChosenFunctionConfig config = new MultiChosenFunctionConfig.FunctionConfigBuilder()
                .setCameraEnable(code == 1)//设置相机开关
                .setMultiSelectEnable(false)//设置多选开关
                .setCropEnable(true)//设置剪切开关
                .setCropRatioFixed(true)//开启剪切比例固定
                .setCropAspectX(1)//设置剪切比例
                .setCropAspectY(1)
                .setCropOutHeight(600)
                .setCropOutWidth(600)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)//格式设置
                .build();

        // Request code 1000 is the value onChosenFinish and onActivityResult check; this activity
        // is passed as the chooser callback.
        VideoCoverChooser.getInstance().open(this, 1000, config, this);
    }

    @Override
    public void onChosenFinish(int requestCode, ArrayList<String> imageList) {
        if (requestCode == 1000) {
            // Shows the loading dialog only for a non-empty pick; the crop itself starts from
            // onActivityResult.
            if (!imageList.isEmpty()) {
                showLoadingDialog();
            }
        }
    }

    @Override
    public void onChosenFileFinish(int requestCode, ArrayList<ImageFile> imageFiles) {

    }

    @Override
    public void onChosenFailed(int requestCode, String errorMsg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 1000 is handled. It reads the picked image path from
        // the path extra, marks the edit as changed, and starts the crop.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                titleChanged = true;
                String uriPath = data.getStringExtra("path");
                cropImage(uriPath);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Leaves exactly one cover selected: the tapped one is set, every other is cleared, and
        // the whole strip is redrawn.
        final VideoCover selectedItem = coverList.get(position);
        for (int i = 0; i < coverList.size(); i++) {
            VideoCover item = coverList.get(i);
            if (i == position) {
             item.setSelected(true);
            } else {
             item.setSelected(false);
            }
        }
        titleChanged = true;

        coverAdapter.notifyDataSetChanged();
        // A one-element array lets the background Runnable write the path that the UI Runnable
        // later reads.
        final String[] filePath = {""};

        TaskExecutor.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {

                // get blocks until Glide has the file, so this must stay off the UI thread; 500 by
                // 500 is the requested size.
                FutureTarget<File> futureTarget = Glide.with(VideoEditorActivity.this)
                        .load(selectedItem.getCoverUrl()).downloadOnly(500, 500);

                File file = null;
                try {
                    file = futureTarget.get();
                    filePath[0] = file.getAbsolutePath();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastBuilder.errorRes(R.string.ID_REPLAYEDIT_LOAD_IMAGE_FAILED_TIPS).show();
                    return;
                }

                // Crop fragment work is posted back to the UI thread.
                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshCropView(filePath[0]);
                    }
                });
            }
        });
    }

    /**
     * Starts a 1:1 crop of a downloaded server cover into a new JPEG in the cache dir, with
     * results capped at 1024 by 1024, then attaches and shows the crop fragment.
     */
    public void refreshCropView(String filePath) {
        MultiChosenFunctionConfig config = new MultiChosenFunctionConfig.FunctionConfigBuilder()
                .setCameraEnable(false)//设置相机开关
                .setMultiSelectEnable(false)//设置多选开关
                .setCropEnable(true)//设置剪切开关
                .setCropRatioFixed(true)//开启剪切比例固定
                .setCropAspectX(1)//设置剪切比例
                .setCropAspectY(1)
                .setCropOutHeight(800)
                .setCropOutWidth(800)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)//格式设置
                .build();

        File originalFile = new File(filePath);
        // The millisecond timestamp gives each crop output its own file name in the cache dir.
        String fileName = String.format("cropped_%d.jpg", System.currentTimeMillis());
        Uri destination_uri = Uri.fromFile(new File(getCacheDir(), fileName));
        CropRequest req = CropRequest.of(Uri.fromFile(originalFile), destination_uri);
        CropRequest.CropOptions options = new CropRequest.CropOptions();
        // The config above always sets JPEG, so this branch is taken and the else is only a
        // default.
        if (config.getmCompressFormat() != null) {
            options.setCompressionFormat(config.getmCompressFormat());
        } else {
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG); //默认jpg
        }
        options.setDeleteSource(true);
        options.setMaxBitmapSize(1024);
        options.setToolbarTitle(LanguageHelper.getString(R.string.ID_REPLAYEDIT_TITLE)); //剪切标题
        int colorPrimary = ContextCompat.getColor(this, R.color.multi_chosen_color_bottom_view);
        options.setToolbarColor(colorPrimary);
        options.setAllowedGestures(1, 0, 3);
        // A fixed ratio is always set here, so the aspect becomes 1:1 from the config and
        // free-style crop is off.
        if (config.isCropRatioFixed()) {
            int outX = config.getCropAspectX();
            int outY = config.getCropAspectY();
            options.setAspectRatio(outX, outY);
            options.setFreeStyleCropEnabled(false);
        } else {
            options.setFreeStyleCropEnabled(true);
        }
        req.withMaxResultSize(1024, 1024);
        req.withOptions(options);
        attachCropFragment(req.build(this));
        setCurrentCropFragment(req.build(this));
        showCropFragment();
    }

    /**
     * Same crop setup as refreshCropView, but for a picked or captured image. The output name
     * keeps the source file name, and no toolbar color is set.
     */
    private void cropImage(String filePath) {

        MultiChosenFunctionConfig config = new MultiChosenFunctionConfig.FunctionConfigBuilder()
                .setCameraEnable(false)//设置相机开关
                .setMultiSelectEnable(false)//设置多选开关
                .setCropEnable(true)//设置剪切开关
                .setCropRatioFixed(true)//开启剪切比例固定
                .setCropAspectX(1)//设置剪切比例
                .setCropAspectY(1)
                .setCropOutHeight(800)
                .setCropOutWidth(800)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)//格式设置
                .build();

        File originalFile = new File(filePath);
        // The source name follows the timestamp; for example, photo.png becomes cropped_ plus the
        // millis plus _photo.png. The compression format still comes from the config.
        String fileName = String.format("cropped_%d_%s", System.currentTimeMillis(), originalFile.getName());
        Uri destination_uri = Uri.fromFile(new File(getCacheDir(), fileName));
        CropRequest req = CropRequest.of(Uri.fromFile(originalFile), destination_uri);
        CropRequest.CropOptions options = new CropRequest.CropOptions();
        if (config.getmCompressFormat() != null) {
            options.setCompressionFormat(config.getmCompressFormat());
        } else {
            // The .png suffix decides the format only when the config gives none.
            options.setCompressionFormat(originalFile.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        }
        options.setDeleteSource(true);
        options.setMaxBitmapSize(1024);
        options.setToolbarTitle(LanguageHelper.getString(R.string.ID_REPLAYEDIT_TITLE)); //剪切标题
        options.setAllowedGestures(1, 0, 3);
        if (config.isCropRatioFixed()) {
            int outX = config.getCropAspectX();
            int outY = config.getCropAspectY();
            options.setAspectRatio(outX, outY);
            options.setFreeStyleCropEnabled(false);
        } else {
            options.setFreeStyleCropEnabled(true);
        }

        req.withMaxResultSize(1024, 1024);
        req.withOptions(options);
        attachCropFragment(req.build(this));
        setCurrentCropFragment(req.build(this));
        showCropFragment();
    }

    @Override
    public void onCropSuccess(String outputFile) {
        // Sends the crop output for this videoId, with this activity as the CoverModifyCallback
        // whose onModifyCoverSuccess continues the save.
        ServiceLocator.getVideoReplayEditorService().commitReplayCover(videoId, outputFile, this);
    }

    @Override
    public void onGetVideoCoverListSuccess(VideoCoverList coverListResult) {

        // A null result is ignored. Otherwise coverList is replaced in place, because the adapter
        // holds this same list.
        if (coverListResult != null) {
            coverList.clear();
            coverList.addAll(coverListResult.getCovers());
            if (!StringUtil.isEmpty(coverListResult.getTitle())) {
                titleEditText.setText(coverListResult.getTitle());
            }
            // The baseline is taken after the server title is applied, so the loaded title itself
            // never counts as an edit.
            originalTitle = titleEditText.getText().toString();

            // The watcher is added only after setText, so filling in the server title does not
            // fire it.
            titleEditText.addTextChangedListener(titleWatcher);
            coverAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetVideoCoverListFailed() {
        // Re-enables editing and shows a generic failure toast; the cover strip stays as it was.
        canEditor(true);
        ToastBuilder.errorRes(R.string.ID_COMMON_OPERATE_FAILED).show();
    }

    @Override
    public void onModifyCoverSuccess(String coverUrl) {
        // The login uid is cast to int for the upload, which sends the new cover URL and the
        // current trimmed title.
        int anchorId = (int) ServiceLocator.getLoginService().getUid();
        ServiceLocator.getVideoReplayEditorService().uploadReplayVideoInfo(RequestTag.fromObject(this), anchorId, videoId, coverUrl, getVideoTitle(), this);
    }

    @Override
    public void onRequestFailed(int errcode, String errMsg) {
        canEditor(true);
        ToastBuilder.errorRes(R.string.ID_REPLAYEDIT_COMMIT_FAILED_TIPS).show();
    }

    @Override
    public void onRequestTimeOut() {
        ToastBuilder.errorRes(R.string.ID_COMMON_OPERATE_FAILED).show();
    }

    @Override
    public void onUploadReplayVideoInfoSuccess(int videoId, String url, String title) {

        // finish is only scheduled here, so the result event below is posted right away rather
        // than after the screen closes.
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoEditorActivity.this.finish();
            }
        });

        // The event carries videoId in code, the title in message and the cover URL in url.
        VideoOperationResult result = new VideoOperationResult();
        result.code = videoId;
        result.message = title;
        result.url = url;
        EventBus.getInstance().post(result);
    }

    @Override
    public void onUploadReplayVideoInfoFailed() {
        canEditor(true);
        ToastBuilder.errorRes(R.string.ID_COMMON_OPERATE_FAILED).show();
    }


    /**
     * Focuses the title, moves the cursor to the end, shows it, and toggles the soft keyboard.
     */
    public void showInput() {
        inputShown = true;
        titleEditText.requestFocus();
        titleEditText.setSelection(titleEditText.getText().length());
        titleEditText.setCursorVisible(true);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Clears inputShown so the next tap on the title opens the keyboard again.
     */
    public void hiddenInput() {
        inputShown = false;
        titleEditText.setCursorVisible(false);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
    }

    /**
     * On a finger down while a view has focus, a touch outside both the title box and the edit
     * button hides the keyboard, and a touch inside shows the cursor; the event is then dispatched
     * as usual. Other actions go to the window first and fall back to onTouchEvent when unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                float x = ev.getRawX();
                float y = ev.getRawY();

                // Raw screen coordinates are compared with the screen rectangles from
                // calcViewScreenLocation, so both sides use the same frame.
                RectF inputRect = calcViewScreenLocation(titleEditText);
                RectF btnRect = calcViewScreenLocation(titleButton);
                boolean isTouchInputView = inputRect.contains(x, y);
                boolean isTouchBtnView = btnRect.contains(x, y);
                if (!isTouchInputView && !isTouchBtnView) {
                    hiddenInput();
                } else {
                    titleEditText.setCursorVisible(true);
                }
            }

            handled = super.dispatchTouchEvent(ev);
        } else {
            if (!getWindow().superDispatchTouchEvent(ev)) {
                handled = onTouchEvent(ev);
            }
        }

        return handled;
    }

    /**
     * For example, a 100 by 40 view at screen point (20, 300) gives left 20, top 300, right 120
     * and bottom 340.
     */
    public static RectF calcViewScreenLocation(View view) {
        int[] location = new int[2];
        // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by the same tag used in fetchVideoCoverList and in the info upload.
        ServiceLocator.getVideoReplayEditorService().cancelByTag(RequestTag.fromObject(this));
    }

    /**
     * Gives each cover except position 0 a left gap of spacing pixels. With three covers and
     * spacing 16, there are two 16-pixel gaps, before the second and third covers.
     */
    public class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public HorizontalSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildPosition(view);
            if (position != 0) {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Only afterTextChanged acts. Any text that differs from originalTitle sets titleChanged, and
     * editing back to the original does not clear it.
     */
    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (originalTitle != null && !originalTitle.equals(s.toString())) {
                titleChanged = true;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to VideoEditorPermissions, which acts only on request codes 10 and 11.
        VideoEditorPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    void proceedWithCamera() {
        // Called by VideoEditorPermissions once camera permission is held or granted.
        jumpCamera();
    }

    void showCameraRationale(PermissionRequest request) {
        // The request given here lets the dialog either re-ask for the permission or report a
        // denial.
        AlertDialogs.showConfirmDialog(this, LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_RATIONALE), request);
    }

    /**
     * A camera denial closes the whole editor, while a gallery denial is ignored.
     */
    void onCameraPermissionDenied() {
        finish();
    }

    void showCameraPermissionDisabledDialog() {
        // Shown when the camera request is denied and no rationale is wanted. Both buttons finish
        // the activity, and the positive one first calls AppSettings.open.
        new MaterialDialog.Builder(this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_CAMERA_PERMISSION_DISABLE))
                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppSettings.open();
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    void proceedWithGallery() {
        // Called by VideoEditorPermissions once read storage permission is held or granted.
        jumpGrally();
    }

    void showGalleryRationale(PermissionRequest request) {
        AlertDialogs.showConfirmDialog(this, LanguageHelper.getString(R.string.ID_GALLERY_PERMISSION_RATIONALE), request);
    }

    void onGalleryPermissionDenied() {
        //Ignore
    }

    void showGalleryPermissionDisabledDialog() {
        // Gallery version of the disabled dialog; both buttons likewise finish the activity.
        new MaterialDialog.Builder(this)
                .title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                .content(LanguageHelper.getString(R.string.ID_GALLERY_PERMISSION_DISABLE))
                .positiveText(LanguageHelper.getString(R.string.ID_ALERT_SETTING))
                .negativeText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_CANCEL))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        AppSettings.open();
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                })
                .show();
    }
}
