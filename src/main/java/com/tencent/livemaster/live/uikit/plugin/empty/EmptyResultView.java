/*
 * Empty or error placeholder that inflates its layout into itself and, each time it is shown,
 * picks between a network-error state and a no-data state. When needCareNetwork is set and the
 * device is offline it shows the network-error icon and string and hides the action button;
 * otherwise it shows the stored description, and the button only if showAction is set.
 */
package com.tencent.livemaster.live.uikit.plugin.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.livemaster.live.uikit.R;

/**
 *
 *
 * 通用的无数据或错误视图
 */
public class EmptyResultView extends LinearLayout implements EmptyStateView {

    private TextView descView;
    private ImageView iconView;
    private TextView actionButton;

    private String description;
    /**
     * While false, updateActionButton keeps the button gone even when online.
     */
    private boolean showAction;
    /**
     * Defaults to true, so an offline device takes the network-error branch unless this is turned
     * off.
     */
    private boolean needCareNetwork = true;


    public EmptyResultView(Context context) {
        super(context);
        initViews();
    }

    public EmptyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_result_layout, this, true);
        descView = findViewById(R.id.empty_view_tv_desc);
        iconView = findViewById(R.id.empty_view_iv_icon);
        actionButton = findViewById(R.id.empty_view_btn);
    }

    /**
     * Shown at once, but refreshState replaces it with the no-network string while offline and
     * restores it when back online.
     */
    public void setDescription(String description) {
        this.description = description;
        descView.setText(this.description);
    }


    private void updateActionButton() {
        if (actionButton != null) {
            if (needCareNetwork && !NetworkUtil.isNetworkConnected()) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(showAction ? VISIBLE : GONE);
            }
        }
    }

    /**
     * Takes effect on the next refreshState or show call; the current display is left unchanged.
     */
    public void setNeedCareNetwork(boolean needCareNetwork) {
        this.needCareNetwork = needCareNetwork;
    }

    public void refreshState() {
        if (needCareNetwork && !NetworkUtil.isNetworkConnected()) {
            iconView.setImageResource(R.drawable.bg_empty_result_ic_network_error);
            descView.setText(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK));
        } else {
            iconView.setImageResource(R.drawable.bg_empty_result_ic_no_data);
            descView.setText(description);
        }
        updateActionButton();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        // Refreshed on every show, so the network check reflects the state at that moment.
        refreshState();
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
