/*
 * Drives a WeChat sign-in from the login screen against a local server, inside a Robolectric run
 * that uses the app's own Application. The server first answers logins with uid 777. The test then
 * switches the answer to uid 4242 just before the tap, follows the started intent into the WeChat
 * entry screen, and waits for the login screen to finish. The uid the login service ends up with
 * shows which answer the sign-in used.
 */
package com.tencent.livemaster.business.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.ui.LoginActivity;
import com.tencent.livemaster.wxapi.WXEntryActivity;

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
import static org.junit.Assert.assertTrue;

/** Tapping WeChat on the login screen: WeChat answers through WXEntryActivity, the server signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatLoginAppTest {

    /**
     * JUnit gives each test a fresh folder here and deletes it afterwards, so the local server
     * never reads state left by an earlier run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void weChatButtonSignsIn() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        // Uid 777 is what the server answers before the tap, and the final assertion expects 4242.
        // A result of 777 would therefore mean the sign-in never went through the answer stored
        // after the screen opened.
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();

        Intent intent = new Intent(app, LoginActivity.class);
        LoginActivity login = Screens.open(intent);
        Screens.show(login, "login-LoginActivity");
        local.putLogin("anonymous_login", 4242, 0);   // the server's answer to the WeChat code
        login.findViewById(R.id.login_type_wechat).performClick();

        Intent wechat = Screens.next(login);
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        Activity entry = Screens.open(wechat);
        assertTrue(entry.isFinishing());
        // The entry screen is finishing as soon as it opens. The login screen finishes only after
        // the server round trip, which is why this line waits instead of asserting.
        Screens.waitFor(() -> login.isFinishing());
        assertEquals(4242, ServiceLocator.getLoginService().getUid());
        local.stop();
    }
}
