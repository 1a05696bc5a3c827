package com.tencent.livemaster.business.home.ui.tabMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;

/**
 * Single tab header in the home tab strip with a title, a red dot and an optional arrow. It must
 * be inflated from a layout, since onFinishInflate is where the child views are found and every
 * setter assumes they exist. bindItem copies a TabMenuItem's flags and title, while highlight and
 * dim switch between selected and unselected looks, touching the arrow only when it was enabled
 * through setArrowVisible.
 */
public class TabItemView extends RelativeLayout implements View.OnTouchListener {

    public TabItemView(Context context) {
        super(context);
    }

    public TabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleView = findViewById(R.id.toolbar_btn_menu_title);
        redDotView = findViewById(R.id.toolbar_btn_red_dot);
        arrowView = findViewById(R.id.toolbar_btn_arrow);

        // Registers itself for touch only to log; onTouch returns false so the event still reaches
        // normal click handling.
        setOnTouchListener(this);
    }

    public void bindItem(TabMenuItem item) {
        setTitleVisible(item.isTitleVisible());
        setRedDotVisible(item.isRedDotVisible());
        setArrowVisible(item.isArrowVisible());
        setTitle(item.getTitle());
        // The tab id is stored as the view tag, readable later with getTag.
        setTag(item.getTabId());
    }

    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setRedDotVisible(boolean visible) {
        if (visible) {
            redDotView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space reserved, unlike the title and arrow, which use
            // GONE.
            redDotView.setVisibility(View.INVISIBLE);
        }
    }

    public void setArrowVisible(boolean visible) {
        // Remembered so highlight and dim know whether to touch the arrow.
        arrowVisible = visible;
        if (visible) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
    }

    public void highlight() {
        if (arrowVisible) {
            arrowView.setVisibility(View.VISIBLE);
            // Selecting a tab resets the arrow to the down-pointing gray icon, undoing any earlier
            // setArrowStatus(true).
            arrowView.setBackground(LanguageHelper.getDrawable(R.drawable.toolbar_ic_arrow_down_feature_gray_normal));
        }

        titleView.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        // Selected and unselected states differ in both color and text size: text_size_L here,
        // text_size_B in dim.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_L));
    }

    public void dim() {
        if (arrowVisible) {
            // An enabled arrow is hidden on unselected tabs while keeping its space.
            arrowView.setVisibility(View.INVISIBLE);
        }

        titleView.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_B));


    }

    public TabItemView setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    /**
     * 设置展开更多状态
     * @param expanded 是否展开
     */
    public void setArrowStatus(boolean expanded) {
        if(expanded) {
            arrowView.setBackground(LanguageHelper.getDrawable(R.drawable.toolbar_ic_arrow_up_feature_white_normal));
        } else {
            arrowView.setBackground(LanguageHelper.getDrawable(R.drawable.toolbar_ic_arrow_down_feature_gray_normal));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug("TabItemView", "onTouch");
        return false;
    }

    private TextView titleView;
    private ImageView redDotView;
    private ImageView arrowView;

    // 默认无箭头
    private boolean arrowVisible = false;



}
