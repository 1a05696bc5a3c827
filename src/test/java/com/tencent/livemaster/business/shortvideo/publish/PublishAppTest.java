package com.tencent.livemaster.business.shortvideo.publish;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;

import com.tencent.ibg.livemaster.pb.PBBizUpload;
import com.tencent.ibg.livemaster.pb.PBShortVideoPublish;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.impl.CosUploadPartDispatcher;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.video.ui.shortvideo.MyDraftsVideoTabFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 6 s video saved as a draft from the editor is listed among the drafts with its length; a tap
 * reopens the editor on it; its publish button uploads the generated video and its cover to the
 * storage the upload answer names and sends the publish request; refused, the video is kept and
 * listed among the drafts; retried from there after the app starts again, it is sent with its
 * description and accepted, it leaves the drafts, and when the user
 * leaves the app the publish report goes to the server with the other queued reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishAppTest {

    @Test
    public void draftKeptReopenedAndPublished() throws Exception {
        ShadowChoreographer.setPaused(true);
        LocalServer local = Screens.server();
        PBBizUpload.CosUploadRsp upload = new PBBizUpload.CosUploadRsp();
        upload.config_id.set("c1");
        upload.region_name.set("local");
        PBBizUpload.CosUploadEndPointInfo endPoint = new PBBizUpload.CosUploadEndPointInfo();
        endPoint.name.set("local");
        endPoint.domain.set("127.0.0.1:18080");
        endPoint.region_name.set("local");
        upload.endpoints.add(endPoint);
        local.put("65290_80", upload.toByteArray());
        PBShortVideoPublish.GetPublishSignatureRsp signature = new PBShortVideoPublish.GetPublishSignatureRsp();
        signature.secret_id.set("AKIDlocal0001");
        signature.signature.set("q-sign-algorithm=sha1&q-ak=AKIDlocal0001&q-signature=5f1c0e");
        local.put("513_1", signature.toByteArray());
        local.put("513_34.err", "1001".getBytes("UTF-8"));
        waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());
        LocalServer.login(2, null);
        waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());

        // a 6 s video on the device: an H.264 track, an AAC track and a frame at 0.5 s
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "beach.mp4");
        Files.write(video.toPath(), new byte[]{0});
        Bitmap frame = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.rgb(30, 144, 255));
        media(video.getPath(), frame);

        // the album's hand-on (LocalAlbumActivity.onJoinFinished): the video is the draft's one part
        String videoId = ServiceLocator.getShortVideoSharedService().createModel();
        VideoPartInfo part = new VideoPartInfo();
        part.setPath(video.getPath());
        part.setDuration(6000);
        ServiceLocator.getShortVideoSharedService().addNewRecordPart(videoId, part);
        ServiceLocator.getShortVideoSharedService().setLocal(videoId, true);
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);
        NecessaryVideoInfo info = new NecessaryVideoInfo();
        info.setText(video.getPath());
        Activity caller = Screens.caller();   // the record screen, which asks for the upload settings
        CosUploadPartDispatcher.getInstance().register();
        new ShortVideoNavigator.ShortVideoEditorBuilder(caller, videoId, info)
                .withNeedPreprocess(false)
                .withAddFilterEnable(true)
                .withBackToRecord(3)
                .start();
        Activity editor = Robolectric.buildActivity(ShortVideoEditorActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle(20);

        // kept as a draft: the editor closes and the drafts list it with its length
        editor.findViewById(R.id.btn_short_video_save).performClick();
        waitFor(editor::isFinishing);
        MyDraftsVideoTabFragmentActivity.jumpToActivity(caller, SessionManager.getInstance().loadSession().getUin(), "");
        ActivityController<MyDraftsVideoTabFragmentActivity> draftsScreen = Robolectric.buildActivity(
                MyDraftsVideoTabFragmentActivity.class, shadowOf(caller).getNextStartedActivity()).setup().visible();
        MyDraftsVideoTabFragmentActivity drafts = draftsScreen.get();
        idle(20);
        Screens.show(drafts, "publish-drafts-kept");
        assertTrue(Screens.texts(drafts).contains("00:06"));

        // a tap on the draft joins its part and reopens the editor on the joined video
        Screens.click(drafts, "00:06");
        waitFor(() -> shadowOf(drafts).peekNextStartedActivity() != null);
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        assertEquals(videoId, reopen.getStringExtra("VIDEO_VIDEO_ID"));
        String joined = ((NecessaryVideoInfo) reopen.getParcelableExtra("VIDEO_EDIT_NECESSARY_VIDEO")).getText();
        System.out.println("reopened " + videoId + " on " + joined);
        media(joined, frame);
        Activity reopened = Screens.open(reopen);
        idle(20);
        Screens.show(reopened, "publish-draft-reopened");

        // published from there with a description: the video and its cover reach the storage,
        // the publish request is refused, and the video is kept among the drafts
        ((EditText) reopened.findViewById(R.id.input_et)).setText("Sunny beach");
        reopened.findViewById(R.id.btn_short_video_publish).performClick();
        // the generated file's metadata, as a device reads it from the muxed file (Robolectric
        // parses none), given before the main thread hears that generation is complete
        File folder = new File(ShortVideoFileUtil.generateGeneratedVideoPath()).getParentFile();
        String[] made = new String[0];
        for (int i = 0; i < 500 && (made == null || made.length == 0); i++) {
            Thread.sleep(20);
            made = folder.list((d, name) -> name.endsWith(".mp4") && !joined.endsWith(name));
        }
        String output = new File(folder, made[0]).getPath();
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(output, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
        waitFor(() -> uploads(local).size() == 2);   // the video and its cover
        System.out.println("uploaded " + uploads(local));
        waitFor(() -> ServiceLocator.getShortVideoPublishService().getPublishingVideos().size() == 1);
        idle(20);
        Screens.show(drafts, "publish-drafts");
        assertTrue(Screens.texts(drafts).contains("Publish failed"));

        PBShortVideoPublish.PublishShortVideoReq refused = new PBShortVideoPublish.PublishShortVideoReq();
        refused.mergeFrom(local.server.lastBody("513_34"));

        // the app starts again (home reloads the publishing list from its store) and the drafts
        // are opened anew; retried from there and accepted this time: the video leaves the drafts,
        // sent with the same description and no interact video
        ServiceLocator.getShortVideoPublishService().load();
        waitFor(() -> ServiceLocator.getShortVideoPublishService().getPublishingVideos().size() == 1);
        MyDraftsVideoTabFragmentActivity.jumpToActivity(caller, SessionManager.getInstance().loadSession().getUin(), "");
        MyDraftsVideoTabFragmentActivity again = Robolectric.buildActivity(MyDraftsVideoTabFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        idle(20);
        assertTrue(new File(local.folder, "513_34.err").delete());
        PBShortVideoPublish.PublishShortVideoRsp accepted = new PBShortVideoPublish.PublishShortVideoRsp();
        accepted.ret_info.err_code.set(0);
        local.put("513_34", accepted.toByteArray());
        again.findViewById(R.id.short_video_republish_btn).performClick();
        waitFor(() -> ServiceLocator.getShortVideoPublishService().getPublishingVideos().isEmpty());
        PBShortVideoPublish.PublishShortVideoReq retried = new PBShortVideoPublish.PublishShortVideoReq();
        retried.mergeFrom(local.server.lastBody("513_34"));
        assertTrue(refused.declaration.description_rich.get().contains("Sunny beach"));
        assertEquals(refused.declaration.description_rich.get(), retried.declaration.description_rich.get());
        assertFalse(retried.interact_vid.has());
        idle(20);
        Screens.show(drafts, "publish-drafts-published");

        // the user then leaves the app (its process no longer in the foreground): the queued
        // reports, the publish report ("video_publish") among them, go to the server (53249/2)
        long sent = reports(local);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = am.getRunningAppProcesses().get(0);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        draftsScreen.pause().stop();
        waitFor(() -> reports(local) > sent);
        System.out.println("reports sent " + sent + " then " + reports(local));
        local.stop();
    }

    /** A 6 s video at the path, as a device reads it: an H.264 and an AAC track, its size, a frame. */
    private static void media(String path, Bitmap frame) {
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 72, 128);
        picture.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        sound.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), picture, new byte[3000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), sound, new byte[1000]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 500_000L, frame);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(path), 533_328L, frame);
    }

    private static long reports(LocalServer local) {
        return local.server.receivedFrames().stream().filter("53249_2"::equals).count();
    }

    /** The files the storage stand-in keeps, under a folder of the server's. */
    private static List<Path> uploads(LocalServer local) throws Exception {
        Path root = local.folder.toPath();
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.getNameCount() > root.getNameCount() + 1 && Files.isRegularFile(p))
                    .collect(Collectors.toList());
        }
    }

    private static void idle(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            idle(1);
        }
        assertTrue("condition not reached", condition.call());
    }
}
