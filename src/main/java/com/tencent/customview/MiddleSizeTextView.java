/*
 * A text view that, from each constructor, sets its minimum height, minimum width and text size to
 * the middle size. The pixel values come from dimension resources looked up through
 * LanguageHelper, and the text size is applied in raw pixels. Subclasses can override
 * applyMiddleSizeStyle to change the sizing.
 */
package com.tencent.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.R;

public class MiddleSizeTextView extends AppCompatTextView
{
    public MiddleSizeTextView(Context context)
    {
        super(context);
        applyMiddleSizeStyle();
    }

    public MiddleSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyMiddleSizeStyle();
    }

    public MiddleSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyMiddleSizeStyle();
    }

    protected void applyMiddleSizeStyle() {
        //动态设置控件的最小宽高和高度
        this.setMinHeight(LanguageHelper.getDimensionPixelSize(R.dimen.btn_size_middle_height));
        this.setMinWidth(LanguageHelper.getDimensionPixelSize(R.dimen.btn_size_middle_width));
        // The text size uses COMPLEX_UNIT_PX because the helper returns a value already in pixels;
        // passing it as sp would scale it a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimensionPixelSize(R.dimen.btn_size_middle_text_size));
    }
}
