/*
 * Attaches a tool popup to the "more" anchor view and handles its two actions: opening the admin
 * management dialog for the given room, anchor and owner ids, and starting the float window. A
 * GameSwitch bus listener keeps the popup's camera icon in step. The constructor registers both
 * the bus listener and the click handler. After release, host and toolPopup are null, so toggling
 * and the admin action do nothing.
 */
package com.tencent.livemaster.business.live.game.controller;

import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.live.game.GameSwitch;
import com.tencent.livemaster.business.room.ui.AdminsManageFragment;
import com.tencent.livemaster.business.tips.display.ArrowDirections;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;

public class AdminPanelPresenter implements ToolPopupWindow.ToolPopupListener {
    private LivePluginHost host;
    private ToolPopupWindow toolPopup;
    private View anchorView;

    private long roomId;
    private long anchorId;
    private long ownerUid;

    private EventListener<GameSwitch> toolsEventListener = new EventListener<GameSwitch>() {
        @Override
        public void onEvent(GameSwitch gameSwitch) {
            // toolPopup is null after release.
            if (AdminPanelPresenter.this.toolPopup != null) {
                toolPopup.updateCameraIcon(gameSwitch.enabled);
            }
        }
    };

    public AdminPanelPresenter(LivePluginHost host, View anchorView, long roomId, long anchorID, long ownerUID) {
        this.host = host;
        this.roomId = roomId;
        this.anchorId = anchorID;
        this.ownerUid = ownerUID;
        this.toolPopup = new ToolPopupWindow(host.getHostContext());
        this.toolPopup.setListener(this);
        this.anchorView = anchorView;
        this.anchorView.setOnClickListener(moreClickListener);

        EventBus.getInstance().register(GameSwitch.class, toolsEventListener);
    }

    public void release() {
        EventBus.getInstance().unregister(GameSwitch.class, toolsEventListener);

        host = null;
        toolPopup = null;
    }

    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A Direction with value 4 is posted on the bus before each toggle.
            ArrowDirections.Direction direction = new ArrowDirections.Direction();
            direction.value = 4;
            EventBus.getInstance().post(direction);

            togglePopup();
        }
    };

    protected void togglePopup() {
        if (toolPopup != null) {
            if (toolPopup.isShowing()) {
                toolPopup.dismiss();
            } else {
                // Measuring with unspecified size gives the content height before the popup is
                // ever shown.
                toolPopup.getContentView().measure(0, 0);
                // Lifts the popup above the anchor: with content 120, anchor 40 and dimen 6, the
                // offset is -166, so the popup's bottom lands 6 px above the anchor's top.
                int yoffset = -toolPopup.getContentView().getMeasuredHeight() - anchorView.getHeight() - LanguageHelper.getDimension(R.dimen.dimen_3a);
                toolPopup.showAsDropDown(anchorView, 0, yoffset);
            }
        }
    }

    @Override
    public void onAdminClick() {
        // The dialog needs a live host and its context for the fragment manager; otherwise the
        // click is ignored.
        if (host != null && host.getHostContext() != null && host.isAlive()) {
            AdminsManageFragment dialog = new AdminsManageFragment();
            dialog.setParams(host.getHostContext(), roomId, anchorId, ownerUid).show(host.getHostContext().getSupportFragmentManager(), "AdminManager");
        }
    }

    @Override
    public void onSwitchCamera() {
        // ToolPopupWindow refreshes the camera icon itself after this returns.
        ServiceLocator.getFloatWindowControl().startFloatWindow();
    }
}
