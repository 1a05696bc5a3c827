/*
 * Base for dialogs that fill the whole screen: onCreateDialog builds a themed Dialog with no
 * title, inflates the subclass layout from getLayoutId, and hands its root to initViews. It then
 * stretches the window to match the parent, pinned to the top, with the popup animation.
 * Subclasses supply only the layout and the view setup.
 */
package com.tencent.livemaster.business.room.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.livemaster.R;

public abstract class FullScreenDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View parentView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null, false);
        dialog.setContentView(parentView);
        dialog.setCanceledOnTouchOutside(true);
        // initViews runs inside onCreateDialog, before the window attributes are set and before
        // the fragment is shown.
        initViews(parentView);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.PopupAnimation);

        return dialog;
    }


    protected abstract int getLayoutId();

    protected abstract void initViews(View parent);
}
