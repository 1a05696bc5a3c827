/*
 * Reads the function config from the intent extras for the selection cap, adds the grid fragment
 * with the same extras as its arguments, and labels the done button. Of the delegate callbacks,
 * only onSingleVideoChosen stores an item. It then calls finishWithResult, which turns
 * chosenImages into paths, hands them to VideoCoverChooser and closes; the done button runs the
 * same step. The fragment's own returns instead finish this activity through setResult.
 */
package com.tencent.livemaster.business.video.ui.imagechoosen;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;
import com.tencent.ibg.uilibrary.imagechosen.ui.MultiChosenDelegate;
import com.tencent.livemaster.R;

import java.util.ArrayList;

/**
 * Host for the cover picker. It embeds MultiVideoEditorChosenFragment with its own intent extras
 * as arguments and reports the collected items to VideoCoverChooser's host when it finishes.
 */
public class MultiVideoEditorCoverChosenActivity extends AppCompatActivity implements View.OnClickListener, MultiChosenDelegate {

    /**
     * VideoFile items are stored here too, which compiles only because VideoFile is an ImageFile.
     */
    private ArrayList<ImageFile> chosenImages = new ArrayList<>();

    private Button doneButton;

    private int maxSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_chosen_activity_layout);

        Toolbar toolbar = findViewById(R.id.multi_chosen_toolbar);
        toolbar.setNavigationIcon(MultiChosenManager.getInstance().getUIConfig().getToolbarBackIcon());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        doneButton = findViewById(R.id.multi_chosen_btn_done);
        doneButton.setOnClickListener(this);

        // Expects the extras that VideoCoverChooser.open supplies; missing extras or a missing
        // config throw before the fragment is added.
        MultiChosenFunctionConfig config = (MultiChosenFunctionConfig) getIntent().getExtras().getSerializable("EXTRA_FUNCTION_CONFIG");
        maxSize = config.getChosenMaxSize();
        // The fragment reads the same EXTRA_FUNCTION_CONFIG key from these arguments.
        getSupportFragmentManager().beginTransaction().add(R.id.multi_chosen_frame_container,
                Fragment.instantiate(this, MultiVideoEditorChosenFragment.class.getName(), getIntent().getExtras())).commit();

        doneButton.setText(getString(MultiChosenManager.getInstance().getUIConfig().getChosenFinishWording()));
    }

    public void onTakePhotoChosen(String path) {

    }

    @Override
    public void onSingleImageChosen(ImageFile file) {

    }

    @Override
    public void onSingleVideoChosen(VideoFile file) {
        chosenImages.add(file);
        finishWithResult();
    }

    @Override
    public void onImageChosen(ImageFile file) {

    }

    @Override
    public void onImageUnChosen(ImageFile file) {

    }

    @Override
    public void onCropImageSuccess(String path) {

    }

    /**
     * Paths keep the order in which items were added. VideoCoverChooser holds its host weakly, so
     * nothing is delivered if that host is gone, but the activity still finishes.
     */
    private void finishWithResult() {
        ArrayList<String> chosenPaths = new ArrayList<>();
        for (ImageFile file : chosenImages) {
            chosenPaths.add(file.getmPath());
        }
        VideoCoverChooser.getInstance().notifyChosenFinish(chosenPaths);
        finish();
    }

    /**
     * Frees Glide's in-memory image cache before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        // Glide clear.
        Glide.get((Context) this).clearMemory();
        // Only a request; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Runs the same reporting step as a chosen video, with whatever chosenImages holds at that
        // moment.
        if (view.getId() == R.id.multi_chosen_btn_done) {
            finishWithResult();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation finishes without notifying VideoCoverChooser's host.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
