/*
 * Exercises the music picker against a local server from Screens.server, across two tests and two
 * shared helpers. The first test seeds categories, hot tracks and two track files, and binds the
 * downloader service in-process. It then walks one picker through a category's list, a track's
 * page whose share dialog survives recreation, the favourites tab, the selection panel, a drag on
 * the time bar and the use button. Finally it reads the result from the music category service's
 * selection state. The second test makes the track-details request fail and checks that a file
 * already on disk still plays. playableOnDevice must run before a track is tapped, and texts
 * gathers the visible text of a view tree.
 */
package com.tencent.livemaster.business.shortvideo.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBMusicCategory;
import com.tencent.ibg.livemaster.pb.PBMusicOperation;
import com.tencent.ibg.livemaster.pb.PBUniteShare;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryDetailListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music picker as the recorder opens it: the categories (65290/53) and the hot tracks
 * (65290/54) are listed; a category and a track's page open from it; the favourites (65290/55)
 * are listed, and one tapped is downloaded, cut on its time bar and used. The track's share
 * panel, open when the screen turns, still copies the link 65290/14 answers. A track already
 * downloaded plays on its page when the page's details request fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicChooseAppTest {

    /**
     * The id fills both the summary and the file URL's <id>.mp3 name, so m2 and m7 match the files
     * put in the store. The seconds value becomes the listed duration, and every track carries a
     * video count of 3.
     */
    private static PBMusicBase.MusicEntranceInfo track(String id, String name, String singer, float seconds) {
        PBMusicBase.MusicEntranceInfo info = new PBMusicBase.MusicEntranceInfo();
        info.summary.music_id.set(id);
        info.summary.music_name.set(name);
        info.summary.singer_name.set(singer);
        info.summary.duration.set(seconds);
        info.summary.video_count.set(3);
        info.summary.file_url.set("http://127.0.0.1:18080/music/" + id + ".mp3");
        return info;
    }

    @Test
    public void tracksListedAndOneChosen() throws Exception {
        LocalServer local = Screens.server();
        // the server's file store, handing out the tracks
        new File(local.folder, "music").mkdirs();
        // Only m2 and m7, the tracks tapped later, get a file; m1 is only listed.
        local.put("music/m2.mp3", new byte[48 * 1024]);
        local.put("music/m7.mp3", new byte[48 * 1024]);
        PBMusicCategory.GetMusicCategoryListRsp categories = new PBMusicCategory.GetMusicCategoryListRsp();
        // Each category's id is its name with a "c-" prefix, so the two categories get c-Pop and
        // c-Dance.
        for (String name : new String[]{"Pop", "Dance"}) {
            PBMusicBase.MusicCategory category = new PBMusicBase.MusicCategory();
            category.id.set("c-" + name);
            category.name.set(name);
            categories.item_list.add(category);
        }
        local.put("65290_53", categories.toByteArray());
        PBMusicCategory.GetMusicInfoListByCategoryRsp tracks = new PBMusicCategory.GetMusicInfoListByCategoryRsp();
        tracks.page_info.data_state.set(1);
        tracks.item_list.add(track("m1", "Summer Rain", "Lina", 42f));
        tracks.item_list.add(track("m2", "Night Drive", "Theo", 30f));
        local.put("65290_54", tracks.toByteArray());

        Application app = RuntimeEnvironment.getApplication();
        // the downloader's service, bound in the app's process as a device binds it
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Same in-process binding of the downloader service as in the editor test: bindService for
        // this component is answered with the binder built here.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        Activity recorder = Screens.caller();
        MusicCategoryListActivity.jumpToActivity(recorder, null, 0);   // as the recorder opens it
        MusicCategoryListActivity activity = Screens.open(recorder, MusicCategoryListActivity.class);
        RecyclerView list = activity.findViewById(R.id.search_result_list);
        // Two counts are checked: the adapter's item count shows the data arrived, and the child
        // count shows the rows are laid out before any text is read.
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() >= 4 && list.getChildCount() >= 4);
        String texts = Screens.texts(activity);
        assertTrue(texts, texts.contains("Pop") && texts.contains("Dance"));
        assertTrue(texts, texts.contains("Summer Rain") && texts.contains("Night Drive") && texts.contains("Lina"));

        // a category from the grid opens its own list
        RecyclerView grid = activity.findViewById(R.id.music_category_grid);
        // Grid child 1 is the second category, Dance, which the detail page's text then confirms.
        grid.getChildAt(1).performClick();
        Activity category = Screens.open(activity, MusicCategoryDetailListActivity.class);
        RecyclerView categoryList = category.findViewById(R.id.pull_recycler_view);
        LocalServer.waitFor(() -> categoryList.getChildCount() == 2);
        String categoryTexts = Screens.texts(category);
        assertTrue(categoryTexts, categoryTexts.contains("Dance") && categoryTexts.contains("Night Drive"));
        // a track tapped there opens the category's selected-music panel
        playableOnDevice("m2", 30);
        categoryList.getChildAt(1).performClick();
        View categoryPanel = category.findViewById(R.id.music_selected_layout);
        LocalServer.waitFor(() -> categoryPanel.getVisibility() == View.VISIBLE);
        // The end title "00:30" follows from the 30 seconds registered just above.
        assertEquals("00:30", ((TextView) categoryPanel.findViewById(R.id.music_end_title)).getText().toString());
        Screens.show(category, "music-category");

        // a track's videos button opens the track's page (65290/57)
        PBMusicOperation.GetMusicInfoRsp detailRsp = new PBMusicOperation.GetMusicInfoRsp();
        detailRsp.music_info.set(track("m2", "Night Drive", "Theo", 30f));
        local.put("65290_57", detailRsp.toByteArray());
        // Every row is scanned rather than a fixed index being used, and the videos button is
        // clicked on the row whose text contains the track's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Night Drive")) {
                list.getChildAt(i).findViewById(R.id.music_video_list).performClick();
            }
        }
        // The page is built from the intent the click started, through an ActivityController. The
        // controller is kept so the page can later be taken through its lifecycle and rebuilt.
        ActivityController<MusicShortVideoActivity> page = Robolectric.buildActivity(MusicShortVideoActivity.class, Screens.next(activity)).setup().visible();
        Activity musicPage = page.get();
        TextView musicTitle = musicPage.findViewById(R.id.music_title);
        LocalServer.waitFor(() -> "Night Drive".equals(musicTitle.getText().toString()));
        Screens.show(musicPage, "music-page");

        // its share panel, open when the screen turns, still copies the track's link (65290/14)
        PBUniteShare.ClassifyShareInfoRsp link = new PBUniteShare.ClassifyShareInfoRsp();
        link.share_url.set("https://share.example/m/m2");
        local.put("65290_14", link.toByteArray());
        ArrayList<View> share = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches views by content description rather than
        // visible text, and the first match is clicked.
        musicPage.getWindow().getDecorView().findViewsWithText(share, "SHARE_BTN", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        share.get(0).performClick();
        LocalServer.waitFor(() -> page.get().getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
        Bundle saved = new Bundle();
        // Pause, save, stop and destroy, in that order, mirror what a screen turn does. The saved
        // bundle is then handed to setup for a new instance built from the same intent.
        page.pause().saveInstanceState(saved).stop().destroy();
        MusicShortVideoActivity turned = Robolectric.buildActivity(MusicShortVideoActivity.class, page.getIntent()).setup(saved).visible().get();
        assertTrue(Screens.copyLink(turned, "music-share-turned").endsWith("https://share.example/m/m2"));

        // the favourites tab lists the user's favourites (65290/55)
        PBMusicCategory.GetMyFavoriteMusicRsp favourites = new PBMusicCategory.GetMyFavoriteMusicRsp();
        favourites.page_info.data_state.set(1);
        favourites.item_list.add(track("m7", "Old Harbour", "Mira", 95f));
        local.put("65290_55", favourites.toByteArray());
        activity.findViewById(R.id.music_category_fav_tab).performClick();
        // The favourites response replaces the list's contents, so the hot track Summer Rain must
        // be gone once Old Harbour shows.
        LocalServer.waitFor(() -> texts(list).contains("Old Harbour"));
        assertTrue(texts(list), !texts(list).contains("Summer Rain"));

        // a track tapped: the panel shows it with its range
        playableOnDevice("m7", 95);
        // row stays null if no row matches, and the click below then throws, which fails the test.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Old Harbour")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        View panel = activity.findViewById(R.id.music_selected_layout);
        LocalServer.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        TextView start = panel.findViewById(R.id.music_start_title);
        TextView end = panel.findViewById(R.id.music_end_title);
        assertEquals("Start 00:00", start.getText().toString());
        // A 95-second track shows an end of 01:00 here, unlike the 00:30 shown for the 30-second
        // track.
        assertEquals("01:00", end.getText().toString());

        // downloaded, the track is cut by dragging its time bar, then used
        View use = panel.findViewById(R.id.music_selected_use);
        // Polls up to 200 times. Each round advances the main looper by 50 ms and sleeps 10 ms of
        // real time so the download thread can progress, which allows up to 10 s of looper time in
        // total.
        for (int i = 0; i < 200 && !use.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(use.isEnabled());
        View bar = panel.findViewById(R.id.music_time_bar);
        long t = SystemClock.uptimeMillis();
        // Events go along the bar's vertical centre. The drag starts at 90% of the width, and move
        // i sits at (0.9 − 0.06·i)·w, so the tenth move lands at 0.3·w. The up event at t + 240
        // ends there, moving the handle leftwards by 60% of the bar.
        float y = bar.getHeight() / 2f;
        float w = bar.getWidth();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, w * (0.9f - 0.06f * i), y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, w * 0.3f, y, 0));
        assertTrue(start.getText().toString(), !"Start 00:00".equals(start.getText().toString()));
        Screens.show(activity, "music-cut");
        use.performClick();
        // The selection is read right after the click, and the non-zero start time checked below
        // comes from the drag.
        DraftMusicInfo chosen = ServiceLocator.getMusicCategoryService().getSelectionState().musicInfo;
        assertEquals("m7", chosen.getMusicId());
        assertTrue(chosen.getSelectStartTime() > 0);
        assertTrue(activity.isFinishing());
        local.stop();
    }

    @Test
    public void downloadedTrackPlaysOnItsPageWhenItsDetailsFail() throws Exception {
        LocalServer local = Screens.server();
        // An error entry for the details key makes that request fail.
        local.put("65290_57.err", "1001".getBytes("UTF-8"));
        // the track was downloaded before
        Files.write(new File(MusicFileHelper.getMusicFilePath("m2")).toPath(), new byte[1024]);
        playableOnDevice("m2", 30);
        Activity caller = Screens.caller();
        MusicShortVideoActivity.jumpActivity(caller, "m2");
        Activity musicPage = Screens.open(caller, MusicShortVideoActivity.class);
        // A toast shows that the failed request has been handled before play is tapped.
        LocalServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        ImageView play = musicPage.findViewById(R.id.music_play_control);
        play.performClick();
        // The drawable's source resource shows the control switched to the pause icon, meaning
        // playback started.
        assertEquals(R.drawable.music_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        local.stop();
    }

    /** The device's media framework reads the track's downloaded file as seconds of audio. */
    private static void playableOnDevice(String musicId, int seconds) {
        String path = MusicFileHelper.getMusicFilePath(musicId);
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
        // The extractor takes microseconds and the player milliseconds; for 30 seconds that is
        // 30,000,000 and 30,000. The L suffix does the multiplication in long arithmetic.
        format.setLong(MediaFormat.KEY_DURATION, seconds * 1_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[1024]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
    }

    /**
     * Walks the tree depth-first and appends each non-empty TextView's text followed by a newline.
     * A view that is not VISIBLE is skipped together with its whole subtree, so hidden rows add
     * nothing.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
