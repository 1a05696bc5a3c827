/*
 * Walks phone login end to end under Robolectric against a LocalServer: it opens the login screen,
 * follows the phone button to PhoneAuthActivity, requests a code, then signs in with it. Each
 * server answer is stored before the tap that sends its request. The result is read from the
 * stored open id and the login service's uid.
 */
package com.tencent.livemaster.business.login;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.ui.LoginActivity;
import com.tencent.livemaster.business.phone.login.PhoneAuthActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Phone login from the login screen: the area code of the default country goes with the number to
 * the code request, whose answer starts the resend countdown, and the number with the code to the
 * sign-in the server answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void codeRequestAndVerifySignIn() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        // With LazyApplication the application is created only here, after the environment
        // pointing at the local server has been stored.
        Application app = RuntimeEnvironment.getApplication();

        LoginActivity login = Screens.open(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.login_type_phone).performClick();
        // next finds the screen the phone button started, whether it was started from the login
        // activity or from the application context.
        PhoneAuthActivity phone = Screens.open(Screens.next(login));
        // The area code is already shown before any input, so the test types only the local part
        // of the number.
        assertEquals("+61", ((TextView) phone.findViewById(R.id.phone_area_code)).getText().toString());

        // A JSON answer stored under the key sendsms, with ret 0 and a message.
        local.put("sendsms", "{\"ret\":0,\"msg\":\"SMS sent\"}".getBytes("UTF-8"));
        ((EditText) phone.findViewById(R.id.phone_number)).setText("412345678");
        TextView getCode = phone.findViewById(R.id.phone_get_verify_code_btn);
        getCode.performClick();
        // Polls, running the main looper for up to 20 s, until the button's label has turned into
        // the countdown.
        Screens.waitFor(() -> getCode.getText().toString().startsWith("Resend ("));
        // While the countdown runs, the button stays disabled, and no toast has been shown for the
        // request.
        assertFalse(getCode.isEnabled());
        assertEquals(0, ShadowToast.shownToastCount());

        ((EditText) phone.findViewById(R.id.phone_verify_code)).setText("123456");
        Screens.show(phone, "login-PhoneAuthActivity");
        // Replaces the answer for the next login, so the uid expected below differs from the
        // anonymous 777.
        local.putLogin("anonymous_login", 5151, 0);
        phone.findViewById(R.id.phone_login_btn).performClick();
        // Both screens close once the sign-in has gone through.
        Screens.waitFor(() -> phone.isFinishing() && login.isFinishing());
        // The open id is the area code's digits without the plus, followed by the typed number: 61
        // + 412345678.
        assertEquals("61412345678", StoreManager.getString("LOGIN_OPEN_ID", ""));
        assertEquals(5151, ServiceLocator.getLoginService().getUid());
        local.stop();
    }
}
