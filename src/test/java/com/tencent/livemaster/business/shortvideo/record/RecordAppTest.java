package com.tencent.livemaster.business.shortvideo.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.protocol.SessionManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.ui.LocalAlbumActivity;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoEditorActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.record.ui.NormalRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.tencent.livemaster.business.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record screen opened through the permission check, as the home's record entry opens it: a
 * held record button records a part while time passes, and the part is kept in the draft; Next
 * joins the parts, extracts their sound and opens the editor on the recorded video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordAppTest {

    @Test
    public void recordedPartGoesOnToTheEditor() throws Exception {
        ShadowChoreographer.setPaused(true);   // the record button's animation prints each frame
        LocalServer local = Screens.server();
        waitFor(() -> ServiceLocator.getLoginService().isLoggedIn());   // the start's visitor login
        LocalServer.login(2, null);   // then a signed-in account, as recording asks for
        waitFor(() -> !SessionManager.getInstance().loadSession().isVisitor() && ServiceLocator.getLoginService().isLoggedIn());
        Application app = RuntimeEnvironment.getApplication();
        // refused at first: the settings dialog stays over the check until the user answers it
        Activity first = Screens.caller();
        ShortVideoPermissionChecker.check(first);
        ShortVideoPermissionChecker refused = Screens.open(first, ShortVideoPermissionChecker.class);
        shadowOf(refused).getNextStartedActivity();   // the system's permission screen, answered here
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode,
                shadowOf(refused).getLastRequestedPermission().requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing() && !refused.isFinishing());
        Screens.click(settings.getWindow().getDecorView(), "Cancel");
        waitFor(() -> refused.isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PackageInfo installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        installed.lastUpdateTime = installed.firstInstallTime + 60_000;   // an updated app: a first install may not record
        shadowOf(app.getPackageManager()).installPackage(installed);

        Activity caller = Screens.caller();
        ShortVideoPermissionChecker.check(caller);
        ShortVideoPermissionChecker checker = Screens.open(caller, ShortVideoPermissionChecker.class);
        NormalRecordActivity record = Screens.open(checker, NormalRecordActivity.class);
        View window = record.getWindow().getDecorView();
        waitFor(() -> window.getWidth() > 0);   // laid out on the next frame
        View next = record.findViewById(R.id.btn_shortvideo_next);
        View delete = record.findViewById(R.id.short_video_delete_layout);
        assertTrue(!next.isEnabled() && delete.getVisibility() == View.GONE);
        Screens.show(record, "record-open");
        // the album and the music list open from their buttons
        record.findViewById(R.id.short_video_upload_layout).performClick();
        assertEquals(LocalAlbumActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        record.findViewById(R.id.img_shortvideo_add_music).performClick();
        assertEquals(MusicCategoryListActivity.class.getName(), shadowOf(record).getNextStartedActivity().getComponent().getClassName());
        // the beauty sheet opens on the stored smoothing and whitening and leaves them as they were
        BeautyPrefs.setBeautyValue(6);
        BeautyPrefs.setWhitenValue(3);
        record.findViewById(R.id.img_shortvideo_beauty_switch).performClick();
        waitFor(() -> record.getSupportFragmentManager().findFragmentByTag("FaceDialogFragment") != null);
        DialogFragment beauty = (DialogFragment) record.getSupportFragmentManager().findFragmentByTag("FaceDialogFragment");
        assertTrue(beauty.getDialog().isShowing());
        assertEquals(6, BeautyPrefs.getBeautyValue());
        assertEquals(3, BeautyPrefs.getWhitenValue());
        beauty.dismiss();

        // held down until the recorded time passes the minimum, as a user records a part
        View button = record.findViewById(R.id.btn_shortvideo_record);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        waitFor(() -> next.isEnabled());   // the recorded time passed the minimum
        Screens.show(record, "record-recording");
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // the released part is kept in the app's draft, which the permission check offers to resume
        waitFor(() -> ServiceLocator.getVideoEditDataService().getAllDrafts() != null
                && !ServiceLocator.getVideoEditDataService().getAllDrafts().isEmpty()   // kept once the part is written
                && String.valueOf(ServiceLocator.getVideoEditDataService().getAllDrafts().get(0).getVideoPartsPath()).contains("_part0.mp4"));
        assertEquals(View.VISIBLE, delete.getVisibility());
        Screens.show(record, "record-part");
        VideoDraft draft = ServiceLocator.getVideoEditDataService().getAllDrafts().get(0);
        System.out.println("draft parts: " + draft.getVideoPartsPath());
        assertEquals(draft.getVideoId(), ServiceLocator.getUnfinishedRecordFinder().getDraft().getDraftId());

        // Next: the recorder joins the parts into the video at the path the app gave it, the
        // app extracts its sound, then opens the editor on the video
        String part = JSON.parseArray(draft.getVideoPartsPath()).getJSONObject(0).getString("path");
        String video = part.replace("_part0.mp4", ".mp4");
        MediaFormat picture = MediaFormat.createVideoFormat("video/avc", 72, 128);
        picture.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        MediaFormat sound = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1);
        sound.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
        sound.setLong(MediaFormat.KEY_DURATION, 6_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), picture, new byte[3000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video), sound, new byte[1000]);
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "72");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "128");
        next.performClick();
        waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent edit = shadowOf(record).peekNextStartedActivity();
        assertEquals(video, edit.<NecessaryVideoInfo>getParcelableExtra("VIDEO_EDIT_NECESSARY_VIDEO").getText());
        assertTrue(new File(ServiceLocator.getShortVideoSharedService().getJoinOriginAudioPath(draft.getVideoId())).exists());
        ShortVideoEditorActivity editor = Screens.open(record, ShortVideoEditorActivity.class);
        waitFor(() -> editor.getWindow().getDecorView().getWidth() > 0);
        Screens.show(editor, "record-editor");
        local.stop();
    }
}
