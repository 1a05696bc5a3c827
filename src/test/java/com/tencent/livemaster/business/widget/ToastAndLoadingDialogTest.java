/*
 * Checks two widgets on their own under Robolectric. CompatToast's view shows the message and
 * hides the icon when given icon 0. LoadingDialog shows, reveals its title only after showTitle,
 * reports a close-button click to its listener and closes on dismiss.
 */
package com.tencent.livemaster.business.widget;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.widget.toast.CompatToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastAndLoadingDialogTest {

    @Test
    public void theToastShowsItsTextAndOnlyAnIconItWasGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext is initialised before any toast is created.
        AppContext.init(app);

        CompatToast.create("Saved", R.drawable.icon_toast_right_nor, Toast.LENGTH_SHORT).show();
        // Idling the main looper lets the posted show run, so ShadowToast can return the toast as
        // the latest one.
        shadowOf(getMainLooper()).idle();
        Toast shown = ShadowToast.getLatestToast();
        assertEquals("Saved", ((TextView) shown.getView().findViewById(R.id.custom_toast_message)).getText().toString());
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.custom_toast_icon).getVisibility());

        // Icon id 0 means no icon: the message is still set and the icon view is GONE.
        CompatToast.create("Just text", 0, Toast.LENGTH_SHORT).show();
        shadowOf(getMainLooper()).idle();
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("Just text", ((TextView) view.findViewById(R.id.custom_toast_message)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.custom_toast_icon).getVisibility());
    }

    @Test
    public void theLoadingDialogShowsItsTextAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity, false, true, false);
        // The one-element array lets the anonymous listener count its calls.
        final int[] closes = {0};
        dialog.setOnCloseListener(new LoadingDialog.OnCloseListener() {
            @Override
            public void onClickCloseBtn() {
                closes[0]++;
            }
        });
        dialog.show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        TextView title = (TextView) dialog.findViewById(R.id.loading_dialog_title);
        // The title stays hidden until showTitle is called.
        assertEquals(View.GONE, title.getVisibility());

        dialog.showTitle("Scanning music");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Scanning music", title.getText().toString());

        dialog.findViewById(R.id.btn_close).performClick();
        // The click reaches the listener exactly once, and dismiss is still called on its own to
        // close the dialog.
        assertEquals(1, closes[0]);
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
