/*
 * Checks that a recommendation behaviour report sent through the legacy analytics helper reaches
 * the local server on the /report path. The server and environment are set up before the lazily
 * created application starts. The test then waits until the server's received paths include that
 * path.
 */
package com.tencent.livemaster.business.report;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.application.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.file.Files;

/**
 * A recommendation behaviour report of the legacy analytics goes to the current environment's
 * report address (protocol_local.json: this machine).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LegacyReportAppTest {

    @Test
    public void legacyReportGoesToTheEnvironmentsAddress() throws Exception {
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        RuntimeEnvironment.getApplication();

        // The event name and JSON body are passed as given. Only the request path is checked, not
        // the body.
        AnalyticsHelper.reportRcmBehavior("RCM_Behavior", "{\"action\":\"click\"}");
        LocalServer.waitFor(() -> local.server.receivedPaths().contains("/report"));
        local.stop();
    }
}
