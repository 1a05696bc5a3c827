package com.tencent.livemaster.business.shortvideo.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.record.ui.ImitateRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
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
import java.nio.file.Files;

import static com.tencent.livemaster.business.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The imitate record screen opened on a downloaded video, as the imitate check opens it once the
 * video is on the device: the record button under the video's movable window takes the touch, a
 * held press records a part, and the draft keeps the pairing with the imitated video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImitateRecordAppTest {

    @Test
    public void aPartIsRecordedBesideTheImitatedVideo() throws Exception {
        ShadowChoreographer.setPaused(true);
        LocalServer local = Screens.server();
        waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());
        LocalServer.login(2, null);
        waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        installed.lastUpdateTime = installed.firstInstallTime + 60_000;
        shadowOf(app.getPackageManager()).installPackage(installed);

        // the downloaded video: 8 s, an H.264 track and an AAC track
        File video = new File(app.getFilesDir(), "imitated.mp4");
        Files.write(video.toPath(), new byte[]{0});
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 72, 128);
        picture.setLong(MediaFormat.KEY_DURATION, 8_000_000L);
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        sound.setLong(MediaFormat.KEY_DURATION, 8_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), picture, new byte[3000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), sound, new byte[1000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");

        Activity caller = Screens.caller();   // the imitate check, once the download is done
        new ShortVideoNavigator.ImitateRecordBuilder(caller)
                .withVideoPath(video.getPath())
                .withImitateVideoId("sv_2001")
                .withDeleteDraft(true)
                .start();
        ImitateRecordActivity record = Screens.open(caller, ImitateRecordActivity.class);
        assertTrue(!record.isFinishing());
        View window = record.getWindow().getDecorView();
        waitFor(() -> window.getWidth() > 0);
        Screens.show(record, "imitate-open");

        View button = record.findViewById(R.id.btn_shortvideo_record);
        View next = record.findViewById(R.id.btn_shortvideo_next);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(() -> next.isEnabled());
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> String.valueOf(ServiceLocator.getVideoEditDataService().getAllDrafts().get(0).getVideoPartsPath()).contains("_part0.mp4"));
        Screens.show(record, "imitate-part");
        VideoDraft draft = ServiceLocator.getVideoEditDataService().getAllDrafts().get(0);
        System.out.println("draft parts: " + draft.getVideoPartsPath());
        assertEquals(1, ServiceLocator.getShortVideoSharedService().getInteractType(draft.getVideoId()));
        assertEquals(video.getPath(), ServiceLocator.getShortVideoSharedService().getInteractVideoPath(draft.getVideoId()));
        local.stop();
    }
}
