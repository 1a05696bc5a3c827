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

/** A user's full info: the header shows the user the answer names, then the info rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoDetailAppTest {
    @Test
    public void headerShowsTheAnsweredUser() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp users = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        users.mask.set(51);   // what the page asks for
        PBFullUserInfo.user_info lena = new PBFullUserInfo.user_info();
        lena.uid.set(3003);
        lena.base.nickname.set("Lena");
        lena.base.sex.set(2);
        lena.base.signature.set("Yoga every morning");
        lena.copyright.has_copyright.set(1);
        users.user.add(lena);
        local.put("65282_33", users.toByteArray());
        Activity caller = com.tencent.livemaster.business.login.Screens.caller();
        UserInfoDetailActivity.jumpToActivity(caller, 3003, "");
        UserInfoDetailActivity page = com.tencent.livemaster.business.login.Screens.open(caller, UserInfoDetailActivity.class);
        // startsWith rather than contains: the nickname has to be the very first text on the page,
        // not just somewhere on it.
        Screens.waitFor(() -> Screens.texts(page).startsWith("Lena\n"));
        Screens.show(page, "profile-detail");
        local.stop();
    }
}
