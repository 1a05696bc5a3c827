/*
 * Stubs a local server with two replays and their cover images, a cover list, an upload reply and
 * a save reply, and seeds the media store with one album photo. The test walks from my replays to
 * the editor, then through the action sheet into the album chooser and back, and saves. Each
 * activity is built separately, so results are passed along by hand with receiveResult: from the
 * chooser to the editor, then from the editor to the replay list. The checks cover the request
 * codes, the chosen photo's colour in the crop view, the upload path being hit, a square cropped
 * file and the list's state after the update.
 */
package com.tencent.livemaster.business.video;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.tencent.ibg.livemaster.pb.PBPicUpload;
import com.tencent.ibg.livemaster.pb.PBReplayVideoEditor;
import com.tencent.ibg.livemaster.pb.PBVideoRecord;
import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.qtx.HexUtils;
import com.tencent.ibg.uilibrary.imagechosen.ui.ImageChooserTest;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.video.ui.VideoEditorActivity;
import com.tencent.livemaster.business.video.ui.imagechoosen.MultiVideoEditorCoverChosenActivity;
import com.tencent.livemaster.business.video.ui.shortvideo.MyReplayVideoTabFragmentActivity;
import com.tencent.livemaster.business.video.ui.ucrop.CropOutputParser;
import com.tencent.livemaster.business.video.ui.ucrop.CropRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My replays: a replay's edit button opens the cover editor (request 69) on its downloaded cover;
 * the cover strip's sheet opens the album (request 1000), whose tapped photo becomes the cover to
 * crop; save crops it square, uploads it (57370/3), saves it with the title (65289/2), hands the cropped
 * file back and the list shows the new cover under the same title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplayCoverAppTest {

    @Test
    public void croppedCoverReplacesReplayCover() throws Exception {
        LocalServer local = Screens.server();
        PBVideoRecord.GetVideoRecordListRsp replays = new PBVideoRecord.GetVideoRecordListRsp();
        // Each row holds a video id and its description; the id also names the screenshot folder
        // that its cover image is written to.
        String[][] rows = {{"501", "Cooking live, part one"}, {"502", "Q and A with fans"}};
        for (String[] r : rows) {
            PBVideoRecordElement.VideoRecordInfo v = new PBVideoRecordElement.VideoRecordInfo();
            v.video_id.set(Integer.parseInt(r[0]));
            v.anchor_id.set(4242);
            v.string_description.set(r[1]);
            v.screenshot_id.set("shot" + r[0]);
            v.live_start_ts.set(1765600000);
            replays.video_list.add(v);
            // Writes a 320x180 cover for each replay at the path the cover URLs point to, for
            // example shot501/0 for video 501.
            image(new File(local.folder, "pic/voov_screenshot/0/shot" + r[0] + "/0"), 320, 180, Color.rgb(40, 90, 160));
        }
        replays.data_info.data_state.set(1);
        // Adding the int 0xff0a to a string prints it in decimal, so the key becomes 65290_59;
        // likewise 0xff09 gives the 65289 keys below.
        local.put((0xff0a) + "_59", replays.toByteArray());
        PBReplayVideoEditor.VideoCoverListRsp covers = new PBReplayVideoEditor.VideoCoverListRsp();
        covers.title.set("Cooking live, part one");
        // The current cover is replay 501's screenshot and the strip offers 502's; both files are
        // written by the loop above.
        covers.cover_url.set("http://127.0.0.1:18080/pic/voov_screenshot/0/shot501/0");
        covers.screenshot_urls.add("http://127.0.0.1:18080/pic/voov_screenshot/0/shot502/0");
        local.put((0xff09) + "_1", covers.toByteArray());
        PBPicUpload.PicUploadRsp uploaded = new PBPicUpload.PicUploadRsp();
        uploaded.pic_url.set("http://127.0.0.1:18080/pic/new501");
        // Unlike the other replies, the upload reply is stored as the string HexUtils.toHexPadded
        // returns for the encoded message, as UTF-8 bytes.
        local.put("upload", HexUtils.toHexPadded(uploaded.toByteArray()).getBytes("UTF-8"));
        PBReplayVideoEditor.uploadReplayVideoInfoRsp saved = new PBReplayVideoEditor.uploadReplayVideoInfoRsp();
        saved.realcover_url.set("http://127.0.0.1:18080/pic/real501");
        local.put((0xff09) + "_2", saved.toByteArray());
        // The saved cover's image file is written so that the list can load it after the save.
        image(new File(local.folder, "pic/real501"), 200, 200, Color.rgb(220, 120, 30));

        Application app = RuntimeEnvironment.getApplication();
        // The read permission and the media provider let the album chooser query the seeded photo
        // row.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(ImageChooserTest.MediaStoreRows.class, "media");
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.png");
        // The album photo has green channel 160 and the covers have 90, and the crop-view check
        // later relies on that difference.
        image(photo, 300, 200, Color.rgb(60, 160, 80));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.DATE_ADDED, 1);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);

        Screens.signIn(local, 4242);
        Activity caller = Screens.caller();
        MyReplayVideoTabFragmentActivity.jumpToActivity(caller, 4242, "");
        Activity mine = Screens.open(Screens.next(caller));
        Screens.waitFor(() -> Screens.texts(mine).contains("Cooking live, part one"));
        // Empties the shadow's queue of started-for-result intents, so the next wait can only
        // match the start that the edit button causes.
        while (shadowOf(mine).getNextStartedActivityForResult() != null) {
            // what sign-in and the caller started
        }
        mine.findViewById(R.id.re_video_editor_layout).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(() -> (started[0] = shadowOf(mine).getNextStartedActivityForResult()) != null);
        // The request code must be the crop request's, because the editor's result is later handed
        // back under this same intent.
        assertEquals(CropRequest.REQUEST_CROP, started[0].requestCode);
        // The editor is built from the recorded intent, and its crop view gets a drawable once the
        // current cover has loaded.
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, started[0].intent).setup().get();
        Screens.waitFor(() -> editor.getCropImageView().getDrawable() != null);
        Screens.show(editor, "replay-cover-editor");

        // the cover strip's sheet: from the album, whose photo replaces the cover to crop
        editor.findViewById(R.id.video_editor_cover).performClick();
        // The sheet is found as the first DialogFragment among the editor's fragments, after the
        // cover click has added it.
        Screens.waitFor(() -> editor.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        DialogFragment sheet = (DialogFragment) editor.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        ListView entries = sheet.getDialog().findViewById(R.id.action_sheet_item_list);
        // Position 1 is the sheet's second entry, which starts the album chooser for result.
        entries.performItemClick(entries.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1000, album.requestCode);
        MultiVideoEditorCoverChosenActivity chooser = Robolectric.buildActivity(MultiVideoEditorCoverChosenActivity.class, album.intent).setup().get();
        GridView grid = chooser.findViewById(R.id.multi_chosen_grid_view);
        Screens.waitFor(() -> grid.getAdapter().getCount() > 0);
        Screens.show(chooser, "replay-cover-album");
        // The seeded photo is the grid's only cell, so tapping position 0 picks it, and the
        // chooser must then be finishing with a result.
        grid.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are fed to the editor under the album request's
        // intent, as the platform would do between the two activities.
        shadowOf(editor).receiveResult(album.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Samples pixel (10,10): a green value of 160 means the album photo replaced the cover,
        // whose green value would be 90.
        Screens.waitFor(() -> editor.getCropImageView().getDrawable() instanceof BitmapDrawable
                && Color.green(((BitmapDrawable) editor.getCropImageView().getDrawable()).getBitmap().getPixel(10, 10)) == 160);
        Screens.show(editor, "replay-cover-chosen");

        editor.findViewById(R.id.video_editor_done_btn).performClick();
        // The wait ends once the editor is finishing; the asserts that follow require a request to
        // /upload and a RESULT_OK result.
        Screens.waitFor(editor::isFinishing);
        assertTrue(local.server.receivedPaths().contains("/upload"));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The crop output path is read from the result intent, and equal width and height prove
        // the crop is square.
        File cropped = new File(CropOutputParser.getOutput(shadowOf(editor).getResultIntent()).getPath());
        int[] size = com.tencent.util.ImageSizeUtils.getImageSize(cropped.getPath());
        assertEquals(size[0], size[1]);
        // The editor's result goes to the list under the original crop request; after it, the list
        // must keep the title and must not show the saved cover's name as text.
        shadowOf(mine).receiveResult(started[0].intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        // the list keeps the title and shows the saved cover
        Screens.waitFor(() -> Screens.texts(mine).contains("Cooking live, part one") && !Screens.texts(mine).contains("real501"));
        // Waiting until no layout is pending lets the screenshot capture the updated rows.
        Screens.waitFor(() -> !mine.getWindow().getDecorView().isLayoutRequested());
        Screens.show(mine, "replay-cover-updated");
        local.stop();
    }

    /**
     * Writes a solid-colour JPEG of the given size at quality 90 and creates the parent folders
     * first.
     */
    private static void image(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
