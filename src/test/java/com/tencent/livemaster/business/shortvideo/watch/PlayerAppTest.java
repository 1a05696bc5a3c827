/*
 * Runs the short-video player end to end against a LocalServer that answers each request key,
 * written "cmd_subcmd", with the protobuf reply stored for it. Each step stores its replies before
 * the click that sends the request, then polls the UI through waitFor, which advances the main
 * looper. Swapping a reply means putting new bytes under the same key, as is done for the feed,
 * the detail and the sent comment. The one test is a single chain: the login, counts, open dialog
 * and scroll position left by each step are what the next step relies on. The helpers search view
 * trees for text, and save writes PNG snapshots of views under "target".
 */
package com.tencent.livemaster.business.shortvideo.watch;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBNewShortVideoDetail;
import com.tencent.ibg.livemaster.pb.PBNewShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoDetail;
import com.tencent.ibg.livemaster.pb.PBShortVideoShare;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.ibg.voov.livecore.shortvideo.manager.PreloadPageInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player opened on a tag feed's first page, signed in: the page shows the first video's
 * author, text and counts; a like (514/3) adds one; the comment button lists the comments
 * (65295/2), a liked comment (65295/1) keeps its like, and a sent comment (65295/7) joins them;
 * the share button opens the share panel with the address 65290/8 answers; a swipe at the end
 * asks for the feed's next page, and the next swipe shows the second video and plays it; its share
 * panel, open when the screen turns, still copies the video's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerAppTest {

    /**
     * JUnit creates a fresh folder for each test and removes it afterwards; it is the
     * LocalServer's root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one feed item. Both the anchor id and the uid are 9000 plus the like count (41 likes
     * gives 9041), so two videos get different authors only when their like counts differ. The
     * video URL is built from the id.
     */
    private static PBTag.TagDetailItemInfo video(String id, String nick, String text, int likes, int comments) {
        PBTag.TagDetailItemInfo item = new PBTag.TagDetailItemInfo();
        item.short_video_info.summary.video_id.set(id);
        item.short_video_info.summary.video_url.set("http://127.0.0.1:18080/" + id + ".mp4");
        item.short_video_info.summary.anchor_id.set(9000 + likes);
        item.short_video_info.summary.description.set(text);
        item.short_video_info.summary.like_count.set(likes);
        item.short_video_info.summary.comment_count.set(comments);
        item.short_video_info.user_info.uid.set(9000 + likes);
        item.short_video_info.user_info.base.nickname.set(nick);
        return item;
    }

    /**
     * Every comment gets the same author, uid 501 named "Ann"; the dialog check for "Ann" relies
     * on that.
     */
    private static PBNewShortVideoElement.ShortVideoCommentInfo comment(String id, String text) {
        PBNewShortVideoElement.ShortVideoCommentInfo c = new PBNewShortVideoElement.ShortVideoCommentInfo();
        c.comment_id.set(id);
        c.comment.set(text);
        c.user_info.uid.set(501);
        c.user_info.base.nickname.set("Ann");
        return c;
    }

    /**
     * The steps share state and must run in this order: the like and comment checks expect the
     * login, and the swipes expect the dialog and panel to be dismissed.
     */
    @Test
    public void pageBindsLikesAndComments() throws Exception {
        // frames advance with the clock, so the page's endless disc animation runs frame by frame
        ShadowChoreographer.setPaused(true);
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        // With LazyApplication on, the application is only built at the first getApplication call,
        // so the local environment must be stored before that call.
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());   // the start's visitor login
        LocalServer.login(2, null);   // then a signed-in (Facebook) account
        // isLoggedIn alone is already true from the visitor login, so the wait also requires a
        // session that is no longer a visitor.
        waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());

        PBTag.GetTagLatestShortVideoListRsp feed = new PBTag.GetTagLatestShortVideoListRsp();
        feed.page_info.data_state.set(0);   // its first page; more follow
        // The tail item id is the last video on this page.
        feed.page_info.tail_page_info.item_id.set("v1");
        feed.item_list.add(video("v1", "Mia", "Sunset at the pier", 41, 2));
        // This key is written again with the second page before the swipe, so the next feed
        // request gets the new bytes.
        local.put("65290_20", feed.toByteArray());
        // the page asks for the shown video's details (65290/182)
        PBShortVideoDetail.GetShortVideoInfoRsp detail = new PBShortVideoDetail.GetShortVideoInfoRsp();
        // The detail reply copies the feed item's summary and user, so both replies describe the
        // same video.
        detail.video_info.summary_info.set(feed.item_list.get(0).short_video_info.summary.get());
        detail.video_info.user_info.set(feed.item_list.get(0).short_video_info.user_info.get());
        local.put("65290_182", detail.toByteArray());

        // This intent is reused to rebuild the activity after the turn, so both activities open
        // the same feed.
        Intent intent = new Intent(app, SVPlayerActivity.class)
                .putExtra(SVPlayerActivity.SOURCE, 1)
                .putExtra(SVPlayerActivity.PAGE_INFO, new PreloadPageInfo("travel", 0, 0, null));
        ActivityController<SVPlayerActivity> player = Robolectric.buildActivity(SVPlayerActivity.class, intent).setup();
        SVPlayerActivity activity = player.get();
        View root = activity.getWindow().getDecorView();
        // The feed arrives asynchronously, and the name is shown with an "@" before it.
        waitFor(() -> text(root, R.id.short_video_user_name).equals("@Mia"));
        assertEquals("Sunset at the pier", text(root, R.id.short_video_desc));
        assertEquals("41", text(root, R.id.video_like_count_tv));
        assertEquals("2", text(root, R.id.video_comment_count_tv));

        PBShortVideoDetail.LikeShortVideoRsp liked = new PBShortVideoDetail.LikeShortVideoRsp();
        liked.ret_info.err_code.set(0);
        local.put("514_3", liked.toByteArray());
        root.findViewById(R.id.video_like_image).performClick();
        // The stored like reply has err_code 0, so the count moves from 41 to 42.
        waitFor(() -> text(root, R.id.video_like_count_tv).equals("42"));

        PBNewShortVideoDetail.GetShortVideoHotCommentListV2Rsp list = new PBNewShortVideoDetail.GetShortVideoHotCommentListV2Rsp();
        list.ret_info.err_code.set(0);
        list.comment_info.add(comment("c1", "Lovely light"));
        list.comment_info.add(comment("c2", "Where is this?"));
        // The list and send replies are both stored before the click, so the dialog can load and
        // then send without further setup.
        local.put("65295_2", list.toByteArray());
        PBNewShortVideoDetail.PublishShortVideoCommentRsp sent = new PBNewShortVideoDetail.PublishShortVideoCommentRsp();
        sent.ret_info.err_code.set(0);
        sent.comment_id.set("c3");
        local.put("65295_7", sent.toByteArray());
        root.findViewById(R.id.video_comment_image).performClick();
        // comments(activity) stays null until the dialog fragment is added, so the wait checks
        // that before it looks at the rows.
        waitFor(() -> comments(activity) != null && shows(comments(activity), "Lovely light") && shows(comments(activity), "Where is this?"));
        DialogFragment dialog = comments(activity);
        assertTrue("loaded rows show their author", shows(dialog, "Ann"));
        PBNewShortVideoDetail.LikeShortVideoCommentRsp likedComment = new PBNewShortVideoDetail.LikeShortVideoCommentRsp();
        likedComment.ret_info.err_code.set(0);
        local.put("65295_1", likedComment.toByteArray());
        row(dialog, "Lovely light").findViewById(R.id.comment_like_image).performClick();
        // No like count is set in the comment protos, so one like is expected to show "1".
        waitFor(() -> text(row(dialog, "Lovely light"), R.id.comment_like_count_tv).equals("1"));
        // The input box lives in the dialog's own window, not the activity's view tree.
        View box = dialog.getDialog().getWindow().getDecorView();
        ((EditText) box.findViewById(R.id.input_et)).setText("Santa Monica");
        box.findViewById(R.id.input_send_btn).performClick();
        waitFor(() -> shows(dialog, "Santa Monica"));
        // the list's rows, drawn again for the sent comment, keep the like
        assertEquals("1", text(row(dialog, "Lovely light"), R.id.comment_like_count_tv));
        // The page's count goes from 2 to 3 once the sent comment is counted.
        waitFor(() -> text(root, R.id.video_comment_count_tv).equals("3"));   // the page counts it too

        save(box, "player-comments");
        // a reply to a row keeps its quote once the server has taken it
        sent.comment_id.set("c4");
        // The new reply carries a timestamp. The wait below treats a row time other than "Just
        // now" as the sign that this reply was applied.
        sent.comment_ts.set(1765800000);
        local.put("65295_7", sent.toByteArray());
        RecyclerView rows = (RecyclerView) box.findViewById(R.id.pull_recycler_view);
        // Tapping a row picks it as the comment to reply to; the loop only looks at rows currently
        // attached.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (contains(rows.getChildAt(i), "Lovely light")) {
                rows.getChildAt(i).performClick();
            }
        }
        ((EditText) box.findViewById(R.id.input_et)).setText("Thanks");
        box.findViewById(R.id.input_send_btn).performClick();
        // The newest comment is expected at position 0 of the list.
        waitFor(() -> contains(rows.getChildAt(0), "Thanks") && !text(rows.getChildAt(0), R.id.item_time).equals("Just now"));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.item_reply_comment_layout).getVisibility());
        assertEquals("Lovely light", text(rows.getChildAt(0), R.id.item_reply_comment));
        save(box, "player-reply");
        dialog.getDialog().dismiss();
        save(root, "player-page");

        PBShortVideoShare.GetShortVideoShareUrlRsp share = new PBShortVideoShare.GetShortVideoShareUrlRsp();
        share.ret_info.err_code.set(0);
        share.share_url.set("https://share.example/v/v1");
        local.put("65290_8", share.toByteArray());
        root.findViewById(R.id.btn_short_video_share_btn).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("share_dialog");
        // save sizes its bitmap from the view, and Bitmap.createBitmap throws on a zero width, so
        // the wait holds until the panel is laid out.
        waitFor(() -> panel.getDialog() != null && panel.getDialog().getWindow().getDecorView().getWidth() > 0);
        save(panel.getDialog().getWindow().getDecorView(), "player-share");
        panel.dismiss();

        // a swipe up at the end of the list asks for the next page of the feed, whose videos join
        // the list; the next swipe shows the second video and plays it
        PBTag.GetTagLatestShortVideoListRsp more = new PBTag.GetTagLatestShortVideoListRsp();
        // Unlike the first page's data_state of 0, this page sets 1.
        more.page_info.data_state.set(1);
        more.item_list.add(video("v2", "Leo", "Morning run", 7, 0));
        more.item_list.add(video("v3", "Ivy", "Harbour lights", 3, 0));
        local.put("65290_20", more.toByteArray());
        // The detail reply now describes v2, because the page asks for the details of whichever
        // video is shown.
        detail.video_info.summary_info.set(more.item_list.get(0).short_video_info.summary.get());
        detail.video_info.user_info.set(more.item_list.get(0).short_video_info.user_info.get());
        local.put("65290_182", detail.toByteArray());
        // Counts the feed requests so far, so the wait can see exactly one more after the swipe.
        long asked = local.server.receivedFrames().stream().filter("65290_20"::equals).count();
        RecyclerView pager = root.findViewById(R.id.sv_container);
        swipeUp(pager);
        waitFor(() -> local.server.receivedFrames().stream().filter("65290_20"::equals).count() == asked + 1);
        // One video from the first page plus two from this page gives 3 items.
        waitFor(() -> pager.getAdapter().getItemCount() == 3);
        swipeUp(pager);
        // The second swipe is done once position 1 is the first item fully visible.
        waitFor(() -> ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 1);
        View second = pager.getLayoutManager().findViewByPosition(1);
        waitFor(() -> text(second, R.id.short_video_user_name).equals("@Leo"));
        assertEquals("Morning run", text(second, R.id.short_video_desc));
        save(root, "player-next");
        // its player is playing: a tap pauses it and shows the play sign
        View sign = second.findViewById(R.id.video_play_status);
        // While the video plays, the play sign is hidden.
        assertEquals(View.GONE, sign.getVisibility());
        View page = second.findViewById(R.id.short_video_desc);
        // Climbs from the description to its nearest ancestor that has a click listener, which is
        // the target for the tap on the page.
        while (!page.hasOnClickListeners()) {
            page = (View) page.getParent();
        }
        page.performClick();
        waitFor(() -> sign.getVisibility() == View.VISIBLE);

        // the share panel, open when the screen turns, comes back still sharing the video's address
        second.findViewById(R.id.btn_short_video_share_btn).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
        Bundle saved = new Bundle();
        // Saving state into a bundle and tearing the activity down mimics a screen turn while the
        // share panel is open.
        player.pause().saveInstanceState(saved).stop().destroy();
        SVPlayerActivity turned = Robolectric.buildActivity(SVPlayerActivity.class, intent).setup(saved).get();
        // The share reply under 65290_8 was never replaced, so the address expected here is the
        // one stored for the first share.
        assertTrue(Screens.copyLink(turned, "player-share-turned").endsWith("https://share.example/v/v1"));
        local.stop();
    }

    /** Runs the main looper, moving its clock, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds. Each round moves the looper clock by 50 ms (20 s of clock at most)
        // and sleeps 10 ms of real time so background work can post its results.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // This final check fails the test with a message when the limit runs out.
        assertTrue("condition not reached", condition.call());
    }

    /** A finger drawn up the list from near its bottom to near its top. */
    private static void swipeUp(View list) {
        // Ten moves, each 20 ms apart, go from 80% to 10% of the height. With a 640 px list that
        // is 512 to 64, 44.8 px per step. The up event at 220 ms comes 20 ms after the last move.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float from = list.getHeight() * 0.8f;
        float to = list.getHeight() * 0.1f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        // Returns "" when no view has the id, so waits can compare before the view exists. A view
        // found under that id must be a TextView, or the cast throws.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private static DialogFragment comments(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("short_video_comment_dialog");
    }

    /** Whether a row of the dialog's comment list shows the text. */
    private static boolean shows(DialogFragment dialog, String text) {
        // Yields false while the dialog or its list is missing, so it can be polled before the
        // dialog appears. Only rows currently attached to the list are searched.
        RecyclerView list = dialog.getDialog() == null ? null : (RecyclerView) dialog.getDialog().findViewById(R.id.pull_recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The row of the dialog's comment list that shows the text. */
    private static View row(DialogFragment dialog, String text) {
        // Expects the dialog to be showing; returns null when no attached row has the text.
        RecyclerView list = (RecyclerView) dialog.getDialog().findViewById(R.id.pull_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A depth-first search of the tree for any TextView whose text contains the string as a
     * substring.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the "target" folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
