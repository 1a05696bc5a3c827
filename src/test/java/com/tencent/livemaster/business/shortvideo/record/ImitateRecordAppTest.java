/*
 * Runs the imitate flow against the local server. The imitate check downloads a 4 MiB file from
 * the server's folder into a VOOV folder on external storage. The test then registers tracks and
 * metadata for the downloaded file and for the prepared copy that the checker hands on, and the
 * record screen opens on that copy. A press and release is sent through the window at the record
 * button's centre, and the draft is read back for its interact type and imitated path. Each file's
 * media description has to be registered before the app reads it, so the test polls the file
 * system between steps.
 */
package com.tencent.livemaster.business.shortvideo.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.record.logic.ImitatePermissionChecker;
import com.tencent.livemaster.business.shortvideo.record.ui.ImitateRecordActivity;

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
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.tencent.livemaster.business.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The imitate record screen as the player's imitate button opens it: the imitate check downloads
 * the video (the server's file store) and prepares it, the record screen shows it in a movable
 * window, the record button under that window takes the touch, a held press records a part, and
 * the draft keeps the pairing with the imitated video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImitateRecordAppTest {

    @Test
    public void aPartIsRecordedBesideTheImitatedVideo() throws Exception {
        // With frame callbacks paused, layout and animation frames run only as the main looper's
        // clock is moved forward by the waits below.
        ShadowChoreographer.setPaused(true);
        LocalServer local = Screens.server();
        // The first wait lets the start-up login finish before LocalServer.login replaces it with
        // a signed-in account. The second wait needs both the non-visitor session and the login
        // service's answer.
        waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());
        LocalServer.login(2, null);
        waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());
        Application app = RuntimeEnvironment.getApplication();
        // All four permissions are granted up front, so the checker goes straight on without
        // asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Setting the last update a minute after the first install, then reinstalling the package,
        // makes the app see an update rather than a first install.
        installed.lastUpdateTime = installed.firstInstallTime + 60_000;
        shadowOf(app.getPackageManager()).installPackage(installed);

        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);   // the downloader's service
        // The downloader's service is created in this process and its binder is registered for
        // that component, so a bind to it gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // ShadowStatFs uses 4096-byte blocks, so 50,000 available blocks is 204,800,000 bytes, the
        // 200 MB free that the download needs.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);   // 200 MB free
        new File(local.folder, "video").mkdirs();
        // 4 << 20 is 4,194,304 zero bytes, served at the same relative path that the URL below
        // names.
        local.put("video/sv_2001.mp4", new byte[4 << 20]);

        // the player's imitate button: the video is downloaded to the device and prepared
        Activity caller = Screens.caller();
        ImitatePermissionChecker.check(caller, "sv_2001", "http://127.0.0.1:18080/video/sv_2001.mp4", null);
        ImitatePermissionChecker checker = Screens.open(caller, ImitatePermissionChecker.class);
        File voov = new File(Environment.getExternalStorageDirectory(), "VOOV");
        // list() returns null while the folder does not exist yet, hence the null check before the
        // length.
        waitFor(() -> voov.list() != null && voov.list().length > 0);   // the download begun
        // the main thread held until the file is whole, so that the device's media framework
        // knows it (8 s, an H.264 track and an AAC track) before the app reads it
        File[] video = new File[1];
        // This polls for up to 1000 × 10 ms, about 10 s, with Thread.sleep instead of waitFor, so
        // the main looper does not advance and the app cannot read the file before its tracks are
        // registered. The first .mp4 found is taken.
        for (int i = 0; i < 1000 && video[0] == null; i++) {
            File[] done = voov.listFiles((d, name) -> name.endsWith(".mp4"));
            video[0] = done.length > 0 ? done[0] : null;
            Thread.sleep(10);
        }
        String downloaded = video[0].getPath();
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 72, 128);
        // 8,000,000 µs is 8 s, matching the 8000 ms that metadata() registers. The AAC track is
        // 44.1 kHz mono.
        picture.setLong(MediaFormat.KEY_DURATION, 8_000_000L);
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        sound.setLong(MediaFormat.KEY_DURATION, 8_000_000L);
        // Both tracks are keyed by the file's path, so any extractor opened on that path sees a
        // video track with 3000 sample bytes and an audio track with 1000.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(downloaded), picture, new byte[3000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(downloaded), sound, new byte[1000]);
        metadata(downloaded);
        // peek leaves the intent queued, so the open below can still start the record screen from
        // it.
        waitFor(() -> shadowOf(checker).peekNextStartedActivity() != null);
        String source = shadowOf(checker).peekNextStartedActivity().getStringExtra("VIDEO_IMATITE_VIDEO_PATH");
        // The prepared copy also needs metadata before the record screen opens, because the screen
        // plays that path, not the download.
        metadata(source);   // the prepared copy
        ImitateRecordActivity record = Screens.open(checker, ImitateRecordActivity.class);
        assertTrue(!record.isFinishing());
        View window = record.getWindow().getDecorView();
        // A width above zero shows the decor view has had its first layout, so the button's
        // location is meaningful.
        waitFor(() -> window.getWidth() > 0);
        Screens.show(record, "imitate-open");

        View button = record.findViewById(R.id.btn_shortvideo_record);
        View next = record.findViewById(R.id.btn_shortvideo_next);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The centre is computed in window coordinates. For example, at = {300, 1500} with a
        // 200×200 button gives x = 400, y = 1600. The events go to the decor view so hit testing,
        // not the button itself, decides who takes the touch.
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Next becomes enabled once enough time has been recorded, so the press is held until
        // then.
        waitFor(() -> next.isEnabled());
        // Both events share the same down time so they form one gesture, with the release time
        // taken now.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // String.valueOf turns a null parts path into "null", so the check is simply false until
        // the part is written, instead of throwing.
        waitFor(() -> ServiceLocator.getVideoEditDataService().getAllDrafts() != null
                && !ServiceLocator.getVideoEditDataService().getAllDrafts().isEmpty()   // kept once the part is written
                && String.valueOf(ServiceLocator.getVideoEditDataService().getAllDrafts().get(0).getVideoPartsPath()).contains("_part0.mp4"));
        Screens.show(record, "imitate-part");
        VideoDraft draft = ServiceLocator.getVideoEditDataService().getAllDrafts().get(0);
        System.out.println("draft parts: " + draft.getVideoPartsPath());
        // The draft must carry interact type 1 and the prepared copy's path, not the downloaded
        // file's path.
        assertEquals(1, ServiceLocator.getShortVideoSharedService().getInteractType(draft.getVideoId()));
        assertEquals(source, ServiceLocator.getShortVideoSharedService().getInteractVideoPath(draft.getVideoId()));
        local.stop();
    }

    /**
     * Registers 8000 ms and 72×128 for a path, matching the tracks' 8 s duration and size, so the
     * retriever and the extractor agree.
     */
    private static void metadata(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
    }
}
