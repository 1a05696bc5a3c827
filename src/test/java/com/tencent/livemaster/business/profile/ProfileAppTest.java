/*
 * Checks another user's profile page and the follow button for a visitor. The server holds Lena's
 * user info, two short videos with 845 and 97 likes, and three small binary answers built by ints.
 * The test opens the profile for uid 3003, waits for the signature and the works tab, and checks
 * that the followed marker is hidden. Tapping follow starts the login screen. A WeChat sign-in
 * there as 4242 finishes that screen, after which the marker must turn visible.
 */
package com.tencent.livemaster.business.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoList;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's profile: the header shows the answer, and follow signs in first, then follows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileAppTest {

    /**
     * Writes each value as a 4-byte big-endian int, then a single zero byte. ints(0, 121) gives 9
     * bytes: 00 00 00 00 00 00 00 79 00. ints(0, 3003, 0) gives 13 bytes.
     */
    private static byte[] ints(int... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int value : values) {
            out.writeInt(value);
        }
        // write(0) adds one byte, not four like writeInt.
        out.write(0);
        return bytes.toByteArray();
    }

    @Test
    public void headerShowsTheUserAndFollowWorks() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp users = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        users.mask.set(51);   // what the profile asks for: base, authentication, channel, copyright
        PBFullUserInfo.user_info lena = new PBFullUserInfo.user_info();
        lena.uid.set(3003);
        lena.base.nickname.set("Lena");
        lena.base.sex.set(2);
        lena.base.signature.set("Yoga every morning");
        lena.copyright.has_copyright.set(1);
        users.user.add(lena);
        local.put("65282_33", users.toByteArray());
        PBShortVideoList.GetShortVideoListRsp works = new PBShortVideoList.GetShortVideoListRsp();
        for (String id : new String[] {"v31", "v32"}) {
            PBShortVideoElement.ShortVideoSummary video = new PBShortVideoElement.ShortVideoSummary();
            video.video_id.set(id);
            video.anchor_id.set(3003);
            // The two like counts differ so that waiting for "845" proves v31's row is shown.
            video.like_count.set(id.equals("v31") ? 845 : 97);
            video.description.set("Sunrise flow " + id);
            works.video_list.add(video);
        }
        works.column_count.set(3);
        works.page_info.data_state.set(1);
        local.put("65290_58", works.toByteArray());
        local.put("536_3", ints(0, 3003, 0));
        local.put("536_4", ints(0, 3003, 0));
        local.put("536_1", ints(0, 121));

        Activity caller = com.tencent.livemaster.business.login.Screens.caller();
        UserProfileActivity.jumpToActivity(caller, 3003);
        UserProfileActivity profile = com.tencent.livemaster.business.login.Screens.open(caller, UserProfileActivity.class);
        Screens.waitFor(() -> Screens.texts(profile).contains("Yoga every morning"));
        Screens.waitFor(() -> Screens.texts(profile).contains("845"));   // the works tab
        Screens.show(profile, "profile-other");
        assertTrue(Screens.texts(profile).contains("Lena\n"));

        View followed = profile.findViewById(R.id.user_followed_image_btn);
        assertEquals(View.GONE, followed.getVisibility());
        profile.findViewById(R.id.user_follow_btn).performClick();
        // a visitor signs in first: the login screen, then WeChat
        Intent login = Screens.next(profile);
        Activity loginScreen = Screens.open(login);
        // The login answer is stored only once the login screen is open and before the WeChat tap.
        local.putLogin("anonymous_login", 4242, 0);
        loginScreen.findViewById(R.id.login_type_wechat).performClick();
        Screens.open(Screens.next(loginScreen));
        Screens.waitFor(() -> loginScreen.isFinishing());
        // The marker is awaited after the login screen finishes, so the follow has to happen after
        // the sign-in.
        Screens.waitFor(() -> followed.getVisibility() == View.VISIBLE);
        Screens.show(profile, "profile-followed");
        local.stop();
    }
}
