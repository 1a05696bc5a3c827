/*
 * A settings row with an icon, a name and a network-loaded image. Views are looked up in
 * onFinishInflate, and both setters load the image with the default head drawable as the
 * placeholder.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.livemaster.R;

public class RichSettingImageItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView nameView;
    private NetworkBaseImageView imageView;
    private ImageView arrowView;

    public RichSettingImageItemView(Context context) {
        super(context);
    }

    public RichSettingImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichSettingImageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.view_setting_item_icon);
        nameView = findViewById(R.id.view_setting_item_name);
        imageView = findViewById(R.id.view_setting_item_image);
        arrowView = findViewById(R.id.view_setting_item_arrow);
    }

    /**
     * The icon is shown only for positive ids. The arrow is always hidden here, and hasImage is
     * not read.
     */
    @Deprecated
    public void setItemData(int iconId, String name, String url, boolean hasImage) {
        if (iconId > 0) {
            iconView.setImageResource(iconId);
        }

        iconView.setVisibility(iconId > 0 ? VISIBLE : GONE);

        nameView.setText(name);

        arrowView.setVisibility(GONE);

        imageView.loadImage(url, R.drawable.default_head_img);
    }

    /**
     * Changes only the image; icon, name and arrow stay as the last setItemData call left them.
     */
    public void setImageUrl(String url) {
        imageView.loadImage(url, R.drawable.default_head_img);
    }
}
