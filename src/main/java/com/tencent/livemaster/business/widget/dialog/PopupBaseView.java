/*
 * Base popup container that a PopupContainerHolder drives through the PopupView lifecycle; all
 * lifecycle hooks are empty here. Closing goes through the bound container's finishContainer,
 * either at once or after a delay given in seconds. showMoneyGain overlays a centered
 * MoneyGainAnimation and, after the same delay, either finishes the container or removes just that
 * animation.
 */
package com.tencent.livemaster.business.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.freetask.ui.MoneyGainAnimation;
import com.tencent.livemaster.business.popup.center.PopupContainerHolder;
import com.tencent.livemaster.business.popup.center.PopupView;

public class PopupBaseView extends RelativeLayout implements PopupView {

    /**
     * Set by bindContainer; while it is null, dismiss and dismissDelayed do nothing.
     */
    private PopupContainerHolder callback = null;

    public PopupBaseView(Context context) {
        super(context);
    }

    public PopupBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void bindContainer(PopupContainerHolder container) {
        this.callback = container;
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public String getViewTag() {
        return null;
    }

    public void dismiss() {
        if (callback != null) {
            callback.finishContainer();
        }
    }

    public void dismissDelayed(int time) {
        if (callback == null) {
            return;
        }

        // The delay is in seconds: for example, 3 becomes 3000 ms. callback is checked again when
        // the task runs.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null){
                    callback.finishContainer();
                }
            }
        }, time * 1000);
    }

    public void removeChildView(View view) {
        if (view == null){
            return;
        }
        int count = getChildCount();
        // Removes the view only if it is a direct child; otherwise the call does nothing.
        for (int i = 0; i < count; i++){
            View child = getChildAt(i);
            if (child == view){
                removeView(view);
                return;
            }
        }
    }

    public void showMoneyGain(final int num, int time, boolean dismiss) {
        if (getContext() == null){
            return;
        }

        final MoneyGainAnimation animation = new MoneyGainAnimation(getContext(), num, time);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        animation.setLayoutParams(params);
        animation.start();
        addView(animation);


        // With dismiss set, the whole container is finished after time seconds; otherwise only the
        // animation view is removed at that point.
        if (dismiss) {
            dismissDelayed(time);
        } else {
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeChildView(animation);
                }
            }, time * 1000);
        }
    }

    /**
     * WebPopupView calls this once its page has loaded and the popup has been queued.
     */
    public interface ShowCallback {
        void onShown();
    }
}
