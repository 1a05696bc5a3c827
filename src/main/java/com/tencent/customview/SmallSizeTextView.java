/*
 * A text view that, from each constructor, sets its minimum height, minimum width and text size to
 * the small size. The pixel values come from dimension resources looked up through LanguageHelper,
 * and the text size is applied in raw pixels. Subclasses can override applySmallSizeStyle.
 */
package com.tencent.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.R;

public class SmallSizeTextView extends AppCompatTextView
{
    public SmallSizeTextView(Context context)
    {
        super(context);
        applySmallSizeStyle();
    }

    public SmallSizeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applySmallSizeStyle();
    }

    public SmallSizeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applySmallSizeStyle();
    }

    protected void applySmallSizeStyle() {
        //动态设置控件的最小宽高和高度
        this.setMinHeight(LanguageHelper.getDimensionPixelSize(R.dimen.btn_size_small_height));
        this.setMinWidth(LanguageHelper.getDimensionPixelSize(R.dimen.btn_size_small_width));
        // The text is sized in pixels because the helper already returns a pixel size, so no
        // further scaling is applied.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimensionPixelSize(R.dimen.btn_size_small_text_size));

    }
}
