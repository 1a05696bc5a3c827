/*
 * Serves canned replies from a local server under the keys 65290_11, 65290_12 and 65290_14, then
 * drives the tag page through Robolectric. The page is opened from the intent that jumpActivity
 * starts, and it must show both stubbed videos and the tag name. The share reply is stored only
 * after the page has loaded. Then the toolbar's first menu item opens the share dialog, the
 * activity goes through pause, save, stop and destroy, and a new activity is rebuilt from the same
 * intent and saved bundle. That rebuilt activity must still copy the stored link.
 */
package com.tencent.livemaster.business.tag;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;

import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.livemaster.pb.PBUniteShare;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.ui.tag.TagDetailActivity;
import com.tencent.livemaster.business.login.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertTrue;

/**
 * A tag's page opens on its video tab: the tag's description and its videos. Its share panel,
 * open when the screen turns, still copies the link 65290/14 answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagDetailAppTest {

    @Test
    public void videoTabShowsTheTagsVideos() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        PBTag.GetTagDetailHeadInfoRsp head = new PBTag.GetTagDetailHeadInfoRsp();
        head.desc.set("Trips and places");
        local.put("65290_11", head.toByteArray());
        PBTag.GetTagDetailShortVideoListRsp videos = new PBTag.GetTagDetailShortVideoListRsp();
        // The list reply's page info carries a data_state of 1, and the test asserts nothing about
        // its meaning.
        videos.page_info.data_state.set(1);
        for (String id : new String[] {"v41", "v42"}) {
            PBTag.TagDetailItemInfo item = new PBTag.TagDetailItemInfo();
            item.short_video_info.summary.video_id.set(id);
            item.short_video_info.summary.anchor_id.set(3003);
            // Each video gets its own publish time, so the two rows render different date texts
            // that the later wait can tell apart.
            item.short_video_info.summary.publish_ts.set(id.equals("v41") ? 1699963200 : 1700481600);
            videos.item_list.add(item);
        }
        local.put("65290_12", videos.toByteArray());

        Activity caller = com.tencent.livemaster.business.login.Screens.caller();
        // jumpActivity starts from the caller, and Screens.next then returns the intent it
        // started, so the page is built from exactly the extras jumpActivity put in.
        TagDetailActivity.jumpActivity(caller, "travel", "", 0);
        ActivityController<TagDetailActivity> tag = Robolectric.buildActivity(TagDetailActivity.class, Screens.next(caller)).setup().visible();
        TagDetailActivity page = tag.get();
        // The condition needs both dates among the page's texts, which means both items of the
        // 65290_12 reply are bound before the screenshot is taken.
        Screens.waitFor(() -> Screens.texts(page).contains("2023-11-14") && Screens.texts(page).contains("2023-11-20"));
        Screens.show(page, "tag-detail-videos");
        // "travel" is the tag name passed to jumpActivity, so it has to reach the page's texts.
        assertTrue(Screens.texts(page).contains("travel"));

        // its share panel, open when the screen turns, still copies the tag's link (65290/14)
        PBUniteShare.ClassifyShareInfoRsp link = new PBUniteShare.ClassifyShareInfoRsp();
        link.share_url.set("https://share.example/t/travel");
        // The reply is stored after the first load and before the menu click, so it is there when
        // the share request is made.
        local.put("65290_14", link.toByteArray());
        Toolbar bar = page.findViewById(R.id.toolbar);
        // Walks the toolbar's children to find its menu view and clicks that view's first child.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ActionMenuView) {
                ((ActionMenuView) bar.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        Screens.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
        Bundle saved = new Bundle();
        // Saving state between pause and stop mirrors a rotation, so the share dialog's fragment
        // state goes into the bundle that setup(saved) restores on the rebuilt activity.
        tag.pause().saveInstanceState(saved).stop().destroy();
        TagDetailActivity turned = Robolectric.buildActivity(TagDetailActivity.class, tag.getIntent()).setup(saved).visible().get();
        // Only the end of the copied text is checked, so the share URL must be its suffix.
        assertTrue(Screens.copyLink(turned, "tag-share-turned").endsWith("https://share.example/t/travel"));
        local.stop();
    }
}
