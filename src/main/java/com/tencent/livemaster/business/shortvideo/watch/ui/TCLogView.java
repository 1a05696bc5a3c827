/*
 * Builds, in code, a vertical pair of scrollable text panes that share the height equally. The
 * upper pane uses small bold monospace text and the lower one slightly larger default text, and
 * both sit on the same semi-transparent white background with 2dp padding.
 */
package com.tencent.livemaster.business.shortvideo.watch.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 上下两个可滚动的文本区域
 */

public class TCLogView extends LinearLayout {

    private TextView infoText;
    private TextView detailText;
    private ScrollView infoScroll;
    private ScrollView detailScroll;
    private StringBuffer logBuffer = new StringBuffer("");
    private boolean autoScroll = false;

    /**
     * The only constructor takes attributes, so the view is built from a layout; all children are
     * made here and nothing is read from the attributes.
     */
    public TCLogView(Context context, AttributeSet ats) {
        super(context, ats);
        setOrientation(LinearLayout.VERTICAL);

        infoText = new TextView(context);
        detailText = new TextView(context);

        infoScroll = new ScrollView(context);
        detailScroll = new ScrollView(context);

        // A zero height with weight 1 on both panes splits the leftover vertical space equally
        // between them.
        LayoutParams infoLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        infoLayout.weight = 1.0f;
        LayoutParams detailLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        detailLayout.weight = 1.0f;
        infoScroll.setLayoutParams(infoLayout);
        infoScroll.setBackgroundColor(0x60ffffff);
        infoScroll.setVerticalScrollBarEnabled(true);
        infoScroll.setScrollbarFadingEnabled(true);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        infoText.setLayoutParams(params);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        infoText.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        infoText.setPadding(dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2));
        infoScroll.addView(infoText);

        detailScroll.setLayoutParams(detailLayout);
        detailScroll.setBackgroundColor(0x60ffffff);
        detailScroll.setVerticalScrollBarEnabled(true);
        detailScroll.setScrollbarFadingEnabled(true);

        FrameLayout.LayoutParams detailParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        detailText.setLayoutParams(detailParams);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        detailText.setPadding(dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2), dpToPx(context, 2));
        detailScroll.addView(detailText);

        // The info pane is added first, so it sits on top.
        addView(infoScroll);
        addView(detailScroll);
    }

    /**
     * Scales by screen density and adds 0.5 to round to the nearest pixel. Example: density 2.75
     * and 2dp give 5.5 + 0.5 = 6.0, so 6 px.
     */
    private int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

}
