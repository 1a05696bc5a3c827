package com.tencent.livemaster.business.profile;

import android.app.Activity;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.profile.ui2.UserInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** A user's full info for a user with no channel: the page still shows the user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoDetailNoChannelAppTest {
    @Test
    public void userWithoutChannelShows() throws Exception {
        LocalServer local = Screens.server();
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp users = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        users.mask.set(35);   // base, authentication, copyright: this user has no channel
        PBFullUserInfo.user_info tom = new PBFullUserInfo.user_info();
        tom.uid.set(3004);
        tom.base.nickname.set("Tom");
        tom.copyright.has_copyright.set(1);
        users.user.add(tom);
        local.put("65282_33", users.toByteArray());
        Activity caller = Screens.caller();
        UserInfoDetailActivity.jumpToActivity(caller, 3004, "");
        UserInfoDetailActivity page = Screens.open(caller, UserInfoDetailActivity.class);
        // This wait is the test's only check on the page.
        Screens.waitFor(() -> Screens.texts(page).startsWith("Tom\n"));
        local.stop();
    }
}
