/*
 * Checks the failure paths of the login screen. The first is a WeChat sign-in whose server answer
 * carries code 1005; the second is a Facebook login the user cancels. Each failure shows up as a
 * custom toast whose message is the login-failed string followed by the code in brackets, and the
 * login screen must not finish. The second half reads the same message view as the first, so it
 * first waits for the text to stop ending in "(1005)" and then checks for "(-10001)".
 */
package com.tencent.livemaster.business.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server refuses the WeChat sign-in: the login screen stays and says so with the code; a
 * cancelled Facebook dialog then says so with the cancel code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatLoginRefusedAppTest {

    @Test
    public void refusedSignInShowsTheCode() throws Exception {
        LocalServer local = Screens.server();
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Screens.open(new Intent(app, LoginActivity.class));
        // The answer is stored after the screen opens and before the click. Uid 4242 never takes
        // effect here; the third argument, 1005, is the code the toast is expected to show.
        local.putLogin("anonymous_login", 4242, 1005);
        login.findViewById(R.id.login_type_wechat).performClick();
        Screens.open(Screens.next(login));
        // The toast appears only after the server answer arrives, so the test polls until one
        // exists.
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Keeping the message view, rather than the toast, lets the Facebook half below read the
        // same view again after its text changes.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message);
        assertEquals(app.getString(R.string.ID_WELCOME_LOGINFAILED) + "(1005)", message.getText().toString());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_type_facebook).performClick();
        Activity facebook = Screens.open(Screens.next(login));
        // The Facebook screen's own next started activity is answered with RESULT_CANCELED and no
        // data, as if the user backed out of the dialog.
        shadowOf(facebook).receiveResult(shadowOf(facebook).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        Screens.waitFor(() -> !message.getText().toString().endsWith("(1005)"));
        assertEquals(app.getString(R.string.ID_WELCOME_LOGINFAILED) + "(-10001)", message.getText().toString());
        local.stop();
    }
}
