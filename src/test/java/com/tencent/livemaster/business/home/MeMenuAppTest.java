/*
 * Walks the me tab while signed in as uid 4242. User info is answered under 65282_33 and two
 * replays under 65290_59. One draft is written straight into the old draft table and another is
 * added through the draft service. The test opens the drafts cell and checks that the old draft
 * kept its disabled setting. It then opens the action sheet from the edit button and picks its
 * third entry to reach the live details, and from there the replays list. Each screen comes from
 * Screens.next on the one before it, so the steps must run in this order.
 */
package com.tencent.livemaster.business.home;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.livemaster.pb.PBVideoRecord;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.home.tab.me.ui.MyLiveDetailActivity;
import com.tencent.livemaster.business.home.tab.me.ui.drafts.holder.MeDraftsViewHolder;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.publish.DraftDatabaseHelper;
import com.tencent.livemaster.business.video.ui.shortvideo.MyDraftsVideoTabFragmentActivity;
import com.tencent.livemaster.business.video.ui.shortvideo.MyReplayVideoTabFragmentActivity;
import com.tencent.livemaster.business.video.viewholder.MyLocalVideoViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The me tab: its drafts cell lists the kept drafts, those of the old draft table moved over with their settings; its menu's live entry opens the live details, whose replays entry lists my replays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeMenuAppTest {

    @Test
    public void liveEntryLeadsToMyReplays() throws Exception {
        LocalServer local = Screens.server();
        Application app = RuntimeEnvironment.getApplication();
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp users = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        users.mask.set(51);
        PBFullUserInfo.user_info user = new PBFullUserInfo.user_info();
        user.uid.set(4242);
        user.base.nickname.set("Ruby Tan");
        user.copyright.has_copyright.set(1);
        users.user.add(user);
        local.put("65282_33", users.toByteArray());
        PBVideoRecord.GetVideoRecordListRsp replays = new PBVideoRecord.GetVideoRecordListRsp();
        String[][] rows = {{"501", "Cooking live, part one"}, {"502", "Q and A with fans"}};
        for (String[] r : rows) {
            PBVideoRecordElement.VideoRecordInfo v = new PBVideoRecordElement.VideoRecordInfo();
            v.video_id.set(Integer.parseInt(r[0]));
            v.anchor_id.set(4242);
            v.string_anchor_name.set("Ruby Tan");
            v.string_description.set(r[1]);
            v.live_start_ts.set(1765600000);
            v.view_count.set(120);
            replays.video_list.add(v);
        }
        replays.data_info.data_state.set(1);
        // The parenthesised hex literal is concatenated as its decimal value, so the key reads
        // 65290_59.
        local.put((0xff0a) + "_59", replays.toByteArray());

        Screens.signIn(local, 4242);
        // a draft of the old table whose music may not be switched
        SQLiteDatabase oldTable = new DraftDatabaseHelper(app, DraftDatabaseHelper.getDbName()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("video_id", "draft-0");
        row.put("change_bgm_enable", 0);
        // Only video_id and change_bgm_enable are set; SQLite fills the other columns with their
        // defaults.
        oldTable.insert("shortvideo_draft_table", null, row);
        // Closed before any draft service call opens the same database file.
        oldTable.close();
        VideoDraft draft = new VideoDraft(0);
        draft.setVideoId("draft-1");
        // A single part with a duration of 75000, held as a JSON array string.
        draft.setVideoPartsPath("[{\"path\":\"part0.mp4\",\"duration\":75000}]");
        ServiceLocator.getVideoEditDataService().addDraft(draft);
        HomeActivity home = Screens.open(new Intent(app, HomeActivity.class));
        home.findViewById(R.id.home_tab_me).performClick();
        Screens.waitFor(() -> Screens.texts(home).contains("Ruby Tan"));
        // The drafts cell is a RecyclerView item, so it is found by its holder class rather than
        // by an id; waiting first keeps the click below from hitting null.
        Screens.waitFor(() -> cell(home.getWindow().getDecorView(), MeDraftsViewHolder.class) != null);
        cell(home.getWindow().getDecorView(), MeDraftsViewHolder.class).performClick();
        Intent draftsIntent = Screens.next(home);
        assertEquals(MyDraftsVideoTabFragmentActivity.class.getName(), draftsIntent.getComponent().getClassName());
        Activity drafts = Screens.open(draftsIntent);
        Screens.waitFor(() -> cell(drafts.getWindow().getDecorView(), MyLocalVideoViewHolder.class) != null);
        Screens.show(drafts, "me-drafts");
        // The old row's change_bgm_enable of 0 must show up as isEditOriginAudioEnable false, so
        // getDraft has to find the draft-0 row that came from the old table.
        assertFalse(ServiceLocator.getVideoEditDataService().getDraft("draft-0").isEditOriginAudioEnable());
        home.findViewById(R.id.user_edit_button).performClick();
        // The edit button's menu arrives as a DialogFragment, so the wait polls the fragment list
        // until one is present.
        Screens.waitFor(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        DialogFragment sheet = (DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        ListView entries = sheet.getDialog().findViewById(R.id.action_sheet_item_list);
        // Position 2 is the third entry; performItemClick takes the view at that index, the
        // position, and 2 again as the row id.
        entries.performItemClick(entries.getChildAt(2), 2, 2);

        Intent detailIntent = Screens.next(home);
        assertEquals(MyLiveDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = Screens.open(detailIntent);
        // The live details page is taken as ready once the my-replay label is among its texts.
        Screens.waitFor(() -> Screens.texts(detail).contains(app.getString(R.string.ID_PROFILE_MYREPLAY)));
        Screens.show(detail, "me-live-detail");
        // The click finds its target by that same label text.
        Screens.click(detail, app.getString(R.string.ID_PROFILE_MYREPLAY));

        Intent replaysIntent = Screens.next(detail);
        assertEquals(MyReplayVideoTabFragmentActivity.class.getName(), replaysIntent.getComponent().getClassName());
        Activity mine = Screens.open(replaysIntent);
        Screens.waitFor(() -> Screens.texts(mine).contains("Q and A with fans"));
        Screens.show(mine, "me-replays");
        local.stop();
    }

    /** The first list cell under view whose holder is of the given class. */
    private static View cell(View view, Class<?> holder) {
        // Depth-first, parent before children: a view counts as a cell only when its direct parent
        // is a RecyclerView whose holder for it matches, and the first match in child order wins;
        // null if none matches.
        if (view.getParent() instanceof RecyclerView
                && holder.isInstance(((RecyclerView) view.getParent()).getChildViewHolder(view))) {
            return view;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View cell = cell(((ViewGroup) view).getChildAt(i), holder);
            if (cell != null) {
                return cell;
            }
        }
        return null;
    }
}
