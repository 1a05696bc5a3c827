/*
 * RecyclerView that caps its measured height at a maximum read from the ListViewMaxHeight
 * styleable. When the parent offers more height than the cap, onMeasure substitutes the cap, so
 * the list stops growing past it.
 */
package com.tencent.livemaster.live.uikit.plugin.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.tencent.livemaster.live.uikit.R;

public class ChatBoardRecyclerView extends RecyclerView {

    private int maxHeight;

    public ChatBoardRecyclerView(Context context) {
        this(context, null);
    }

    public ChatBoardRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ChatBoardRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ListViewMaxHeight);
            // When the attribute is missing from the XML the cap is Integer.MAX_VALUE, which never
            // undercuts a real spec size.
            maxHeight = typedArray.getDimensionPixelSize(R.styleable.ListViewMaxHeight_maxHeight, Integer.MAX_VALUE);
            typedArray.recycle();
        } else {
            // Instances built in code get 0, which onMeasure treats as no cap.
            maxHeight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = MeasureSpec.getSize(heightSpec);
        // The spec's mode is kept and only its size is replaced: an AT_MOST 800px spec with a
        // 300px cap becomes AT_MOST 300px, while an UNSPECIFIED spec of size 0 is left alone.
        if (maxHeight > 0 && maxHeight < height) {
            final int modeSpec = MeasureSpec.getMode(heightSpec);
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, modeSpec);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


}
