/*
 * A button built only in code: a vertical LinearLayout holding an ImageView above a centred
 * TextView. The three setters only store the icon, label and shade colour, and nothing is shown
 * until init applies them. init must therefore follow the setters, and changing a value later
 * needs another init. select and unselect switch both the selected state and the icon's colour
 * filter.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An effect button of the edit screen: an icon over its name. When selected the icon is tinted
 * with the shade colour.
 */
public class EffectBtn extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private int imgResId;
    private String effectString;
    /**
     * Zero means no shade, so select then only marks the button selected.
     */
    private int shadeColorResId;

    public EffectBtn(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setEffectString(String effectString) {
        this.effectString = effectString;
    }

    public void setShadeColorResId(int shadeColorResId) {
        this.shadeColorResId = shadeColorResId;
    }

    /** Shows the icon and name that were set. */
    public void init() {
        imageView.setImageResource(imgResId);
        textView.setText(effectString);
        // Each init starts in the unselected look, which clears any tint left from an earlier
        // select.
        unselect();
    }

    public void select() {
        setSelected(true);
        if (shadeColorResId != 0) {
            // The colour resource is resolved to a colour value and set as the icon's filter.
            imageView.setColorFilter(getResources().getColor(shadeColorResId));
        }
    }

    public void unselect() {
        setSelected(false);
        // The filter is cleared even when no shade colour was ever set.
        imageView.clearColorFilter();
    }
}
