/*
 * Hosts the picker screen: onCreate reads a function config and a select type from the intent
 * extras and adds either the image fragment or the video fragment, passing the same extras on. The
 * fragment reports picks through the MultiChosenDelegate callbacks. Multi-select calls add or
 * remove paths in chosenPaths and refresh the done button, while single picks, crops, captured
 * photos and the done button hand the result to MultiChosenManager and finish. Videos go out
 * through notifyFileFinish, image paths through notifyChosenFinish.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;

import java.util.ArrayList;

/**
 * 展示所有图片的Activity，根据选择类型动态添加图片页或视频页
 */
public class MultiChosenActivity extends AppCompatActivity implements View.OnClickListener, MultiChosenDelegate {
    MultiChosenFunctionConfig functionConfig;
    private int maxSize ;

    /**
     * Paths of the currently picked images in pick order; this is the list passed to
     * notifyChosenFinish.
     */
    private ArrayList<String> chosenPaths = new ArrayList<>();
    private ArrayList<ImageFile> chosenVideos = new ArrayList<>();


    private Button doneButton;

    public MultiChosenFunctionConfig getMultiChosenFunctionConfig() {
        return functionConfig;
    }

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

        // The extras must carry the config under this key; maxSize only feeds the done button's
        // count label.
        functionConfig = (MultiChosenFunctionConfig) getIntent().getExtras().getSerializable("EXTRA_FUNCTION_CONFIG");
        maxSize = functionConfig.getChosenMaxSize();

        // 选择类型：0 为图片，1 为视频
        int selectType = getIntent().getExtras().getInt("EXTRA_SELECT_TYPE", 0);

        // A type other than 0 or 1 adds no fragment and leaves the done button at its layout
        // visibility. In video mode the button is hidden because onSingleVideoChosen finishes on
        // its own.
        if (selectType == 0) {
            getSupportFragmentManager().beginTransaction().add(R.id.multi_chosen_frame_container,
                    Fragment.instantiate(this, MultiChosenFragment.class.getName(), getIntent().getExtras())).commit();
            doneButton.setVisibility(functionConfig.isMultiSelectEnable() ? View.VISIBLE : View.GONE);
        } else if (selectType == 1) {
            getSupportFragmentManager().beginTransaction().add(R.id.multi_chosen_frame_container,
                    Fragment.instantiate(this, MultiChosenVideoFragment.class.getName(), getIntent().getExtras())).commit();
            doneButton.setVisibility(View.GONE);
        }

        doneButton.setText(getString(MultiChosenManager.getInstance().getUIConfig().getChosenFinishWording()));
    }

    public void onTakePhotoChosen(String path) {
        // The photo is appended without clearing, so paths already picked in multi-select are
        // delivered along with it.
        chosenPaths.add(path);
        finishWithResult();
    }

    @Override
    public void onSingleImageChosen(ImageFile imageFile) {
        // Clearing first makes the result hold exactly this one path even if earlier picks were
        // recorded; onCropImageSuccess does the same with the cropped output.
        chosenPaths.clear();
        chosenPaths.add(imageFile.getmPath());
        finishWithResult();
    }

    @Override
    public void onSingleVideoChosen(VideoFile videoFile) {
        chosenVideos.clear();
        chosenVideos.add(videoFile);
        MultiChosenManager.getInstance().notifyFileFinish(chosenVideos);
        this.finish();
    }

    @Override
    public void onImageChosen(ImageFile imageFile) {
        chosenPaths.add(imageFile.getmPath());
        resetRightButton();
    }

    @Override
    public void onImageUnChosen(ImageFile imageFile) {
        // Removal is by path string through equals, so only the first matching entry is dropped.
        chosenPaths.remove(imageFile.getmPath());
        resetRightButton();
    }

    @Override
    public void onCropImageSuccess(String outUrl) {
        chosenPaths.clear();
        chosenPaths.add(outUrl);
        finishWithResult();
    }

    private void finishWithResult() {
        MultiChosenManager.getInstance().notifyChosenFinish(chosenPaths);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Frees Glide's in-memory image cache when the picker closes and requests a garbage
        // collection before the normal teardown.
        Glide.get(this).clearMemory();
        System.gc();
        super.onDestroy();
    }

    public void resetRightButton() {
        // The label is only rewritten while something is picked; e.g. with 3 picked and a max of 9
        // it reads the finish wording followed by (3/9). When the list empties, the button is
        // disabled and keeps its previous text.
        doneButton.setEnabled(!chosenPaths.isEmpty());
        if (!chosenPaths.isEmpty()) {
            doneButton.setText(String.format("%s(%d/%d)", getString(MultiChosenManager.getInstance().getUIConfig().getChosenFinishWording()),
                    chosenPaths.size(), maxSize));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.multi_chosen_btn_done) {
            finishWithResult();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result ;
        switch (item.getItemId()) {
            // The toolbar up arrow closes the picker without sending any result to the manager.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
