/*
 * Grid cell for one video. bind shows a placeholder, loads a 200×200 center-cropped thumbnail with
 * Glide, prints the duration as m:ss, and dims the cell when the duration falls outside the
 * allowed range. Child views are looked up in onFinishInflate, so bind and setItemSize work only
 * on an instance inflated from a layout that holds those ids.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;

import java.io.File;
import java.util.ArrayList;

public class MultiChosenVideoView extends FrameLayout {

    private SquareImageView thumbView;

    private View coverMaskView;

    private CheckBox checkBox;

    private TextView durationText;

    private ImageView coverImage;

    private ImageView videoFlagButton;

    /**
     * Allowed range in seconds. These defaults are replaced by the config limits only when the
     * context is a MultiChosenActivity, and they keep the value from the last bind.
     */
    private int minDuration = 5;

    private int maxDuration = 300;

    private Context context;

    public MultiChosenVideoView(Context context) {
        super(context);
        this.context = context;
    }

    public MultiChosenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MultiChosenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        thumbView = findViewById(R.id.multi_chosen_iv_img);
        coverMaskView = findViewById(R.id.multi_chosen_iv_image_cover);
        checkBox = findViewById(R.id.multi_chosen_cb_status);
        durationText = findViewById(R.id.multi_chosen_video_duration);
        coverImage = findViewById(R.id.multi_chosen_video_cover);
        videoFlagButton = findViewById(R.id.ic_video_flag_btn);

    }

    /**
     * A null video returns at once, leaving the cell as it was last bound.
     */
    public void bind(final VideoFile videoFile, int defaultIcon, ArrayList<VideoFile> chosenVideos) {
        if (videoFile == null) {
            return;
        }
        // The placeholder is decoded synchronously on every bind, so a recycled cell does not keep
        // showing the previous thumbnail while Glide loads.
        thumbView.setImageBitmap(BitmapFactory.decodeResource(getResources(), defaultIcon));
        // When the context is not alive, only the placeholder is shown.
        if (ViewUtils.isContextAlive(getContext())) {
                // An empty or missing thumbnail path makes Glide load the video file itself;
                // thumbnail(0.2f) first shows a 20%-size preview.
                if (StringUtil.isEmpty(videoFile.getmVideoImagePath()) || !new File(videoFile.getmVideoImagePath()).exists()) {
                    Glide.with(getContext()).load(ViewUtils.parseUri(videoFile.getmPath())).apply(
                            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(defaultIcon)
                                    .override(200, 200)
                                    .centerCrop())
                            .thumbnail(0.2f).into(thumbView);
                } else {
                    Glide.with(getContext()).load(ViewUtils.parseUri(videoFile.getmVideoImagePath())).apply(
                            new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(defaultIcon)
                                    .override(200, 200)
                                    .centerCrop())
                            .thumbnail(0.2f).into(thumbView);
                }
        }
        coverMaskView.setVisibility(GONE);
        checkBox.setVisibility(GONE);
        // The check box is hidden and cleared on every bind; this method does not show selection
        // state.
        checkBox.setChecked(false);
        // 125000 ms gives 2:05; minutes are not capped, so 3725000 ms gives 62:05.
        long minute = videoFile.getmDuration() / 1000 / 60;
        long second = videoFile.getmDuration() / 1000 % 60;

        durationText.setText(String.format("%d:%02d", minute, second));

        if (context instanceof MultiChosenActivity){
            minDuration = ((MultiChosenActivity) context).getMultiChosenFunctionConfig().getVideoMinTime();
        }
        if (context instanceof MultiChosenActivity){
            maxDuration = ((MultiChosenActivity) context).getMultiChosenFunctionConfig().getVideoMaxTime();
        }
        coverImage.setVisibility(GONE);

        // dim videos whose length is outside the allowed range
        if (videoFile.getmDuration() / 1000.0 < minDuration || videoFile.getmDuration() / 1000.0 > maxDuration){
            // Durations are compared in seconds as doubles: 4500 ms is 4.5 < 5 and is dimmed,
            // while exactly 300000 ms is not > 300, so both bounds are allowed.
            thumbView.setAlpha(0.2f);
            coverMaskView.setAlpha(0.2f);
            durationText.setAlpha(0.2f);
            videoFlagButton.setAlpha(0.2f);
        }else {
            thumbView.setAlpha(1.0f);
            coverMaskView.setAlpha(1.0f);
            durationText.setAlpha(1.0f);
            videoFlagButton.setAlpha(1.0f);
        }


    }

    /**
     * Applies a square size to the thumbnail. The params are set again even when unchanged, which
     * requests a new layout pass.
     */
    public void setItemSize(int size) {
        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();

        if (layoutParams.width != size) {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        thumbView.setLayoutParams(layoutParams);
    }
}
