/*
 * A focusable popup listing the available video qualities as text rows, with one row highlighted
 * as selected. setQualities rebuilds the rows from the channel list, tags each row with its index
 * and highlights the first one. Tapping a row moves the highlight and reports that index to the
 * listener.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.autofitsize.AutoFitTextView;
import com.tencent.ibg.voov.livecore.live.config.MultiChannelItem;
import com.tencent.livemaster.R;

import java.util.List;

public class VideoQualityPopup extends PopupWindow {
    LinearLayout listLayout;
    AutoFitTextView selectedView;
    OnQualitySelectedListener listener;

    public interface OnQualitySelectedListener {
        void onQualitySelected(int index);
    }

    public VideoQualityPopup(Context context, OnQualitySelectedListener listener) {
        super(context);
        // The popup is sized to fit its content, and its list rows are added later by
        // setQualities.
        View view = LayoutInflater.from(context).inflate(R.layout.view_switch_quality_layout, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(view);

        setBackgroundDrawable(LanguageHelper.getDrawable(R.drawable.corners_black_t50_bg));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        listLayout = view.findViewById(R.id.switch_quality_layout);
        this.listener = listener;
    }

    /**
     * An empty or null list leaves the popup with no rows. The first row is highlighted without
     * notifying the listener; only taps report a selection.
     */
    public void setQualities(List<MultiChannelItem> channels) {
        listLayout.removeAllViews();
        if (channels != null && channels.size() != 0) {
            for (int i = 0; i < channels.size(); i++) {
                AutoFitTextView view = (AutoFitTextView) LayoutInflater.from(getContentView().getContext())
                                                   .inflate(R.layout.view_switch_video_text, null);
                view.setText(VideoQualityUtils.getQualityLabel(channels.get(i).getName()));
                // The tag holds the row's position in channels, and the click handler passes it
                // back unchanged.
                view.setTag(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        selectQuality((AutoFitTextView) v);
                        if (listener != null) {
                            listener.onQualitySelected(index);
                        }
                    }
                });

                listLayout.addView(view);
                if (i == 0) {
                    selectQuality(view);
                }
            }
        }
    }

    /**
     * Only one row is highlighted at a time: the previous one goes back to white normal text, and
     * the new one becomes Y1 colored and bold.
     */
    public void selectQuality(AutoFitTextView view) {
        if (selectedView != null) {
            selectedView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
            selectedView.setTypeface(null, Typeface.NORMAL);
        }
        view.setTextColor(LanguageHelper.getColor(R.color.color_Y1));
        view.setTypeface(null, Typeface.BOLD);
        selectedView = view;
    }


}
