package com.tencent.livemaster.business.live.phoneobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.tencent.ibg.livemaster.pb.PBLiveUserRoom;
import com.tencent.ibg.livemaster.pb.PBPhoneObs;
import com.tencent.ibg.livemaster.pb.PBRoomProtocol;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.live.phoneobs.ui.LivePhoneObsPreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone OBS (LivePhoneObsPreActivity.jumpActivity, signed in): the room check (0x4000/1) gives the
 * room and its cover, go live sends the room info (769/57) and the OBS start (65029/160), and the
 * answer's stream address and key open the OBS web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneObsAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The server stand-in with the bound room and the given answer to the room info (769/57). */
    private LocalServer server(byte[] roomInfoAnswer) throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        PBLiveUserRoom.BindUserRoomIDRsp room = new PBLiveUserRoom.BindUserRoomIDRsp();
        room.roomid.set(4004);
        room.logo.set(1234);
        local.put("16384_1", room.toByteArray());
        local.put("769_57", roomInfoAnswer);
        return local;
    }

    /** Signs in, opens the page as its callers do and waits until its go-live button is ready. */
    private LivePhoneObsPreActivity openReady(LocalServer local) throws Exception {
        Screens.signIn(local, 777);
        Activity home = Robolectric.setupActivity(Activity.class);
        LivePhoneObsPreActivity.jumpActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        LivePhoneObsPreActivity activity = Robolectric.buildActivity(LivePhoneObsPreActivity.class, intent).setup().get();
        Button goLive = activity.findViewById(R.id.phone_obs_go_live_btn);
        String ready = activity.getString(R.string.ID_PHONE_OBS_GO_LIVE);
        LocalServer.waitFor(() -> ready.contentEquals(goLive.getText()));
        return activity;
    }

    @Test
    public void goLiveOpensTheObsPageWithTheStreamAddress() throws Exception {
        LocalServer local = server(new byte[0]);
        PBPhoneObs.PhoneObsStartRsp start = new PBPhoneObs.PhoneObsStartRsp();
        start.url.set("rtmp://127.0.0.1/live/");
        start.key.set("key-4004");
        start.session.set("s1");
        local.put("65029_160", start.toByteArray());
        LivePhoneObsPreActivity activity = openReady(local);
        Button goLive = activity.findViewById(R.id.phone_obs_go_live_btn);
        assertTrue(goLive.getHeight() > 0);
        Screens.show(activity, "LivePhoneObsPreActivity");

        goLive.performClick();
        AtomicReference<Intent> web = new AtomicReference<>();
        LocalServer.waitFor(() -> (web.get() != null || web.compareAndSet(null, shadowOf(activity).getNextStartedActivity()))
                && web.get() != null);
        String page = web.get().getDataString() + " " + web.get().getExtras();
        System.out.println("web page: " + page);
        assertTrue(page, page.contains("key-4004"));
        local.stop();
    }

    @Test
    public void refusedTitleClosesTheLoadingDialog() throws Exception {
        PBRoomProtocol.SetRoomInfoRsp refused = new PBRoomProtocol.SetRoomInfoRsp();
        refused.result.set(2);   // the title holds a sensitive word
        LocalServer local = server(refused.toByteArray());
        LivePhoneObsPreActivity activity = openReady(local);
        Button goLive = activity.findViewById(R.id.phone_obs_go_live_btn);

        goLive.performClick();
        assertTrue(activity.isLoadingDialogShowing());
        // the refusal closes the loading dialog, so the user can change the title and try again
        LocalServer.waitFor(() -> !activity.isLoadingDialogShowing());
        local.stop();
    }
}
