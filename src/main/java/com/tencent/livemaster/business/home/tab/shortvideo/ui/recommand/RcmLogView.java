/*
 * Plain AppCompatTextView subclass with the three standard view constructors, each passing
 * straight to the superclass; RcmDebugPlugin finds it by id and uses it as its scrolling log text.
 */
package com.tencent.livemaster.business.home.tab.shortvideo.ui.recommand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

@SuppressLint("AppCompatCustomView")
public class RcmLogView extends AppCompatTextView {
    public RcmLogView(Context context) {
        super(context);
    }

    public RcmLogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RcmLogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
