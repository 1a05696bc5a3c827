/*
 * Popup with two tool buttons, admin management and camera switch, inflated from
 * view_game_tool_window, that forwards clicks to a ToolPopupListener. The camera icon follows the
 * float-window state read from ServiceLocator: it is set at construction and after each camera
 * click, and it can also be set from outside through updateCameraIcon.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;

public class ToolPopupWindow extends PopupWindow implements View.OnClickListener {

    protected ToolPopupListener listener;
    private ImageView cameraIcon;

    public ToolPopupWindow(Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_game_tool_window, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        setContentView(view);

        setBackgroundDrawable(LanguageHelper.getDrawable(R.color.transparent));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置PopupWindow可获得焦点

        View adminLayout = view.findViewById(R.id.anchor_operator_manager);
        cameraIcon = view.findViewById(R.id.anchor_operator_switch_camera);
        // Passes the negated float state: with no float window showing, enable is true and the
        // no-camera icon appears.
        updateCameraIcon(!ServiceLocator.getFloatWindowControl().isFloatShowing());

        adminLayout.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
    }

    public void setListener(ToolPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setListener has been called.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.anchor_operator_manager:
                    listener.onAdminClick();
                    break;
                case R.id.anchor_operator_switch_camera:
                    listener.onSwitchCamera();
                    // Re-reads the float state after the listener has acted, so the icon reflects
                    // the result; if the float window is now showing, enable is false and the
                    // camera icon appears.
                    updateCameraIcon(!ServiceLocator.getFloatWindowControl().isFloatShowing());
                    break;
            }
        }
    }

    /**
     * Callers here pass the negated float state, while AdminPanelPresenter passes
     * GameSwitch.enabled straight through.
     */
    public void updateCameraIcon(boolean enable) {
        if (enable) {
            cameraIcon.setImageResource(R.drawable.icon_com_nocamera_nor);
        } else {
            cameraIcon.setImageResource(R.drawable.icon_com_camera_nor);
        }
    }

    public interface ToolPopupListener {
        void onAdminClick();
        void onSwitchCamera();
    }
}
