package com.tencent.livemaster.business.shortvideo.edit.ui.widget.progress;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The edit screen's timeline: a strip the width of the video's duration with a cursor at the
 * current time; sliders and effect bars are laid over it.
 */
public class VideoProgressView extends FrameLayout {

    private final View cursor;

    public VideoProgressView(Context context) {
        this(context, null);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cursor = new View(context);
        cursor.setBackgroundColor(Color.WHITE);
        addView(cursor, new LayoutParams(4, LayoutParams.MATCH_PARENT));
    }

    void setCursorPosition(int x) {
        cursor.setTranslationX(x);
        cursor.bringToFront();
    }
}
