/*
 * Banner view that shows a network-error message with an icon, built in code from the
 * network_fail_transient_toast layout by either constructor. setText replaces the default message.
 */
package com.tencent.livemaster.business.room.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;

public class NetworkFailPromptView extends RelativeLayout {
    private View toastView;

    public NetworkFailPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NetworkFailPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView gives it the RelativeLayout default wrap-content params.
        toastView = LayoutInflater.from(getContext()).inflate(R.layout.network_fail_transient_toast, null);
        addView(toastView);
        TextView tv = toastView.findViewById(R.id.toast_message);
        // The tag lets other code find this view with findViewWithTag.
        setTag("NetworkFailPromptView");
        tv.setText(R.string.ID_ROOM_MSG_NETWORK_ERROR);
        // The toast layout has both a loading bar and an icon; this view shows only the icon.
        toastView.findViewById(R.id.loading_bar).setVisibility(GONE);
        toastView.findViewById(R.id.icon_message).setVisibility(VISIBLE);
    }


    /**
     * Looks up the text view on each call and overwrites the default network error text.
     */
    public void setText(String message) {
        ((TextView) toastView.findViewById(R.id.toast_message)).setText(message);
    }
}
