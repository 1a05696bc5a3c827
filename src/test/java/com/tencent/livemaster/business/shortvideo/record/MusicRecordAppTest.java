/*
 * Records a part to a chosen track. The local server gets a 48 KiB file under music/ and, under
 * key 65290_57, a details answer whose file URL points at that file. The media shadows describe
 * the path MusicFileHelper gives for "m2" as 30 s of stereo MP3 before any download happens. After
 * login, permissions and an updated-install record, the permission checker opens with the track
 * id. The test waits for the draft's music info, records one held part, and then expects Next to
 * start the editor with the music type extra and a join music file the size of the download.
 */
package com.tencent.livemaster.business.shortvideo.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBMusicOperation;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoSharedService;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicFileHelper;
import com.tencent.livemaster.business.shortvideo.record.ui.NormalRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.tencent.livemaster.business.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record screen opened with a track, as a track's page opens it: the track's details
 * (65290/57) are asked for and its file downloaded as the music; a part recorded to it goes on to
 * the editor with the music played beside the recorded sound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicRecordAppTest {

    @Test
    public void partRecordedToATrackGoesOnToTheEditor() throws Exception {
        // With frame callbacks paused, frames run only as the waits below advance the main looper.
        ShadowChoreographer.setPaused(true);
        LocalServer local = Screens.server();
        new File(local.folder, "music").mkdirs();
        // 48 * 1024 is 49,152 bytes, the file the track's URL downloads.
        local.put("music/m2.mp3", new byte[48 * 1024]);
        PBMusicBase.MusicEntranceInfo track = new PBMusicBase.MusicEntranceInfo();
        track.summary.music_id.set("m2");
        track.summary.music_name.set("Night Drive");
        track.summary.singer_name.set("Theo");
        // The duration is a float in seconds, 30 s, agreeing with the 30,000,000 µs track
        // registered below.
        track.summary.duration.set(30f);
        track.summary.file_url.set("http://127.0.0.1:18080/music/m2.mp3");
        PBMusicOperation.GetMusicInfoRsp detail = new PBMusicOperation.GetMusicInfoRsp();
        detail.music_info.set(track);
        // The serialized details answer is stored under the key the server answers the details
        // request with.
        local.put("65290_57", detail.toByteArray());
        // the device reads the downloaded track as 30 s of sound
        String music = MusicFileHelper.getMusicFilePath("m2");
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
        sound.setLong(MediaFormat.KEY_DURATION, 30_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music), sound, new byte[1024]);
        // 30000 ms is the same 30 s seen through the metadata retriever.
        ShadowMediaMetadataRetriever.addMetadata(music, MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");

        // Waits for the start-up login, replaces it with a signed-in account, then waits until the
        // session is no longer a visitor.
        waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());
        LocalServer.login(2, null);
        waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);   // the downloader's service
        // The downloader's service is created here and its binder registered, so the music
        // download binds to it in-process.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // A last update a minute after the first install makes the reinstalled package look
        // updated rather than newly installed.
        installed.lastUpdateTime = installed.firstInstallTime + 60_000;
        shadowOf(app.getPackageManager()).installPackage(installed);

        Activity caller = Screens.caller();   // the track's page
        // The check gets a null second argument and the track id "m2".
        ShortVideoPermissionChecker.check(caller, null, "m2");
        ShortVideoPermissionChecker checker = Screens.open(caller, ShortVideoPermissionChecker.class);
        NormalRecordActivity record = Screens.open(checker, NormalRecordActivity.class);
        ShortVideoSharedService drafts = ServiceLocator.getShortVideoSharedService();
        // get(0) needs a draft to exist as soon as the record screen is open; with none it throws.
        String videoId = ServiceLocator.getVideoEditDataService().getAllDrafts().get(0).getVideoId();
        // This waits for both the music info and the enabled editing music flag, since either may
        // be set after the details answer arrives.
        waitFor(() -> drafts.getRecordMusicInfo(videoId) != null && drafts.isEditBgmAudioEnable(videoId));
        assertEquals("Night Drive", drafts.getRecordMusicInfo(videoId).getShortVideoMusicInfo().getMusicName());

        View window = record.getWindow().getDecorView();
        waitFor(() -> window.getWidth() > 0);
        View button = record.findViewById(R.id.btn_shortvideo_record);
        View next = record.findViewById(R.id.btn_shortvideo_next);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // For example, at = {300, 1500} with a 200×200 button gives x = 400, y = 1600, the
        // button's centre in window coordinates.
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The press is held until Next is enabled, meaning enough has been recorded.
        waitFor(() -> next.isEnabled());
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // String.valueOf keeps a null parts path from throwing; "null" just fails the check until
        // part 0 is written.
        waitFor(() -> String.valueOf(drafts.getVideoPartsPath(videoId)).contains("_part0.mp4"));
        Screens.show(record, "record-music-part");

        // Next: the parts joined, the music played kept beside them, the editor opened on the video
        String part = JSON.parseArray(drafts.getVideoPartsPath(videoId)).getJSONObject(0).getString("path");
        // The joined video sits beside the part with the suffix dropped, so "/x/abc_part0.mp4"
        // becomes "/x/abc.mp4". Its metadata is registered before Next reads it.
        String video = part.replace("_part0.mp4", ".mp4");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
        next.performClick();
        waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
        // The default of -1 makes a missing extra fail distinctly from a wrong music type.
        assertEquals(1, shadowOf(record).peekNextStartedActivity().getIntExtra("VIDEO_INIT_MUSIC_TYPE", -1));
        // The join music file must be as long as the downloaded track, 49,152 bytes if the served
        // bytes were kept.
        assertEquals(new File(music).length(), new File(drafts.getJoinBgmAudioPath(videoId)).length());
        ShortVideoEditorActivity editor = Screens.open(record, ShortVideoEditorActivity.class);
        // A width above zero shows the editor has laid out before its screen is saved.
        waitFor(() -> editor.getWindow().getDecorView().getWidth() > 0);
        Screens.show(editor, "record-music-editor");
        local.stop();
    }
}
