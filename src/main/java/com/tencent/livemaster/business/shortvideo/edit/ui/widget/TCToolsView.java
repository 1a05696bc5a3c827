/*
 * Two-tab tool bar switching between the time-effect and motion-filter tools. Tapping a tab's
 * layout restyles both labels, making the tapped one white and larger and the other light gray and
 * smaller, then tells ToolsItemClickListener which tab was chosen. The select methods are public,
 * so a caller can set the highlight without triggering the listener.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class TCToolsView extends FrameLayout implements View.OnClickListener{

    /**
     * This must be set before the first tap, because onClick calls it without a null check.
     */
    private ToolsItemClickListener listener;

    public interface ToolsItemClickListener {
        void onClickTime();
        void onClickMotionFilter();
    }

    private TextView timeEffectText;
    private TextView motionFilterText;

    private RelativeLayout timeEffectLayout;
    private RelativeLayout motionFilterLayout;

    public TCToolsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TCToolsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TCToolsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a non-null root, inflate attaches the layout to this FrameLayout, so the lookups
        // below find its views.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tools_view, this);

        timeEffectText = findViewById(R.id.btn_time_effect);
        motionFilterText = findViewById(R.id.btn_motion_filter);

        timeEffectLayout = findViewById(R.id.btn_time_effect_layout);
        motionFilterLayout = findViewById(R.id.btn_motion_filter_layout);

        // The clickable areas are the surrounding layouts, not the text views, so taps anywhere on
        // a tab count.
        timeEffectLayout.setOnClickListener(this);
        motionFilterLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Any id other than the two tab layouts is ignored.
        switch (v.getId()){

            case R.id.btn_time_effect_layout :
                // The style changes before the listener runs, so the listener sees the tab already
                // highlighted.
                selectTimeEffect();
                listener.onClickTime();
                break;

            case R.id.btn_motion_filter_layout :
                selectMotionFilter();
                listener.onClickMotionFilter();
                break;
        }
    }

    public void setOnItemClickListener(ToolsItemClickListener l){

        this.listener = l;
    }


    public void selectTimeEffect() {
        setSelectedStyle(timeEffectText);
        setUnselectedStyle(motionFilterText);
    }

    public void selectMotionFilter(){
        setSelectedStyle(motionFilterText);
        setUnselectedStyle(timeEffectText);
    }

    public void setSelectedStyle(TextView textView) {
        textView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        // Sizes are given in raw pixels because getDimension returns pixel values.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_B));
    }

    public void setUnselectedStyle(TextView textView) {
        textView.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
    }
}
