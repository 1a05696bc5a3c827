/*
 * Builds one shared system Toast with a custom icon-and-message layout pinned to the top of the
 * screen, and reuses it on every call. The first call inflates the view and keeps its icon and
 * message views in static fields. It also uses reflection to reach the Toast's private window
 * params and set a custom animation style. Later calls only rebind icon, text and duration and
 * return the same instance, so a new message replaces the content of the toast already on screen.
 */
package com.tencent.livemaster.business.widget.toast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.livemaster.R;

import java.lang.reflect.Field;

public class CompatToast {

    /**
     * Created once on the first create call and kept for the life of the process; the two view
     * fields below belong to its view.
     */
    private static Toast toast;
    private static ImageView iconView;
    private static TextView messageView;

    /**
     * The caller must call show() on the returned Toast; an iconRes of zero or below hides the
     * icon instead of setting it.
     */
    public static Toast create(@NonNull CharSequence text, int iconRes,int duration) {

        if (toast == null) {
            toast = new Toast(AppContext.getContext());
            LayoutInflater inflate = (LayoutInflater) AppContext.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View tv = inflate.inflate(R.layout.view_custom_toast_compat, null);
            iconView = tv.findViewById(R.id.custom_toast_icon);
            messageView = tv.findViewById(R.id.custom_toast_message);

            // FILL_HORIZONTAL together with TOP stretches the toast across the full width at the
            // top edge, with no offset.
            toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
            toast.setView(tv);

            try {
                // Reads the hidden "mTN" field, then its "mParams" window params, to change the
                // animation; if either field is absent on the running platform, the exception is
                // printed and the toast keeps its default animation.
                Field mTNField = toast.getClass().getDeclaredField("mTN");
                mTNField.setAccessible(true);

                Object mTNObject = mTNField.get(toast);
                Field mParamsField = mTNObject.getClass().getDeclaredField("mParams");
                mParamsField.setAccessible(true);

                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) mParamsField.get(mTNObject);
                layoutParams.windowAnimations = R.style.CustomToastAnimStyle;

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (iconRes > 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }

        messageView.setText(text);
        toast.setDuration(duration);

        return toast;
    }

}
