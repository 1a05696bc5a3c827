/*
 * Connects an anchor-side button to a popup tool window and turns the window's four button
 * callbacks into actions on the live host: an admin management dialog, a camera-switch event, the
 * beauty dialog and the resolution settings screen. The constructor creates the window, registers
 * itself as its listener and makes each button click toggle the window. The room, anchor and org
 * ids given at construction are reused by the callbacks. release() dismisses the window and drops
 * the host, window and dialog references; after it, the toggle and the admin callback do nothing.
 */
package com.tencent.livemaster.business.live.plugin;

import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.media.LiveEvents.EmptyMarker;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.beauty.ui.BeautyDialogFragment;
import com.tencent.livemaster.business.beauty.ui.BeautyParams;
import com.tencent.livemaster.business.beauty.ui.BeautyParamsListener;
import com.tencent.livemaster.business.room.ui.AdminsManageFragment;
import com.tencent.livemaster.business.setting.rtmp.LiveConfigActivity;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;

/**
 * 主播工具条presenter
 */
public class AnchorToolPresenter implements AnchorToolWindow.AnchorToolListener {

    private LivePluginHost host;
    private AnchorToolWindow toolWindow;
    private View anchorButton;

    private long roomId;
    private long anchorId;
    private long orgId;

    /**
     * Gates onBeautyClick; true until setBeautyEnabled changes it.
     */
    private boolean beautyEnabled = true;

    /**
     * The same instance is handed to every beauty dialog this presenter opens.
     */
    private BeautyParams beautyConfig = new BeautyParams();
    private BeautyDialogFragment beautyDialog;

    public AnchorToolPresenter(LivePluginHost host, View button, long roomId, long anchorId, long orgId) {
        this.host = host;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.orgId = orgId;
        toolWindow = new AnchorToolWindow(host.getHostContext());
        toolWindow.setListener(this);
        this.anchorButton = button;
        anchorButton.setOnClickListener(toolClickListener);
    }

    public void release() {
        if (toolWindow != null && toolWindow.isShowing()) {
            toolWindow.dismiss();
        }
        host = null;
        toolWindow = null;
        beautyDialog = null;
    }

    /**
     * Field initializers run before the constructor body, so this listener is already non-null
     * when the constructor attaches it to the button.
     */
    View.OnClickListener toolClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleToolWindow();
        }
    };

    protected void toggleToolWindow() {
        if (toolWindow != null) {
            if (toolWindow.isShowing()) {
                toolWindow.dismiss();
            } else {
                // Measured unconstrained so its wrap-content height is known before the window is
                // shown.
                toolWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                // showAsDropDown places the popup under the button, so the offset lifts it by its
                // own height, the button height and a gap. Popup 300px, button 100px, gap 20px
                // gives -420, leaving the popup's bottom 20px above the button's top.
                int popupH = -toolWindow.getContentView().getMeasuredHeight() -
                        anchorButton.getHeight() - LanguageHelper.getDimen(R.dimen.dimen_3a);
                toolWindow.showAsDropDown(anchorButton, 0, popupH);
            }
        }
    }

    @Override
    public void onManagerClick() {
        // Skipped after release or when the host is not alive; shown through the support fragment
        // manager.
        if (host != null && host.isAlive()) {
            new AdminsManageFragment().setParams(host.getHostContext(), roomId, anchorId, orgId).show(
                    host.getHostContext().getSupportFragmentManager(), "AdminManager");
        }
    }

    @Override
    public void onSwitchCameraClick() {
        Logger.wtf("ANCHOR_MODULE", "AnchorToolWindow onClickCamera");
        // The switch is requested only by posting an EmptyMarker on the shared event bus; its
        // subscribers do the work.
        EventBus.getInstance().post(new EmptyMarker());
    }

    @Override
    public void onBeautyClick() {
        if(!beautyEnabled) {
            // Disabled: a 3-second warning toast and no dialog.
            ToastBuilder.warningRes(R.string.ID_ROOM_NOT_ALLOW_BEAUTY).setDuration(3000).show();
            return;
        }
        beautyDialog = BeautyDialogFragment.newInstance();
        // A new dialog on every click; the host context must implement BeautyParamsListener or
        // this cast throws ClassCastException.
        beautyDialog.setConfig(beautyConfig, ((BeautyParamsListener) host.getHostContext()));
        beautyDialog.show(host.getHostContext().getFragmentManager(), "beauty");
    }

    @Override
    public void onResolutionClick() {
        LiveConfigActivity.jumpToActivity(host.getHostContext());
    }

    public void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }
}
