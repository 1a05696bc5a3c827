/*
 * Runs the Google button of the login screen end to end under Robolectric, with LocalServer
 * answering the app's requests and PlayServices standing in for the Google packages. Robolectric
 * does not pass activity results between activities, so the test walks the started intents by
 * hand, from the login screen to GoogleAuthActivity to the hub, and hands each result back to the
 * activity that started it, innermost first.
 */
package com.tencent.livemaster.business.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.ibg.tcbusiness.google.auth.GoogleAuthActivity;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.ui.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping Google on the login screen: the sign-in client's hub hands back the account Play
 * services chose, its token goes to the server, which signs in as type 3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoogleLoginAppTest {

    /**
     * A fresh directory for each test, used as LocalServer's root and removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void googleButtonSignsIn() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        // Stored before the next line creates the application, which under LazyApplication happens
        // only on the first getApplication call.
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        // Runs before any screen opens, so the fake packages and bindings already exist when the
        // login flow first reaches for them.
        PlayServices.install(app);

        LoginActivity login = Screens.open(new Intent(app, LoginActivity.class));
        login.findViewById(R.id.login_type_google).performClick();
        Intent auth = Screens.next(login);
        assertEquals(GoogleAuthActivity.class.getName(), auth.getComponent().getClassName());
        Activity google = Screens.open(auth);
        Screens.show(google, "login-GoogleAuthActivity");
        // The intent GoogleAuthActivity started while being set up; the hub's result is delivered
        // back under this same intent further down.
        Intent signIn = shadowOf(google).getNextStartedActivity();
        assertNotNull(app.getPackageManager().resolveActivity(signIn, 0));   // declared, as a device needs
        Activity hub = Screens.open(signIn);

        local.putLogin("anonymous_login", 6363, 0);   // the server's answer to the Google token
        // Answers the activity the hub itself started, with RESULT_OK and the account intent, in
        // place of Play services' own page, which is never opened.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), Activity.RESULT_OK,
                PlayServices.signInAnswer("104857600", "user@example.com"));
        Screens.waitFor(() -> hub.isFinishing());
        // Forwards the hub's result code and intent to GoogleAuthActivity.
        shadowOf(google).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        Screens.waitFor(() -> google.isFinishing() && login.isFinishing());
        // The stored open id is the id given to signInAnswer, not the email.
        assertEquals(3, StoreManager.getInt("LOGIN_ACCOUNT_TYPE", 0));
        assertEquals("104857600", StoreManager.getString("LOGIN_OPEN_ID", ""));
        // 6363, not the 777 of the first answer, shows that the sign-in with the token went
        // through.
        assertEquals(6363, ServiceLocator.getLoginService().getUid());
        local.stop();
    }
}
