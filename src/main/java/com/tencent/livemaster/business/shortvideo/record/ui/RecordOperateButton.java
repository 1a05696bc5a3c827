package com.tencent.livemaster.business.shortvideo.record.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A record screen button: an icon with its title below.
 */
public class RecordOperateButton extends AppCompatTextView {

    public RecordOperateButton(Context context) {
        super(context);
    }

    public RecordOperateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordOperateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setButton(int iconRes, String title) {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        setText(title);
    }
}
