package com.tencent.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The app's base image view: corners, oval shape and border come from RoundedImageView.
 */
public class BaseRoundImageView extends RoundedImageView {

    public BaseRoundImageView(Context context) {
        super(context);
    }

    public BaseRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
