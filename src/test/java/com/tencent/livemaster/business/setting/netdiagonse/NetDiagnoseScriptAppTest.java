/*
 * Opens the network diagnosis menu and follows its script button to the script screen. There it
 * runs a JSON script of a DNS task and a TCP connect task against the local machine. The run
 * counts as done when the start/stop button reads Start again; the log is then checked for both
 * finish lines in order and no failure, and the screen is saved as a PNG. A truncated script is
 * then shown to be refused at once. Last, the menu's float-window button starts the log service,
 * whose window is found in the window manager and made to show a broadcast HTTP log line.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.setting.netdiagonse.floatwindow.FloatLogService;
import com.tencent.livemaster.business.setting.netdiagonse.floatwindow.FloatLogWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The network diagnosis script screen, opened from the diagnosis menu: a script of two tasks runs
 * both in order and gives the Start button back; a script that does not parse is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetDiagnoseScriptAppTest {

    @Test
    public void runsAScriptOfTwoTasksAndRefusesABadOne() throws Exception {
        LocalServer local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Activity menu = Robolectric.buildActivity(NetDiagnoseActivity.class).setup().get();
        menu.findViewById(R.id.toolkit_net_testscript).performClick();
        // The menu's click starts the script screen by intent, and building the screen from that
        // intent keeps the extras the menu passes.
        Activity screen = Robolectric.buildActivity(NetDiagnoseAggregateTaskActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        EditText input = screen.findViewById(R.id.input_editview);
        Button start = screen.findViewById(R.id.input_start_stop_button);
        TextView output = screen.findViewById(R.id.diagnose_output);

        // Each key names a task type with its list of targets, and the TCP target is written
        // host:port.
        input.setText("{\"DnsTask\":[\"127.0.0.1\"],\"TcpConnectTask\":[\"127.0.0.1:18080\"]}");
        start.performClick();
        // Both tasks have ended once the button's label returns to Start.
        LocalServer.waitFor(() -> "Start".equals(start.getText().toString()));
        String log = output.getText().toString();
        System.out.println(log);
        // indexOf > 0 requires the DNS finish line to exist somewhere after the log's first
        // character. The TCP finish line must come after the first DNS finish line.
        assertTrue(log, log.indexOf("Finish DNS task with:127.0.0.1") > 0
                && log.indexOf("Finish TcpConnect task with:127.0.0.1:18080") > log.indexOf("Finish DNS task"));
        assertTrue(log, !log.contains("Fail"));
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size, and the PNG is written under target/.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/netdiagnose-script.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // An unterminated array fails JSON parsing, and the check runs right after the click with
        // no wait, so the refusal must happen within the click.
        input.setText("{\"DnsTask\":[");
        start.performClick();
        assertEquals("Json parse Error", output.getText().toString());
        assertEquals("Start", start.getText().toString());

        // the log window keeps logging when the net-debug button is pressed while Start reads Stop
        menu.findViewById(R.id.toolkit_float_window).performClick();
        // Building the service from the menu's intent and calling startCommand runs its start
        // path, after which its window is looked for among the window manager's views.
        Service service = Robolectric.buildService(FloatLogService.class,
                shadowOf(menu).getNextStartedService()).create().startCommand(0, 1).get();
        WindowManager windows = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        View window = null;
        // Keeps the last FloatLogWindow among the window manager's views and passes over any other
        // view.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            window = view instanceof FloatLogWindow ? view : window;
        }
        Button logStart = window.findViewById(R.id.float_log_btn_start);
        // Logging is started first so that its button reads Stop when net debugging is pressed.
        logStart.performClick();
        window.findViewById(R.id.float_log_btn_netDebugstart).performClick();
        // The window is expected to show the EXTRA_LOG_TEXT of an ACTION_HTTP_LOG local broadcast
        // exactly, trailing newline included.
        Intent httpLog = new Intent("ACTION_HTTP_LOG").putExtra("EXTRA_LOG_TEXT", "GET /ping\n");
        LocalBroadcastManager.getInstance(service).sendBroadcast(httpLog);
        // The main looper is idled before the text is read, so the window's handling of the
        // broadcast has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stop", logStart.getText().toString());
        assertEquals("GET /ping\n", ((TextView) window.findViewById(R.id.float_log_text_view)).getText().toString());
        local.stop();
    }
}
