/*
 * Shows an empty-state panel with an icon, a text and an optional action button. When network
 * awareness is on and the device is offline, it switches to a no-network message. The setters only
 * store the description, button settings and network flag. show makes the view visible and calls
 * refreshContent, which picks the icon, text and button visibility from the current network state.
 * Settings changed while the view is shown take effect at the next show or refreshContent call.
 * The exception is setDescription, which also writes the text at once.
 */
package com.tencent.livemaster.business.widget.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.uilibrary.EmptyViewCallback;
import com.tencent.livemaster.R;

public class EmptyResultView extends LinearLayout implements EmptyViewCallback {

    private TextView descView;
    private ImageView iconView;
    private Button actionButton;
    private String description;
    private boolean showActionButton;
    private OnActionListener actionListener;
    private boolean needCareNetwork = true;

    public EmptyResultView(Context context) {
        super(context);
        initViews();
    }

    public EmptyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view, so each constructor must run it before any setter
     * touches the child views.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty_result_layout, this, true);
        descView = findViewById(R.id.empty_view_tv_desc);
        iconView = findViewById(R.id.empty_view_iv_icon);
        actionButton = findViewById(R.id.empty_view_btn);
    }

    public void setDescription(String desc) {
        description = desc;
        descView.setText(desc);
    }

    /**
     * @param text 按钮文案
     */
    public void setAction(boolean showButton, String text, OnActionListener listener) {
        // Only the text and listener take effect here; whether the button appears is decided in
        // updateActionButton at the next refresh.
        actionButton.setText(text);
        showActionButton = showButton;
        actionListener = listener;
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so clicks go to the most recently set listener.
                if (actionListener != null) {
                    actionListener.onAction();
                }
            }
        });
    }


    private void updateActionButton() {
        if (actionButton != null) {
            // Offline with network awareness on hides the button even if showActionButton is true.
            if (needCareNetwork && !NetworkUtil.isNetworkConnected()) {
                // 没有网络不显示按钮
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(showActionButton ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * When false, refreshContent always shows the no-data icon and the stored description,
     * whatever the connectivity.
     */
    public void setNeedCareNetwork(boolean needCareNetwork) {
        this.needCareNetwork = needCareNetwork;
    }

    public void refreshContent() {
        // The no-network text replaces the description on screen but not in the field, so the
        // description comes back when refreshContent runs online.
        if (needCareNetwork && !NetworkUtil.isNetworkConnected()) {
            iconView.setImageResource(R.drawable.bg_empty_result_ic_network_error);
            descView.setText(LanguageHelper.getString(R.string.ID_COMMON_NO_NETWORK));
        } else {
            iconView.setImageResource(R.drawable.bg_empty_result_ic_no_data);
            // description is null until setDescription has been called.
            descView.setText(description);
        }
        updateActionButton();
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        refreshContent();
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }


    /**
     * Empty View动作的回调
     */
    public interface OnActionListener {
        void onAction();
    }

    // Other names callers use.

    public void setEmptyText(String desc) {
        // Same as setDescription, as are setEmptyTip and setTips below; showEmpty and hideEmpty
        // just call show and hide.
        setDescription(desc);
    }

    public void setEmptyTip(String desc) {
        setDescription(desc);
    }

    public void setTips(String desc) {
        setDescription(desc);
    }

    public void showEmpty() {
        show();
    }

    public void hideEmpty() {
        hide();
    }
}
