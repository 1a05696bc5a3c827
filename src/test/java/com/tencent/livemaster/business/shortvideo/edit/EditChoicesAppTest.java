/*
 * Drives the short-video editor from start to finish under Robolectric. A local server is seeded
 * with the music categories, the hot tracks and one downloadable track, then the editor is opened
 * on it. The test then holds an effect, picks a filter, picks background music, picks a cover
 * frame and publishes, in that order, each step from the editor's own buttons. Each step waits on
 * an outcome it can observe: a view turning visible, the record's filter id, the editor's selected
 * music, a new generated file, and the saved model's cover path. The video id taken from the
 * editor's intent links the filter record and the saved model back to this edit.
 */
package com.tencent.livemaster.business.shortvideo.edit;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBMusicCategory;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoRecordManager;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In the editor a special effect, a filter, a background music from the music list and a cover
 * frame are chosen; each reaches the edit model, and publishing generates the video with them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditChoicesAppTest {

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the server's files never
     * carry over between runs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void effectMusicAndCoverReachTheEdit() throws Exception {
        // The server's file store lives under the temporary folder, which is why the music
        // directory is made there before the track file is put into it.
        LocalServer local = new LocalServer(tmp.getRoot());
        // the music list's hot tracks, and the server's file store handing out the chosen one
        PBMusicCategory.GetMusicInfoListByCategoryRsp tracks = new PBMusicCategory.GetMusicInfoListByCategoryRsp();
        tracks.page_info.data_state.set(1);
        tracks.item_list.add(track("m1", "Summer Rain", "Lina"));
        tracks.item_list.add(track("m2", "Night Drive", "Theo"));
        // Stored under the key for the hot-track list. The categories below go under the
        // neighbouring key, the same 65290/53 and 65290/54 pairing the music picker test
        // describes.
        local.put("65290_54", tracks.toByteArray());
        PBMusicCategory.GetMusicCategoryListRsp categories = new PBMusicCategory.GetMusicCategoryListRsp();
        PBMusicBase.MusicCategory pop = new PBMusicBase.MusicCategory();
        pop.id.set("c-pop");
        pop.name.set("Pop");
        categories.item_list.add(pop);
        local.put("65290_53", categories.toByteArray());
        new File(local.folder, "music").mkdirs();
        // 48 KiB (49,152 bytes) of zeros only has to exist as a download. The media shadows
        // registered before the tap are what make the device read this file as 30 seconds of
        // audio.
        local.put("music/m2.mp3", new byte[48 * 1024]);
        ShortVideoEditorActivity editor = EditAppTest.openEditor(local);
        // The id is kept because the filter record and the published model are both looked up by
        // it later.
        String videoId = editor.getIntent().getStringExtra("VIDEO_VIDEO_ID");
        ShadowChoreographer.setPaused(false);   // the sheets and lists below lay out as frames pass

        // a special effect held on the effect panel is kept on the video's timeline
        editor.findViewById(R.id.btn_short_video_edit_effect_layout).performClick();
        // The recycler view is checked for null before it is cast, since the panel may not be
        // inflated yet; the && stops the cast from running on null.
        EditAppTest.waitFor(() -> editor.findViewById(R.id.motion_recycler_view) != null
                && ((RecyclerView) editor.findViewById(R.id.motion_recycler_view)).getChildCount() > 0);
        View effect = ((RecyclerView) editor.findViewById(R.id.motion_recycler_view)).getChildAt(0);
        View remove = editor.findViewById(R.id.motion_rl_delete);
        // The delete control starts hidden, so the later wait for it to become visible proves the
        // hold is what showed it.
        assertTrue(remove.getVisibility() != View.VISIBLE);
        // The down and up events share the down time t, while the up event is stamped t + 1500.
        // The main looper is advanced by the same 1500 ms in between, so the press counts as held
        // rather than tapped. (5, 5) lies inside the first effect item.
        long t = SystemClock.uptimeMillis();
        effect.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        effect.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 5, 5, 0));
        EditAppTest.waitFor(() -> remove.getVisibility() == View.VISIBLE);   // a kept effect can be taken back
        EditAppTest.save(editor.getWindow().getDecorView(), "edit-effect");
        // Done closes the effect panel before the filter sheet is opened.
        editor.findViewById(R.id.editer_tv_done).performClick();

        // a filter from the editor's filter sheet (the config's default list) reaches the edit's record
        ShortVideoReport.saveRecordType(0, videoId, null);   // the record screen's report of the video
        editor.findViewById(R.id.btn_short_video_edit_filter_layout).performClick();
        EditAppTest.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment") != null);
        Dialog sheet = ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("FilterDialogFragment")).getDialog();
        RecyclerView filters = sheet.findViewById(R.id.id_recyclerview_horizontal);
        // The sheet must list exactly two filters, and the second must be titled Rosy, before that
        // entry is tapped.
        EditAppTest.waitFor(() -> filters.getChildCount() == 2);
        assertEquals("Rosy", ((TextView) filters.getChildAt(1).findViewById(R.id.filter_title)).getText().toString());
        EditAppTest.save(sheet.getWindow().getDecorView(), "edit-filter");
        // Tapping the entry at index 1 is expected to store the filter id "2" in the record.
        filters.getChildAt(1).performClick();
        // Each poll starts a new read on the common pool and blocks on get(). Putting the "2"
        // literal first keeps a null filter id from throwing.
        EditAppTest.waitFor(() -> "2".equals(CompletableFuture.supplyAsync(   // the database is read off the main thread
                () -> ShortVideoRecordManager.getInstance().findRecordById(videoId).publishFilterId).get()));
        // Dismissed so the sheet no longer covers the editor when the music button is clicked.
        sheet.dismiss();

        // a background music from the editor's music entry
        Application app = RuntimeEnvironment.getApplication();
        // The downloader's separate-process service is created in-process, and its binder is
        // registered with the application shadow. Any bindService call for that component then
        // gets this binder, so the track download can connect.
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        editor.findViewById(R.id.btn_short_video_edit_bgm).performClick();
        MusicCategoryListActivity music = Screens.open(editor, MusicCategoryListActivity.class);
        EditAppTest.waitFor(() -> Screens.texts(music).contains("Night Drive"));
        // Both shadows are keyed by the path where the helper stores m2, and they are registered
        // before the track is tapped. The extractor takes the duration in microseconds
        // (30,000,000), the player in milliseconds (30,000).
        String path = MusicFileHelper.getMusicFilePath("m2");   // read by the device as 30 s of audio
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
        format.setLong(MediaFormat.KEY_DURATION, 30_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[1024]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Screens.click(music, "Night Drive");
        View use = music.findViewById(R.id.music_selected_layout).findViewById(R.id.music_selected_use);
        // The use button is only clicked once it is enabled, which follows the track's download.
        EditAppTest.waitFor(use::isEnabled);
        Screens.show(music, "edit-music");
        use.performClick();
        // The picker finishes right away, and the choice reaches the editor afterwards, which is
        // why the next line waits for it.
        assertTrue(music.isFinishing());
        EditAppTest.waitFor(() -> editor.getSelectedShortVideoMusicInfo() != null);
        assertEquals("m2", editor.getSelectedShortVideoMusicInfo().getMusicId());

        // a cover frame from the cover panel, then done
        editor.findViewById(R.id.btn_short_video_edit_cover_layout).performClick();
        View covers = editor.findViewById(R.id.layout_edit_choose_cover_container);
        // A height above zero means the cover strip has been laid out, so the frame view can be
        // clicked.
        EditAppTest.waitFor(() -> covers.getVisibility() == View.VISIBLE && covers.getHeight() > 0);
        editor.findViewById(R.id.image_4).performClick();
        // A left edge above zero shows the slider has moved onto the chosen frame.
        EditAppTest.waitFor(() -> editor.findViewById(R.id.slider_container).getLeft() > 0);   // the slider on the frame
        EditAppTest.save(editor.getWindow().getDecorView(), "edit-cover");
        editor.findViewById(R.id.tv_choose_cover_done).performClick();

        // publishing generates the video with the choices, and the edit record holds them
        File[] before = EditAppTest.generated();
        editor.findViewById(R.id.btn_short_video_publish).performClick();
        EditAppTest.waitFor(() -> EditAppTest.generated().length > before.length);
        EditAppTest.waitFor(() -> ServiceLocator.getShortVideoSharedService().loadModel(videoId) != null);
        // Null is checked again inside the same condition, so getCoverPath is never called on a
        // missing model.
        EditAppTest.waitFor(() -> ServiceLocator.getShortVideoSharedService().loadModel(videoId) != null
                && ServiceLocator.getShortVideoSharedService().loadModel(videoId).getCoverPath() != null);
        String cover = ServiceLocator.getShortVideoSharedService().loadModel(videoId).getCoverPath();
        System.out.println("edit cover " + cover);
        // The cover path doubles as the failure message, so a wrong extension shows the actual
        // path.
        assertTrue(cover, cover.endsWith(".jpg"));   // the draft keeps a cover still
        local.stop();
    }

    /**
     * The id sets both the track's summary id and the last segment of its file URL (<id>.mp3),
     * which matches the music/m2.mp3 entry in the server's store. The 30-second duration agrees
     * with the 30 seconds registered with the media shadows.
     */
    private static PBMusicBase.MusicEntranceInfo track(String id, String name, String singer) {
        PBMusicBase.MusicEntranceInfo info = new PBMusicBase.MusicEntranceInfo();
        info.summary.music_id.set(id);
        info.summary.music_name.set(name);
        info.summary.singer_name.set(singer);
        info.summary.duration.set(30f);
        info.summary.file_url.set("http://127.0.0.1:18080/music/" + id + ".mp3");
        return info;
    }
}
