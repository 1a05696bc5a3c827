/*
 * Lets the user pick landscape or portrait on the pre-live screen by tapping one of two layouts,
 * and records the choice as an int that getOrientation returns. Each tap restyles both options,
 * giving the chosen one a checked image and white label and the other an unchecked image and
 * light-gray label. Taps are handled only after bindListeners has been called.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class OrientationSelector implements View.OnClickListener {
    private ImageView landImage;
    private ImageView verticalImage;
    private TextView verticalText;
    private TextView landText;
    private LinearLayout landLayout;
    private LinearLayout verticalLayout;
    private View rootView;
    // 0: landscape, 1: portrait
    private int orientation = 0;

    public OrientationSelector(View root) {
        this.rootView = root;
        this.landImage = root.findViewById(R.id.pre_live_land_img);
        this.verticalImage = root.findViewById(R.id.pre_live_vertical_img);
        this.verticalText = root.findViewById(R.id.pre_live_vertical_tv);
        this.landText = root.findViewById(R.id.pre_live_land_tv);
        this.landLayout = root.findViewById(R.id.pre_live_land_layout);
        this.verticalLayout = root.findViewById(R.id.pre_live_vertical_layout);
    }

    public void bindListeners() {
        landLayout.setOnClickListener(this);
        verticalLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case restyles both options, so exactly one appears checked after any tap; clicks
        // from any other view are ignored.
        switch (v.getId()) {
            case R.id.pre_live_land_layout:
                orientation = 0;
                landImage.setImageResource(R.drawable.pre_live_land_checked);
                landText.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
                verticalImage.setImageResource(R.drawable.pre_live_vertical_unchecked);
                verticalText.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
                break;
            case R.id.pre_live_vertical_layout:
                orientation = 1;
                landImage.setImageResource(R.drawable.pre_live_land_unchecked);
                landText.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
                verticalImage.setImageResource(R.drawable.pre_live_vertical_checked);
                verticalText.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
                break;
        }
    }

    /**
     * Returns 0 or 1 as described on the field.
     */
    public int getOrientation() {
        return orientation;
    }
}
