package com.tencent.livemaster.business.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBLiveAdmin;
import com.tencent.ibg.livemaster.pb.PBP2PMeta;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.livemaster.pb.PBRoomElement;
import com.tencent.ibg.livemaster.pb.PBRoomSDK;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchInfo;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchNavigator;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * A live room as a signed-in viewer opens it from a list: the server stand-in answers the room's
 * live info (stream address), entering, the room's info and the anchor's profile; the app signs
 * in (as after a provider's auth) and RoomSwitchNavigator.openList starts the room screen.
 */
public final class LiveRoomRun {

    public static final int UID = 777;
    public static final int ROOM = 1001;
    public static final int ANCHOR = 3003;
    public static final String STREAM = "rtmp://127.0.0.1/live/1001";

    public final LocalServer local;
    public Activity room;
    public ActivityController<? extends Activity> controller;

    public LiveRoomRun() throws Exception {
        local = new LocalServer(Files.createTempDirectory("server").toFile());
        local.putLogin("anonymous_login", UID, 0);
        PBRoomSDK.GetLiveInfoRsp live = new PBRoomSDK.GetLiveInfoRsp();
        live.anchor_uin.set(ANCHOR);
        live.roomid.set(ROOM);
        live.subroomid.set(ROOM);
        live.video_width.set(720);
        live.video_height.set(1280);
        live.play_url.set(STREAM);
        answer(0xff07, 4, live);
        PBRoomSDK.EnterRoomRsp enter = new PBRoomSDK.EnterRoomRsp();
        enter.roomid.set(ROOM);
        enter.subroomid.set(ROOM);
        answer(0xfe0f, 1, enter);
        PBP2PMeta.GetRoomInfoRsp info = new PBP2PMeta.GetRoomInfoRsp();
        info.room_id.set(ROOM);
        info.room_name.set(ByteStringMicro.copyFrom("Night show".getBytes("UTF-8")));
        info.anchor_nick.set(ByteStringMicro.copyFrom("Ann".getBytes("UTF-8")));
        answer(0xfe11, 1, info);
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp users = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        users.mask.set(51);                                     // base, authentication, channel, copyright: what the room asks
        PBFullUserInfo.user_info self = new PBFullUserInfo.user_info();
        self.uid.set(UID);
        self.base.nickname.set("Mia");
        self.copyright.has_copyright.set(1);
        users.user.add(self);
        PBFullUserInfo.user_info anchor = new PBFullUserInfo.user_info();
        anchor.uid.set(ANCHOR);
        anchor.base.nickname.set("Ann");
        anchor.base.head_key.set("ann-head");
        anchor.base.signature.set("Songs every night");
        anchor.copyright.has_copyright.set(1);
        users.user.add(anchor);
        answer(0xff02, 33, users);
        PBRoomSDK.GetRoomUserNumberRsp number = new PBRoomSDK.GetRoomUserNumberRsp();
        number.user_num.set(43);
        answer(0xfe0f, 0xb, number);
        PBRoomSDK.GetRoomUserListRsp members = new PBRoomSDK.GetRoomUserListRsp();
        members.roomid.set(ROOM);
        for (int uin : new int[]{ANCHOR, 12345, 12346, 12347}) { // the anchor first
            PBRoomElement.RoomMember member = new PBRoomElement.RoomMember();
            member.uin.set(uin);
            members.users.add(member);
        }
        answer(0xfe0f, 0xa, members);
        LocalServer.storeLocalEnvironment();
    }

    public void answer(int command, int subCommand, MessageMicro<?> rsp) throws Exception {
        local.put(command + "_" + subCommand, rsp.toByteArray());
    }

    /** Signs in through the login screen, then opens the room from a list of two rooms. */
    public Activity open() throws Exception {
        return open(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The same, from the given screen. */
    public Activity open(Activity home) throws Exception {
        // the device is on Wi-Fi, so the room plays without the mobile-data question
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.signIn(local, UID);

        ArrayList<RoomSwitchInfo> list = new ArrayList<>();
        list.add(new RoomSwitchInfo(String.valueOf(ROOM), "", ANCHOR, 0));
        list.add(new RoomSwitchInfo("1002", "", ANCHOR, 0));
        RoomSwitchNavigator.openList(home, String.valueOf(ROOM), list);
        Intent intent = shadowOf(home).getNextStartedActivity();
        while (!intent.getComponent().getClassName().endsWith("RoomSwitchActivity")) {
            intent = shadowOf(home).getNextStartedActivity();
        }
        controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup();
        room = controller.get();
        return room;
    }

    /** Pushes a chat line from a viewer into the room, in the room's broadcast (32) form. */
    public void pushChat(int sender, String nick, String line) throws Exception {
        pushChat(local, UID, sender, nick, line);
    }

    /** The same to the client signed in as uid on the given server. */
    public static void pushChat(LocalServer local, int uid, int sender, String nick, String line) throws Exception {
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(msg);
        m.write(new byte[]{0x4d, 0x53, 0x47, 0});
        m.write(new byte[12]);                                  // sequence, time, flags
        m.write(new byte[]{-1, -1, -1, 0, 9, 0, 1, 0});         // colour, size, style, decoration, alignment
        m.write(new byte[4]);                                   // no font name, no fields
        byte[] text = line.getBytes("UTF-16LE");
        m.writeByte(1);                                         // a text element
        shortLE(m, 3 + text.length);
        m.writeByte(1);
        shortLE(m, text.length);
        m.write(text);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeShort(1);                                      // one item
        out.writeInt(sender);
        out.writeByte(nick.length());
        out.write(nick.getBytes("UTF-8"));
        out.writeByte(0);
        out.writeInt(0);
        out.writeInt(2);                                        // a viewer's chat line
        out.writeShort(msg.size());
        out.write(msg.toByteArray());
        local.server.push(uid, 32, bytes.toByteArray());
    }

    /**
     * Pushes a gift broadcast (48) to the client signed in as uid: the command (3011 a gift, 3012
     * free love), then the message behind its type byte (4 a person's gift, 5 a gift's end).
     */
    public static void pushGiftBroadcast(LocalServer local, int uid, int command, int type, MessageMicro<?> msg) throws Exception {
        byte[] pb = msg.toByteArray();
        ByteArrayOutputStream inner = new ByteArrayOutputStream();
        DataOutputStream in = new DataOutputStream(inner);
        in.writeByte(type);
        in.writeShort(pb.length);
        in.write(pb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(command);
        out.writeInt(0);
        out.writeShort(inner.size());
        out.write(inner.toByteArray());
        local.server.push(uid, 48, bytes.toByteArray());
    }

    /** The room's moderators as the server lists them: Mod Mina (888), whose removal it grants. */
    public static void putModerators(LocalServer local) throws Exception {
        PBLiveAdmin.GetRoomAdminResList admins = new PBLiveAdmin.GetRoomAdminResList();
        PBLiveAdmin.RoomAdminItem mina = new PBLiveAdmin.RoomAdminItem();
        mina.uin.set(888);
        admins.item.add(mina);
        local.put("1083_12", admins.toByteArray());
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp users = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        users.mask.set(1);
        PBFullUserInfo.user_info mod = new PBFullUserInfo.user_info();
        mod.uid.set(888);
        mod.base.nickname.set("Mod Mina");
        users.user.add(mod);
        local.put("65282_33", users.toByteArray());
        PBLiveAdmin.SetRoomAdminRes removed = new PBLiveAdmin.SetRoomAdminRes();
        removed.action.set(2);
        local.put("1083_13", removed.toByteArray());
    }

    /**
     * From a live page's More tools opens the moderators page, which lists Mod Mina, removes her
     * and returns the request that went out for it (1083/13).
     */
    public static PBLiveAdmin.SetRoomAdminReq removeModerator(LocalServer local, FragmentActivity live, String png) throws Exception {
        live.findViewById(R.id.anchor_operator_more_btn).performClick();
        shadowOf(live.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.anchor_operator_manager).performClick();
        Screens.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("AdminManager") != null);
        DialogFragment moderators = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("AdminManager");
        View page = moderators.getDialog().getWindow().getDecorView();
        Screens.waitFor(() -> texts(page).contains("Mod Mina"));
        show(page, png);
        page.findViewById(R.id.change_admin_button).performClick();
        Screens.waitFor(() -> local.server.receivedFrames().contains("1083_13"));
        PBLiveAdmin.SetRoomAdminReq removal = new PBLiveAdmin.SetRoomAdminReq();
        removal.mergeFrom(local.server.lastBody("1083_13"));
        moderators.dismiss();
        return removal;
    }

    private static void shortLE(DataOutputStream out, int v) throws Exception {
        out.writeByte(v & 0xff);
        out.writeByte((v >> 8) & 0xff);
    }

    /** A quick upward swipe of a finger over the middle of the room, as to the next room of the list. */
    public void swipeUp() {
        View root = room.getWindow().getDecorView();
        int x = root.getWidth() / 2;
        int start = root.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, start, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, start - i * 30, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, start - 300, 0));
        // the frames the room slides away in: the drag settles as the window draws
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    public View find(int id) {
        return room.getWindow().getDecorView().findViewById(id);
    }

    public String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** All texts under the view, a line each. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return all.toString();
    }

    /** Prints the visible texts of the screen and writes it to target/NAME.png. */
    public static void show(View root, String name) throws Exception {
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
