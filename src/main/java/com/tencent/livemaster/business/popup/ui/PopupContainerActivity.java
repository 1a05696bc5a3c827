/*
 * Shows a registered PopupView in its own activity. A caller starts it with a model id, and
 * onCreate takes the matching view out of PopupRegistry, adds it to a centered container and binds
 * a PopupContainerHolder. Each lifecycle callback is then forwarded to the view. Window attach and
 * detach post PopupEvents over EventBus, tagged with the model id and typed 0 and 1. The activity
 * finishes at once when no view is registered under the id.
 */
package com.tencent.livemaster.business.popup.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.popup.center.PopupContainerHolder;
import com.tencent.livemaster.business.popup.center.PopupEvent;
import com.tencent.livemaster.business.popup.center.PopupView;

public class PopupContainerActivity extends Activity {
    private static final String TAG = PopupContainerActivity.class.getSimpleName();

    private RelativeLayout container;
    private PopupView popupView;
    private PopupContainerHolder controller;

    private String modelId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context; the id travels in the
     * "modelId" extra that readModelId reads back.
     */
    public static void createNewPopupContainerActivity(Context context, String modelId) {
        Intent intent = new Intent(context, PopupContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("modelId", modelId);
        context.startActivity(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        PopupEvent event = new PopupEvent();
        // modelId was already read in onCreate, which runs before the window attaches.
        event.tag = modelId;
        // attached
        event.type = 0;
        EventBus.getInstance().post(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "[onCreate] ");
        super.onCreate(savedInstanceState);
        // Must run before the registry lookup below, which is keyed on modelId.
        readModelId();
        container = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_popup_container_layout, null, false);
        container.setGravity(Gravity.CENTER);
        setContentView(container);
        // Zero animation ids turn off the enter transition; finish does the same for the exit.
        overridePendingTransition(0,0);

        popupView = ServiceLocator.getPopupRegistry().find(modelId);
        if(popupView == null) {
            finish();
        }else {
            // The cast requires the registered PopupView to be a View subclass, or a
            // ClassCastException is thrown.
            container.addView((View) popupView);
            PopupContainerHolder holder = new PopupContainerHolder(this);
            popupView.bindContainer(holder);
            // Unregistered after binding, so a second launch with the same id finds nothing and
            // finishes.
            ServiceLocator.getPopupRegistry().unregister(modelId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (popupView != null) {
            popupView.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (popupView != null) {
            popupView.resume();
        }
    }

    @Override
    protected void onPause() {
        // The popup is paused and hidden before the superclass call, the reverse of show and
        // resume, which run after it.
        if (popupView != null) {
            popupView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (popupView != null) {
            popupView.hide();
        }
        super.onStop();
    }

    private void readModelId() {
        modelId = getIntent().getStringExtra("modelId");
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish() to suppress the exit animation.
        overridePendingTransition(0,0);
    }


    @Override
    protected void onDestroy() {
        if (popupView != null) {
            popupView.destroy();
        }
        if (controller != null) {
            controller.release();
        }
        controller = null;
        super.onDestroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PopupEvent event = new PopupEvent();
        event.tag = modelId;
        // detached
        event.type = 1;
        EventBus.getInstance().post(event);
    }
}
