/*
 * Takes a signed-in account through picking a video in the album, cutting a range from it and
 * opening the editor. Robolectric's media shadows are made to report prepared clips throughout.
 * Two one-byte files are added to the media store, and describe tells the media readers that they
 * last 7 s and 3 s. After the test picks a clip and presses Next, waitMaking describes each mp4
 * the app writes into the draft's temp folder until the cut screen starts. A drag on the left
 * handle moves the range start, and Done joins that range; the draft's parts must then name a new
 * file in that folder carrying the range's duration.
 */
package com.tencent.livemaster.business.shortvideo.edit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.tencent.ibg.uilibrary.imagechosen.ui.ImageChooserTest;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.shortvideo.edit.ui.LocalAlbumActivity;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoCutActivity;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoCutEditorPlugin;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The album as the record screen opens it: a video of the device's media store picked and joined,
 * a range cut from it on the cut screen, and the editor opened on the cut part of the draft.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = CustomApplication.class, shadows = AlbumCutAppTest.ShadowSurfaceEncoder.class)
public class AlbumCutAppTest {

    /**
     * The device's codec as Robolectric gives it, and an encoder fed through its input surface
     * ends its stream when told to, as a device's does (Robolectric's leaves that call empty).
     */
    @Implements(MediaCodec.class)
    public static class ShadowSurfaceEncoder extends ShadowMediaCodec {
        /**
         * The MediaCodec this shadow is attached to, so that the override can call the real
         * object's buffer methods.
         */
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected void signalEndOfInputStream() {
            // Dequeues an input buffer, waiting with no time limit (-1), and queues it empty with
            // the end-of-stream flag.
            codec.queueInputBuffer(codec.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
    }

    @Test
    public void pickedVideoIsCutAndEdited() throws Exception {
        LocalServer local = Screens.server();
        Application app = RuntimeEnvironment.getApplication();
        Screens.waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());   // the start's visitor login
        LocalServer.login(2, null);   // then a signed-in account, whose drafts the album keeps
        // Both conditions must hold together, a session that is not a visitor's and a logged-in
        // state, so the draft below belongs to the account.
        Screens.waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());
        // Storage permissions are granted and the media provider is registered under the "media"
        // authority before the album queries the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(ImageChooserTest.MediaStoreRows.class, "media");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Each pair is {number, length in ms}. The number names the file and is its DATE_ADDED,
        // and the length goes to describe.
        for (int[] clip : new int[][]{{1, 7000}, {2, 3000}}) {   // a 7 s clip and one too short to take
            File file = new File(camera, "VID_" + clip[0] + ".mp4");
            // The file holds one byte, because the media readers answer from the shadows that
            // describe registers for this path.
            Files.write(file.toPath(), new byte[]{0});
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, file.getPath());
            row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Video.Media.DATE_ADDED, clip[0]);
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
            describe(file, clip[1]);
        }

        // the record screen's album button, on the draft it keeps
        String videoId = ServiceLocator.getShortVideoSharedService().createModel();
        // The draft's temp folder is where the app writes the joined and cut videos, and
        // waitMaking watches it.
        File made = new File(ShortVideoFileUtil.getTempDirPath(videoId));
        Activity caller = Screens.caller();
        LocalAlbumActivity.jumpToActivity(caller, videoId);
        LocalAlbumActivity album = Screens.open(caller, LocalAlbumActivity.class);
        // The grid must exist and hold at least the two inserted clips before an item is picked.
        Screens.waitFor(() -> album.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) album.findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 2);
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        // Taps the select mark of the item at adapter position 1; the text check then expects 0:07
        // next to the choose-one prompt.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_selected).performClick();
        Screens.show(album, "edit-album");
        assertTrue(Screens.texts(album).contains("0:07\nChoose one video"));

        // Next joins the picked clip (the app's MediaFormater) and opens the cut screen on it
        album.findViewById(R.id.video_choose_next).performClick();
        // Each mp4 the join writes is described as 7000 ms as soon as it appears, so the cut
        // screen reads the source's length.
        waitMaking(made, 7000, () -> shadowOf(album).peekNextStartedActivity() != null);
        ShortVideoCutActivity cut = Screens.open(album, ShortVideoCutActivity.class);
        // The whole 7 s clip starts out selected.
        Screens.waitFor(() -> Screens.texts(cut).contains("Selected 7.0s"));
        // the left handle dragged right: the range starts later
        View left = cut.findViewById(R.id.video_new_cut_txt_left);
        // A 30 px drag to the right from x = 0, in two move steps.
        drag(left, 0, 30);
        ShortVideoCutEditorPlugin panel = cut.findViewById(R.id.shortvideo_editor_panel);
        int from = panel.getSegmentFrom();
        int to = panel.getSegmentTo();
        System.out.println("range " + from + "-" + to);
        // With a 7000 ms clip, the start must pass 1000 and the end stay above 6000.
        assertTrue(from > 1000 && to > 6000);
        Screens.waitFor(() -> true);
        Screens.show(cut, "edit-cut");

        // Done joins the range and opens the editor on it, kept as the draft's part
        cut.findViewById(R.id.toolbar_btn_send).performClick();
        // Files in the folder before Done; the part Done makes must differ from the first of
        // these.
        File[] joined = made.listFiles();
        // The cut output is described as to - from ms, the range's length, so the draft's part
        // carries that duration.
        waitMaking(made, to - from, () -> shadowOf(cut).peekNextStartedActivity() != null);
        ShortVideoEditorActivity editor = Screens.open(cut, ShortVideoEditorActivity.class);
        Screens.waitFor(() -> true);
        Screens.show(editor, "edit-album-editor");
        String parts = ServiceLocator.getShortVideoSharedService().getVideoPartsPath(videoId);
        System.out.println("parts " + parts);
        // Pulls a "path" value out of the parts JSON text; because the leading .* is greedy, the
        // last occurrence is the one taken.
        File part = new File(parts.replaceAll(".*\"path\":\"([^\"]*)\".*", "$1"));
        assertTrue(part.getParentFile().equals(made) && part.length() > 0 && !part.equals(joined[0]));
        // The duration must equal the range, followed by a comma so that a longer number does not
        // match.
        assertTrue(parts.contains("\"duration\":" + (to - from) + ","));
        local.stop();
    }

    /** What the device's media readers find in the file: a clip of the given length. */
    private static void describe(File file, int ms) {
        // Both tracks and the metadata are keyed by the file's path, and the tracks hold 3000 and
        // 1000 sample bytes. The extractor gets durations in microseconds (ms * 1000), while the
        // retriever gets milliseconds as text; 7000 ms, for example, becomes 7000000 and "7000".
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        picture.setLong(MediaFormat.KEY_DURATION, ms * 1000L);
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        sound.setLong(MediaFormat.KEY_DURATION, ms * 1000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), picture, new byte[3000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), sound, new byte[1000]);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    /** Waits (60 s at most) while the app writes a video into the folder, describing it as it appears (ms long). */
    private static void waitMaking(File folder, int ms, Callable<Boolean> done) throws Exception {
        // The seen set lasts across rounds, so each file is described once, on first sight. Names
        // not ending in .mp4 are ignored, and a missing folder counts as empty.
        Set<String> seen = new HashSet<>();
        // Up to three rounds, and the loop stops before a round once done is true.
        for (int i = 0; i < 3 && !done.call(); i++) {
            try {
                Screens.waitFor(() -> {
                    File[] files = folder.listFiles((d, name) -> name.endsWith(".mp4"));
                    for (File f : files == null ? new File[0] : files) {
                        if (seen.add(f.getPath())) {
                            describe(f, ms);
                        }
                    }
                    return done.call();
                });
            } catch (AssertionError e) {
                // A timed-out round is retried, and only the third failure is thrown.
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /**
     * Sends a down at x = from, moves to to - 1 and then to, and an up at to, all at y = 10 within
     * 100 ms. Every event shares the same down time, so they form one gesture.
     */
    private static void drag(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to - 1, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, 10, 0));
    }
}
