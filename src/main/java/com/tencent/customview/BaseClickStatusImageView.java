/*
 * Halves the view's opacity while the framework marks it pressed, and restores full opacity on
 * release.
 */
package com.tencent.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button that dims while it is pressed.
 */
public class BaseClickStatusImageView extends ImageView {
    private static final float PRESSED_ALPHA = 0.5f;

    public BaseClickStatusImageView(Context context) {
        super(context);
    }

    public BaseClickStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Release always sets alpha back to 1, overwriting any alpha set on this view elsewhere.
        setAlpha(pressed ? PRESSED_ALPHA : 1f);
    }
}
