/*
 * Opens the short video editor on a described 6 s video and checks that publish writes a new mp4
 * of 4000 bytes to the generated-video folder. openEditor does the setup: it pauses the
 * choreographer, logs in as a visitor and then as an account, describes the video to the media
 * shadows, saves a draft and starts the editor through the navigator's builder. The
 * package-visible helpers list the output folder, pick the latest file, idle the main looper until
 * a condition holds, and save a view as a PNG.
 */
package com.tencent.livemaster.business.shortvideo.edit;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;

import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;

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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor opened on a recorded video as the record and cut screens open it: its publish
 * button generates the output, the source's tracks written to a new file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void publishGeneratesTheOutput() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        Activity editor = openEditor(local);
        save(editor.getWindow().getDecorView(), "edit-editor");

        // Outputs already present before publish; the wait compares counts, so an earlier file
        // does not satisfy it.
        File[] before = generated();
        editor.findViewById(R.id.btn_short_video_publish).performClick();
        waitFor(() -> generated().length > before.length);
        // Picks the latest file by modification time; on equal times the later one in the listing
        // wins, because newest compares with >=.
        File output = newest(generated());
        // 4000 is the sum of the 3000 and 1000 sample bytes given to the two tracks in openEditor.
        waitFor(() -> output.length() == 4000);   // both tracks' samples
        local.stop();
    }

    /**
     * Signs in, then opens the editor, as the record and cut screens open it, on a 6 s video
     * recorded into a kept draft.
     */
    static ShortVideoEditorActivity openEditor(LocalServer local) throws Exception {
        // With the choreographer paused, frames only run as the looper clock advances, which idle
        // does 50 ms per step.
        ShadowChoreographer.setPaused(true);
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());   // the start's visitor login
        LocalServer.login(2, null);   // then a signed-in account, whose drafts the editor keeps
        waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());

        // a 6 s video on the device: an H.264 track and an AAC track
        File video = new File(app.getFilesDir(), "beach.mp4");
        // One byte is enough, because the media readers answer from the shadows registered below
        // for this path.
        Files.write(video.toPath(), new byte[]{0});
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        // 6_000_000 microseconds is 6 s, matching the retriever's "6000" ms.
        picture.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        sound.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), picture, new byte[3000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), sound, new byte[1000]);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        // the draft the record screen keeps for it
        String videoId = ServiceLocator.getShortVideoSharedService().createModel();
        // The draft is saved before the editor opens on its id.
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        NecessaryVideoInfo info = new NecessaryVideoInfo();
        info.setText(video.getPath());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();   // the record or cut screen
        // Preprocessing is off, filter adding is on, and the back-to-record value 3 is passed as
        // given. The builder starts the activity from caller.
        new ShortVideoNavigator.ShortVideoEditorBuilder(caller, videoId, info)
                .withNeedPreprocess(false)
                .withAddFilterEnable(true)
                .withBackToRecord(3)
                .start();
        // The started intent must target the editor, and building the editor from it keeps the
        // extras the builder set.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ShortVideoEditorActivity.class.getName(), intent.getComponent().getClassName());
        ShortVideoEditorActivity editor = Robolectric.buildActivity(ShortVideoEditorActivity.class, intent).setup().get();
        // Twenty steps of 50 ms give about a second of looper time for the editor to load the
        // source.
        idle(20);
        return editor;
    }

    static File[] generated() {
        // The output folder is the parent of a freshly generated output path, and a missing folder
        // yields an empty array.
        File dir = new File(com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil.generateGeneratedVideoPath()).getParentFile();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }

    static File newest(File[] files) {
        // files must not be empty, since files[0] is read first.
        File last = files[0];
        for (File f : files) {
            if (f.lastModified() >= last.lastModified()) {
                last = f;
            }
        }
        return last;
    }

    /**
     * Each step moves the main looper clock by 50 ms, running whatever falls due, then sleeps 10
     * ms so background threads can post their results.
     */
    private static void idle(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 400 steps, about 20 s of looper time; the condition is then checked once more,
        // so a miss fails with a message.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle(1);
        }
        assertTrue("condition not reached", condition.call());
    }

    static void save(View view, String name) throws Exception {
        // The view must be laid out first, since its width and height size the bitmap and
        // createBitmap throws on zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The PNG is written under target/, which must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
