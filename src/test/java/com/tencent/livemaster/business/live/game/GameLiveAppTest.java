/*
 * Runs a game live from its start page to the room-over page against a local server. It stores
 * every answer first, then signs in: the room check, one HD push quality, the room info, entering,
 * the push address, the moderators and a one-gift config module. The test then starts the pre
 * page, clicks start until LiveGameActivity is launched and builds it by hand. It checks the
 * foreground service and the push address, and removes a moderator. Next it sends the app to the
 * background to reach the floating ball and chat window, pushes a chat line and a gift into it,
 * resumes, and ends the live. drawnText reads what the floating chat paints, since its line is
 * drawn rather than held as view text.
 */
package com.tencent.livemaster.business.live.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.livemaster.pb.PBLiveAdmin;
import com.tencent.ibg.livemaster.pb.PBLiveUserRoom;
import com.tencent.ibg.livemaster.pb.PBPayGift;
import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.livemaster.pb.PBStartRtmpLive;
import com.tencent.ibg.livemaster.pb.PBStreamQuality;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.livemaster.Launcher;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.live.LiveRoomRun;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.live.game.vc.GameForgroundService;
import com.tencent.livemaster.business.live.game.vc.LiveGameActivity;
import com.tencent.livemaster.business.live.game.vc.LiveGamePreActivity;
import com.tencent.livemaster.business.room.ui.AnchorRoomOverActivity;
import com.tencent.mobileqq.pb.ByteStringMicro;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Game live (LiveGamePreActivity.jumpActivity, signed in): the room check and the game stream
 * qualities (65296/2) make the start ready; start sends the room info and opens LiveGameActivity,
 * which starts GameForgroundService, enters the room and pushes to the address from 0xff07/1;
 * in the background it shows its floating window; ending it opens the room-over page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLiveAppTest {

    /**
     * The server hands out this address with "?key=1" appended; the debug-view check only looks
     * for this prefix.
     */
    private static final String PUSH_URL = "rtmp://127.0.0.1/game/4004";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void gameLiveStartsAndEnds() throws Exception {
        // The server works out of the rule's temporary folder, so each run starts from an empty
        // one.
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        PBLiveUserRoom.BindUserRoomIDRsp room = new PBLiveUserRoom.BindUserRoomIDRsp();
        room.roomid.set(4004);
        room.logo.set(1234);
        room.play.set(1);
        // Keys are command and sub-command in decimal, in the same form LiveRoomRun.answer builds.
        local.put("16384_1", room.toByteArray());
        PBStreamQuality.PushStreamQualityListRsp quality = new PBStreamQuality.PushStreamQualityListRsp();
        quality.useServerVideoConfig.set(true);
        PBStreamQuality.PushStreamQualityListItem hd = new PBStreamQuality.PushStreamQualityListItem();
        hd.configName.set("HD");
        hd.videoBitratePIN.set(1500);
        hd.videoBitrateMax.set(1800);
        hd.videoBitrateMin.set(600);
        hd.videoFPS.set(30);
        quality.item.add(hd);
        // A single HD item with pin, min, max and fps set is the only quality the pre page can
        // offer.
        local.put("65296_2", quality.toByteArray());
        // The room info request is answered with an empty body.
        local.put("769_57", new byte[0]);
        PBRoomSDK.EnterRoomRsp enter = new PBRoomSDK.EnterRoomRsp();
        enter.roomid.set(4004);
        enter.subroomid.set(5005);
        // These two ids are what the moderator removal must carry in its own fields below.
        local.put("65039_1", enter.toByteArray());
        PBStartRtmpLive.StartRtmpLiveRsp start = new PBStartRtmpLive.StartRtmpLiveRsp();
        start.videoId.set(67);
        start.pushUrl.set(PUSH_URL + "?key=1");
        local.put("65287_1", start.toByteArray());
        LiveRoomRun.putModerators(local);
        // the gift list (module 1301) names Lily (31); her files are fetched when first needed
        new File(local.folder, "cdn").mkdirs();
        // The same zip bytes are stored both as module 1301 and at the cdn path the module points
        // to. Its one config entry names gift 31 "Lily", which the gift line expects later.
        byte[] gifts = LocalServer.zip("allgift/allgift_config.json", "[{\"gift_id\":31,\"name\":\"Lily\",\"md5\":\"0\","
                + "\"download_url\":\"http://127.0.0.1:18080/cdn/gift31.zip\",\"icon_url\":\"http://127.0.0.1:18080/cdn/gift31.png\"}]");
        local.put("cdn/allgift.zip", gifts);
        local.putConfigModule(1301, "gifts-1", gifts, "http://127.0.0.1:18080/cdn/allgift.zip");
        // Sign-in comes after every answer is stored, so nothing the app asks for on sign-in finds
        // the server empty.
        Screens.signIn(local, 777);
        Application app = RuntimeEnvironment.getApplication();

        Activity home = Launcher.start();
        LiveGamePreActivity.jumpActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        LiveGamePreActivity pre = Robolectric.buildActivity(LiveGamePreActivity.class, intent).setup().get();
        TextView startButton = pre.findViewById(R.id.start_btn);
        String ready = pre.getString(R.string.ID_START_LIVE);
        // Both conditions must hold before clicking: the start text must read ready, and the
        // landscape label must have a non-zero text colour.
        LocalServer.waitFor(() -> ready.contentEquals(startButton.getText())
                && ((TextView) pre.findViewById(R.id.pre_live_land_tv)).getCurrentTextColor() != 0);
        Screens.show(pre, "LiveGamePreActivity");

        Intent[] next = new Intent[1];
        // Start is clicked on every poll until an activity has been started, and each poll takes
        // at most one started intent.
        LocalServer.waitFor(() -> {
            startButton.performClick();
            next[0] = shadowOf(pre).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(LiveGameActivity.class.getName(), next[0].getComponent().getClassName());
        // The room id travels as a long extra, taken from the room check's 4004.
        assertEquals(4004, next[0].getLongExtra("roomId", 0));

        ActivityController<LiveGameActivity> controller = Robolectric.buildActivity(LiveGameActivity.class, next[0]).setup();
        LiveGameActivity live = controller.get();
        boolean serviceStarted = false;
        // All started services are drained until null, and |= keeps any match, so the order they
        // were started in does not matter.
        for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
            serviceStarted |= service.getComponent() != null
                    && GameForgroundService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(serviceStarted);
        LocalServer.waitFor(() -> live.findViewById(R.id.room_debug_info_view) != null
                && ((TextView) live.findViewById(R.id.room_debug_info_view)).getText().toString().contains(PUSH_URL));
        Screens.show(live, "LiveGameActivity");

        // the moderators page (More, Moderators) lists Mod Mina; removing her names the main room
        // and the sub room each in its own field
        PBLiveAdmin.SetRoomAdminReq removal = LiveRoomRun.removeModerator(local, live, "game-moderators");
        assertEquals("room 4004, sub room 5005", "room " + removal.roomid.get() + ", sub room " + removal.subroomid.get());

        // the app goes to the background (the game in front): the floating window shows
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // This count is taken before backgrounding so that later counts can be compared with it.
        int shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        // The process list must report background before the stop, so the stop already sees the
        // app out of front.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        List<View> floating = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        // Exactly one window is added, so the ball is the view at index shown.
        assertEquals(shown + 1, floating.size());
        // the ball's menu opens the chat window: a viewer's line shows in it, then a gift
        View ball = floating.get(shown);
        // The signal button opens the ball's menu, and the next click opens the chat, which is
        // added as the view after the ball.
        ball.findViewById(R.id.signal).performClick();
        ball.findViewById(R.id.btn_close_chat).performClick();
        View chat = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().get(shown + 1);
        // The chat line is pushed only once the window is attached, so its arrival has somewhere
        // to show.
        Screens.waitFor(chat::isAttachedToWindow);
        LiveRoomRun.pushChat(local, 777, 9001, "Rin", "nice combo");
        // The expected text is the nick and the line joined by ": ", read from what the marquee
        // draws.
        Screens.waitFor(() -> drawnText(chat).contains("Rin: nice combo"));
        LiveRoomRun.show(chat, "game-floating-chat");
        // Waiting until gift 31 is known lets the broadcast resolve its name to Lily.
        Screens.waitFor(() -> LiveServiceLocator.getGiftResourceLoader().getGiftInfo(31) != null);
        PBPayGift.BroadcastOverGift gift = new PBPayGift.BroadcastOverGift();
        gift.gift_type.set(101);
        gift.gift_id.set(31);
        gift.combo_count.set(1);
        gift.dwUserUin.set(9002);
        gift.userQtName.set(ByteStringMicro.copyFrom("Bob".getBytes("UTF-8")));
        // Bob comes from userQtName and Lily from the config, which together give "Bob sent Lily".
        LiveRoomRun.pushGiftBroadcast(local, 777, 3011, 5, gift);
        TextView giftLine = chat.findViewById(R.id.game_live_floating_chat_gift_text);
        Screens.waitFor(giftLine::isShown);
        LiveRoomRun.show(chat, "game-floating-gift");
        assertEquals("Bob sent Lily", giftLine.getText().toString());
        controller.start().resume();
        // Resuming removes the floating windows, bringing the count back to the baseline.
        assertEquals(shown, ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().size());

        live.findViewById(R.id.room_close_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent over = shadowOf(live).getNextStartedActivity();
        // Started intents without a component are printed and skipped; the loop stops at the first
        // one that has a component, or at null.
        while (over != null && over.getComponent() == null) {
            System.out.println("also started: " + over);
            over = shadowOf(live).getNextStartedActivity();
        }
        assertEquals(AnchorRoomOverActivity.class.getName(), over.getComponent().getClassName());
        assertTrue(live.isFinishing());
        local.stop();
    }

    /** The words a view draws as whole strings, as the floating chat's marquee draws its line. */
    private static String drawnText(View view) {
        StringBuilder words = new StringBuilder();
        // Only drawText(String, float, float, Paint) is overridden, so text drawn through any
        // other drawText overload is not collected. The super call still paints into a bitmap
        // sized to the view.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                words.append(text);
                super.drawText(text, x, y, paint);
            }
        });
        return words.toString();
    }
}
