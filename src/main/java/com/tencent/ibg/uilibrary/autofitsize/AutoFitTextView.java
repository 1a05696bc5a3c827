package com.tencent.ibg.uilibrary.autofitsize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.livemaster.business.widget.AutoFitTextHelper;

/**
 * A TextView whose text shrinks to fit its width, read from the AutoFitTextView attributes.
 */
public class AutoFitTextView extends TextView {
    private AutoFitTextHelper helper;

    public AutoFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        helper = AutoFitTextHelper.create(this, attrs, defStyle);
    }

    /** The size given here is the largest the text fits down from. */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (helper != null) {
            helper.setDefaultTextSize(unit, size);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (helper != null) {
            helper.setMaxLines(maxLines);
        }
    }
}
