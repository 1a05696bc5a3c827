package com.tencent.livemaster.business.video.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.video.ui.ucrop.CropFragment;
import com.tencent.livemaster.business.video.ui.ucrop.CropOutputParser;
import com.tencent.livemaster.business.video.ui.ucrop.CropRequest;

/**
 * Screen frame of the replay editor: the square crop area with its overlay, and the done button
 * that crops the current cover and hands the file to onCropSuccess. A CropRequest that started
 * this screen is shown at once.
 */
public abstract class BaseVideoEditorActivity extends BaseAppActivity implements CropFragment.Host {
    protected ImageView cropView;
    protected View overlayView;
    /**
     * Set by the subclass when the title or the cover was changed.
     */
    protected boolean titleChanged;
    private View doneButton;
    private View cropFrame;
    private CropFragment currentCropFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        Bundle extras = getIntent().getExtras();
        setupToolbar(extras != null && extras.containsKey(CropRequest.CropOptions.EXTRA_TOOLBAR_TITLE)
                ? extras.getString(CropRequest.CropOptions.EXTRA_TOOLBAR_TITLE)
                : LanguageHelper.getString(R.string.ID_REPLAYEDIT_TITLE));
        cropFrame = findViewById(R.id.ucrop_frame);
        cropView = findViewById(R.id.ucrop_image);
        overlayView = findViewById(R.id.ucrop_overlay);
        doneButton = findViewById(R.id.video_editor_done_btn);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitCrop();
            }
        });
        if (extras != null && extras.containsKey(CropRequest.EXTRA_INPUT_URI)) {
            CropFragment fragment = CropFragment.newInstance(extras);
            attachCropFragment(fragment);
            setCurrentCropFragment(fragment);
            showCropFragment();
        }
    }

    @Override
    public ImageView getCropImageView() {
        return cropView;
    }

    /**
     * Turns the done button on or off while a commit is in flight.
     */
    protected void canEditor(boolean enabled) {
        if (doneButton != null) {
            doneButton.setEnabled(enabled);
        }
    }

    protected void attachCropFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ucrop_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The crop that the done button commits.
     */
    protected void setCurrentCropFragment(Fragment fragment) {
        if (fragment instanceof CropFragment) {
            currentCropFragment = (CropFragment) fragment;
        }
    }

    protected void showCropFragment() {
        cropFrame.setVisibility(View.VISIBLE);
    }

    /**
     * The cropped cover is written; path is the file.
     */
    public abstract void onCropSuccess(String path);

    private void commitCrop() {
        if (currentCropFragment == null) {
            finish();
            return;
        }
        canEditor(false);
        String path = currentCropFragment.crop(this);
        if (path == null) {
            canEditor(true);
            showToast(LanguageHelper.getString(R.string.ID_REPLAYEDIT_LOAD_IMAGE_FAILED_TIPS));
            return;
        }
        setResult(RESULT_OK, CropOutputParser.buildResult(currentCropFragment.getOutputUri()));
        onCropSuccess(path);
    }
}
