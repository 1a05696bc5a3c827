/*
 * A grid cell that shows one image thumbnail with a selection overlay and a checkbox. Its child
 * views are looked up in onFinishInflate, which the framework calls only for views inflated from
 * XML, so bind and setItemSize need an instance inflated from a layout that has these ids.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;

import java.util.ArrayList;

public class MultiChosenImageView extends FrameLayout {

    private SquareImageView imageView;
    private View coverView;
    private CheckBox checkBox;

    public MultiChosenImageView(Context context) {
        super(context);
    }

    public MultiChosenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiChosenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = findViewById(R.id.multi_chosen_iv_img);
        coverView = findViewById(R.id.multi_chosen_iv_image_cover);
        checkBox = findViewById(R.id.multi_chosen_cb_status);
    }

    /**
     * Glide loads the path without disk caching, scaled to 200x200 and center-cropped, showing a
     * 20% thumbnail first. Loading is skipped for a null file or a context that is no longer
     * alive, but the selection state below is still set.
     */
    public void bind(ImageFile imageFile, int defaultResourceId, ArrayList<ImageFile> selectedImageFiles) {
        if (imageFile != null && ViewUtils.isContextAlive(getContext())) {
            Glide.with(getContext())
                    .load(ViewUtils.parseUri(imageFile.getmPath()))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(defaultResourceId).override(200, 200).centerCrop()).thumbnail(0.2f).into(imageView);
        }


        // Selection is decided by contains, which uses ImageFile.equals; a null or empty list
        // always shows the cell as unchecked.
        if(selectedImageFiles == null || selectedImageFiles.isEmpty() || !selectedImageFiles.contains(imageFile)){
            coverView.setVisibility(View.GONE);
            checkBox.setChecked(false);
        } else {
            coverView.setVisibility(VISIBLE);
            checkBox.setChecked(true);
        }
    }

    public void setItemSize(int size) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        // Width and height are changed only when the width differs, but setLayoutParams runs
        // either way so a layout request is always made.
        if (layoutParams.width != size) {
            layoutParams.width = size;
            layoutParams.height = size;
        }

        imageView.setLayoutParams(layoutParams);
    }
}
