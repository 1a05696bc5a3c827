/*
 * Renders one row of the album list: a cover thumbnail loaded by Glide, the folder name, an item
 * count, and marks for the chosen state and video folders. onFinishInflate looks up the child
 * views, so the view must come from a layout holding those ids and be inflated before either bind
 * method runs. bindFolder reads everything from a FolderFile, while bindFolderInfo takes the same
 * values as separate arguments.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.customview.ViewUtils;
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.model.FolderFile;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;

/**
 * 选择相册的时候每一项的View
 */
public class MultiChosenFolderView extends RelativeLayout{

    @SuppressWarnings("unused")
    public MultiChosenFolderView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public MultiChosenFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public MultiChosenFolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView statusIcon;
    private NetworkBaseImageView coverImage;
    private TextView nameText;
    private TextView sizeText;
    private ImageView videoIcon;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        statusIcon = findViewById(R.id.multi_chosen_cb_status);
        coverImage = (NetworkBaseImageView) findViewById (R.id.multi_chosen_iv_folder_cover);
        coverImage.setUseThumb(true);
        coverImage.setThumbSize(100, 100);
        nameText = findViewById(R.id.multi_chosen_tv_folder_name);
        sizeText = findViewById(R.id.multi_chosen_tv_folder_size);
        videoIcon = findViewById(R.id.multi_chosen_iv_folder_video_icon);
    }

    public void bindFolder(FolderFile folderFile, boolean chosen) {
        // A null folder leaves every child view unchanged.
        if (folderFile != null) {
            // When this check fails, no load starts and the cover keeps whatever it showed before;
            // the text fields below are still updated.
            if (ViewUtils.isContextAlive(getContext())) {
                // The cover is decoded at 200x200 and centre-cropped, with a request at 0.2 of
                // that size shown first; the folder's cover image must be non-null because its
                // path is read directly.
                Glide.with(getContext())
                        .load(ViewUtils.parseUri(folderFile.getmCoverImageFile().getmPath()))
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(MultiChosenManager.getInstance().getUIConfig().getDefaultPhotoIcon())
                                .override(200, 200).centerCrop())
                        .thumbnail(0.2f).into(coverImage);
            }
            statusIcon.setVisibility(chosen ? VISIBLE : GONE);
            nameText.setText(folderFile.getmName());

            if (folderFile.mType == FolderFile.FolderType.IMAGE) {
                videoIcon.setVisibility(GONE);
                // Image folders show the count through the configured format string, e.g. 12
                // images fill its placeholder with 12; a null list counts as 0.
                int size = folderFile.getmImageFileList() == null ? 0 : folderFile.getmImageFileList().size();
                sizeText.setText(String.format(getContext().getString(MultiChosenManager.getInstance().getUIConfig().getPhotoFormatWording()), size));
            } else {
                videoIcon.setVisibility(VISIBLE);
                int size = folderFile.getVideoFileList() == null ? 0 : folderFile.getVideoFileList().size();
                // Video folders show only the bare number next to the video icon.
                sizeText.setText(String.valueOf(size));
            }
        }

    }

    public void bindFolderInfo(String title, String path, int count, boolean chosen, FolderFile.FolderType type) {
        if (ViewUtils.isContextAlive(getContext())) {
            // Unlike bindFolder, this request turns Glide's disk cache off, so the cover is
            // neither read from nor written to it.
            Glide.with(getContext()).load(ViewUtils.parseUri(path))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(MultiChosenManager.getInstance().getUIConfig().getDefaultPhotoIcon())
                            .override(200, 200).centerCrop())
                    .thumbnail(0.2f).into(coverImage);
        }

        videoIcon.setVisibility(type == FolderFile.FolderType.VIDEO ? VISIBLE : GONE);
        statusIcon.setVisibility(chosen ? VISIBLE : GONE);
        nameText.setText(title);
        // Every type other than IMAGE, VIDEO included, falls to the bare-number branch, matching
        // bindFolder's split.
        if (type == FolderFile.FolderType.IMAGE) {
            sizeText.setText(String.format(getContext().getString(MultiChosenManager.getInstance().getUIConfig().getPhotoFormatWording()), count));
        } else {
            sizeText.setText(String.valueOf(count));
        }


    }
}
