/*
 * Signs in as 4242 and checks the me tab, and two of its entries, against answers put on a local
 * server in a temporary folder. The answers are user info (65282_33), follow and fan counts
 * (536_22), favourite albums (65290_75) and the fans list (536_49). The head is awaited until both
 * the nickname and the fan count 345 show; the signature and the follow count 12 are then checked
 * from a single text snapshot. The fans entry opens my fans list, after which the message badge
 * count must be zero. The favourites entry opens my collection, checked through an album title.
 */
package com.tencent.livemaster.business.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.ibg.livemaster.pb.PBAnchorFollow;
import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.livemaster.pb.PBShortVideoAlbum;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.mobileqq.pb.ByteStringMicro;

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

/**
 * Signed in, the me tab's head shows the user's name, words and counts from the answers; its fans
 * entry opens my fans list, its favourites entry my collection with the albums collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabAppTest {

    /**
     * JUnit gives each run a new folder and deletes it afterwards, so the server starts with no
     * earlier answers.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void meTabHeadShowsTheUser() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp users = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        users.mask.set(51);
        PBFullUserInfo.user_info user = new PBFullUserInfo.user_info();
        user.uid.set(4242);
        user.base.nickname.set("Ruby Tan");
        user.base.sex.set(2);
        user.base.signature.set("Cooking and travel");
        user.base.head_key.set("head-4242");
        users.user.add(user);
        local.put("65282_33", users.toByteArray());
        PBAnchorFollow.UserListenCountRsp counts = new PBAnchorFollow.UserListenCountRsp();
        // uin matches both the signed-in uid and the user's uid, 4242.
        counts.uin.set(4242);
        counts.follow_count.set(12);
        counts.fans_count.set(345);
        local.put("536_22", counts.toByteArray());
        PBShortVideoAlbum.GetAlbumsInFavoritesRsp albums = new PBShortVideoAlbum.GetAlbumsInFavoritesRsp();
        String[][] titles = {{"al-1", "Street food tour"}, {"al-2", "Mountain trails"}};
        for (String[] t : titles) {
            PBShortVideoElement.AlbumInfo album = new PBShortVideoElement.AlbumInfo();
            album.album_id.set(t[0]);
            album.title.set(t[1]);
            album.owner_uin.set(5100);
            // Each album holds one video id, v- followed by the album id.
            album.video_ids.add("v-" + t[0]);
            albums.item_list.add(album);
        }
        albums.page_info.data_state.set(1);
        local.put("65290_75", albums.toByteArray());
        PBAnchorFollow.UserFansListRsp fans = new PBAnchorFollow.UserFansListRsp();
        PBAnchorFollow.FanListItem fan = new PBAnchorFollow.FanListItem();
        fan.user_info.uin.set(5300);
        // The fan's nickname is a byte field, so it is set from the UTF-8 bytes rather than from a
        // String.
        fan.user_info.nick_name.set(ByteStringMicro.copyFrom("Omar Reyes".getBytes("UTF-8")));
        fans.fan_item.add(fan);
        local.put("536_49", fans.toByteArray());

        Screens.signIn(local, 4242);
        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.home_tab_me).performClick();
        // Both are required because the name and the counts come from separate answers and may
        // appear at different times.
        Screens.waitFor(() -> Screens.texts(home).contains("Ruby Tan") && Screens.texts(home).contains("345"));
        Screens.show(home, "home-me");
        // The texts are taken once after the wait, so the assertion message shows the same
        // snapshot that was checked.
        String texts = Screens.texts(home);
        // contains is a substring test on the joined text, so 12 matches wherever those digits
        // appear.
        assertTrue(texts, texts.contains("Cooking and travel") && texts.contains("12"));

        // the head's fans entry: my fans list; seeing it clears the new-fans count the me tab's badge adds
        home.findViewById(R.id.user_fans_title_btn).performClick();
        // The intent home started last is opened at once, before the next click, so each entry is
        // paired with its own screen.
        Activity fansList = Screens.open(Screens.next(home));
        Screens.waitFor(() -> Screens.texts(fansList).contains("Omar Reyes"));
        Screens.show(fansList, "me-fans");
        assertEquals(0, ServiceLocator.getRedDotListener().getMessageBadge().getCount());

        // the head's favourites entry: my collection, its albums tab from the answer
        home.findViewById(R.id.me_favorite_tv).performClick();
        // Same pattern: the collection is whatever home started after the favourites click.
        Activity collection = Screens.open(Screens.next(home));
        Screens.waitFor(() -> Screens.texts(collection).contains("Mountain trails"));
        Screens.show(collection, "me-collection");
        local.stop();
    }
}
