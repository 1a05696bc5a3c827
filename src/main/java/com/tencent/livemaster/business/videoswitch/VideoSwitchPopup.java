/*
 * Shows a focusable popup listing numbered video clips and highlights the current one. The
 * constructor inflates the layout and finds the container. Each show call rebuilds one text view
 * per clip and tags it with its zero-based index. selectItem restyles all entries so only the
 * matching index is bold and in color_Y1. Tapping an entry highlights it and reports its index to
 * the listener passed to the latest show.
 */
package com.tencent.livemaster.business.videoswitch;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.autofitsize.AutoFitTextView;
import com.tencent.livemaster.R;

import java.util.ArrayList;
import java.util.List;

public class VideoSwitchPopup extends PopupWindow {

    LinearLayout container;
    protected List<AutoFitTextView> textViews = new ArrayList<AutoFitTextView>();
    
    public VideoSwitchPopup(Context context) {
        super(context);
        View view =
                LayoutInflater.from(context).inflate(R.layout.view_switch_video_layout, null, false);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        setContentView(view);
        setBackgroundDrawable(LanguageHelper.getDrawable(R.drawable.corners_black_t50_bg));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus while it is shown.
        setFocusable(true);
        container = view.findViewById(R.id.switch_video_layout);
    }


    OnSelectListener listener;
    public void show(int videoSize, int currentPosition, final OnSelectListener listener) {
        this.listener = listener;
        // Clears the views and list from the previous call so entries don't accumulate across
        // shows.
        container.removeAllViews();
        if (textViews != null)
            textViews.clear();
        for (int i = 0; i < videoSize; i++) {
            final AutoFitTextView textView =
                    (AutoFitTextView) LayoutInflater.from(getContentView().getContext()).inflate(
                            R.layout.view_switch_video_text,
                            null, false);
            // Labels are one-based while tags are zero-based: for videoSize 3 the entries show 1,
            // 2, 3 and carry tags 0, 1, 2.
            textView.setText(String.format(LanguageHelper.getString(R.string.ID_VIDEO_CLIP_FMT), i + 1));
            textView.setTag(i);
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) textView.getTag();
                    selectItem(pos);
                    // Reads the field rather than the parameter, so the listener set by the latest
                    // show receives the index.
                    if (VideoSwitchPopup.this.listener != null)
                        VideoSwitchPopup.this.listener.onSelect(pos);

                }
            });
            textViews.add(textView);
            container.addView(textView);
        }

        // A currentPosition outside 0 to videoSize-1 leaves every entry unhighlighted.
        selectItem(currentPosition);

    }


    /**
     * Can be called after show to move the highlight; it touches only the views built by the last
     * show.
     */
    public void selectItem(int pos) {
        if (textViews != null) {
            for (int i = 0; i < textViews.size(); i++) {
                if (i == pos) {
                    textViews.get(i).setTextColor(
                            LanguageHelper.getColor(R.color.color_Y1));
                    textViews.get(i).setTypeface(null, Typeface.BOLD);
                } else {
                    textViews.get(i).setTextColor(
                            LanguageHelper.getColor(R.color.text_color_white));
                    textViews.get(i).setTypeface(null, Typeface.NORMAL);
                }
            }
        }
    }

    public interface OnSelectListener {
        void onSelect(int pos);
    }

}
