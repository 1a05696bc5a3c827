/*
 * Popup window that inflates the anchor tool layout, sizes itself to its content and routes taps
 * on its four buttons to one AnchorToolListener. The presenter sets itself as listener right after
 * construction; before that, taps are only logged. Outside release mode the resolution button is
 * forced visible, otherwise its layout visibility stands.
 */
package com.tencent.livemaster.business.live.plugin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;

/**
 * 主播工具弹出窗
 */

public class AnchorToolWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Receives every button callback; null until setListener is called.
     */
    protected AnchorToolListener listener;

    /**
     * One callback per button in the window layout; onClick maps each button id to exactly one of
     * these.
     */
    public interface AnchorToolListener {
        void onManagerClick();
        void onSwitchCameraClick();
        void onBeautyClick();
        void onResolutionClick();
    }

    public AnchorToolWindow(Context context) {
        super(context);
        // Inflated without a parent, so its root gets no layout params from the layout file; the
        // next line supplies wrap-content params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_anchor_tool_window, null);
        // 设置弹出窗的View
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);

        // 设置弹出窗体的背景
        setBackgroundDrawable(LanguageHelper.getDrawable(R.drawable.anchor_more_operator_bg));
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);

        // All four views must exist in the layout, since each gets this window as its click
        // listener.
        View managerButton = contentView.findViewById(R.id.anchor_operator_manager);
        View switchCameraButton = contentView.findViewById(R.id.anchor_operator_switch_camera);
        View beautyButton = contentView.findViewById(R.id.anchor_operator_beauty);
        View resolutionButton = contentView.findViewById(R.id.anchor_operator_resolution);

        managerButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        resolutionButton.setOnClickListener(this);
        if(!CustomApplication.isReleaseMode()) {
            resolutionButton.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(AnchorToolListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // A tap before setListener is logged and dropped.
        if (listener == null) {
            Logger.wtf("ANCHOR_MODULE", "AnchorToolWindow mListener is Null");
            return;
        }
        // Any other view id falls through and does nothing.
        switch (view.getId()) {
            case R.id.anchor_operator_manager:
                listener.onManagerClick();
                break;
            case R.id.anchor_operator_switch_camera:
                listener.onSwitchCameraClick();
                break;
            case R.id.anchor_operator_beauty:
                listener.onBeautyClick();
                break;
            case R.id.anchor_operator_resolution:
                listener.onResolutionClick();
                break;
        }
    }
}
