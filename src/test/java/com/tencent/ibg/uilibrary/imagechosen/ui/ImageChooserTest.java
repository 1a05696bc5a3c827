/*
 * Runs the image chooser end to end under Robolectric with a lazily created CustomApplication.
 * start() writes a LocalServer login answer, stores the local environment before the Application
 * exists, grants storage and camera permissions, and registers MediaStoreRows under the "media"
 * authority. The chooser's media queries therefore reach an in-memory SQLite database that each
 * test fills. open() goes through MultiChosenManager.startChosen and the permission checker
 * activity, then waits until the grid has enough entries. The callback turns each result into text
 * in results, which the tests compare.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ibg.uilibrary.MultiChosenCallback;
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.business.application.CustomApplication;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image chooser as the app's screens open it through MultiChosenManager, over the images a
 * device's media store holds: newest first, at most the configured number chosen, and the chosen
 * (cropped) file handed back to the caller's callback; on its video page, clips outside the allowed
 * length refused with their toasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageChooserTest {

    /** The device's media store: one table a media type, queried as the platform's provider is. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * One in-memory database per provider instance, created in onCreate, with the columns the
         * tests write.
         */
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path opens an in-memory database, so its rows last only as long as the
            // provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images_media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER)");
            db.execSQL("CREATE TABLE video_media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER,"
                    + " duration INTEGER, _size INTEGER, width TEXT, height TEXT, mime_type TEXT)");
            db.execSQL("CREATE TABLE video_thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
            return true;
        }

        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Selection, arguments and sort order go straight to SQLite, with no grouping, so the
            // caller's own ordering decides the order of the rows.
            return db.query(table(uri), columns, where, args, null, null, order);
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // The row id SQLite assigns is appended to the table URI, so an insert returns the URI
            // of the new row.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        /** The scan of a file handed out by address (as to the camera): the file's row. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Every call gets the same answer, the external files URI with id 1, whatever method
            // or argument is passed.
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1));
            return out;
        }

        private static String table(Uri uri) { return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(2); }

        @Override public String getType(Uri uri) { return null; }
        /**
         * Deletes and updates change nothing and report 0 rows.
         */
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Holds one entry per callback invocation: the request code, then the list of paths or the
     * first file's name, or "failed" with the message.
     */
    private final List<String> results = new ArrayList<>();
    private final MultiChosenCallback callback = new MultiChosenCallback() {
        @Override public void onChosenFinish(int requestCode, ArrayList<String> paths) { results.add(requestCode + " " + paths); }
        @Override public void onChosenFileFinish(int requestCode, ArrayList<ImageFile> files) { results.add(requestCode + " " + files.get(0).mName); }
        @Override public void onChosenFailed(int requestCode, String message) { results.add("failed " + message); }
    };

    private LocalServer local;
    /**
     * Keeps the controller of the chooser opened last, so a test can drive its lifecycle.
     */
    private ActivityController<MultiChosenActivity> shown;

    @Test
    public void listsLimitsAndReturnsChosenImages() throws Exception {
        Application app = start();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // The rows are inserted out of order, so the order of the grid can only come from sorting
        // on date_added.
        for (int i : new int[]{3, 7, 1, 9, 5, 2, 8, 4, 6}) {   // taken at second i, stored out of order
            File file = new File(camera, "IMG_" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each image gets its own gray, i times 0x1c in each channel: 9 gives 0xfcfcfc.
            bitmap.eraseColor(0xff000000 | i * 0x1c1c1c);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.DATE_ADDED, i);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }

        // the builder's defaults: multi-select, camera tile first, at most 8 chosen
        MultiChosenActivity chooser = open(app, new MultiChosenFunctionConfig.FunctionConfigBuilder().build(), 0, 9);
        GridView grid = chooser.findViewById(R.id.multi_chosen_grid_view);
        // Position 0 is the camera tile, which the adapter returns as null, so the images start at
        // position 1.
        assertEquals(null, grid.getAdapter().getItem(0));
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            names.append(((ImageFile) grid.getAdapter().getItem(i)).mName).append(' ');
        }
        // Newest date_added first, 9 down to 1, whatever order the rows were inserted in.
        assertEquals("IMG_9.png IMG_8.png IMG_7.png IMG_6.png IMG_5.png IMG_4.png IMG_3.png IMG_2.png IMG_1.png ", names.toString());
        // All nine images are tapped. The ninth goes past the limit of 8, so it raises the toast
        // instead of being chosen.
        for (int i = 1; i <= 9; i++) {
            grid.performItemClick(null, i, 0);
        }
        assertEquals("You can choose up to 8 items", ShadowToast.getTextOfLatestToast());
        Button done = chooser.findViewById(R.id.multi_chosen_btn_done);
        assertTrue(done.getText().toString().endsWith("(8/8)"));
        assertTrue(done.isShown());
        done.performClick();
        assertTrue(chooser.isFinishing());
        // Splitting on "IMG_" gives one more piece than there are matches, so 8 means exactly 8
        // paths were returned.
        assertEquals(8, results.get(0).split("IMG_").length - 1);
        results.clear();

        // a photo taken from the camera tile comes back as chosen
        chooser = open(app, new MultiChosenFunctionConfig.FunctionConfigBuilder().build(), 0, 9);
        grid = chooser.findViewById(R.id.multi_chosen_grid_view);
        // Tapping the camera tile must start an ACTION_IMAGE_CAPTURE request for a result.
        grid.performItemClick(null, 0, 0);
        Intent capture = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera replies RESULT_OK with no data intent, and the chooser must still return one
        // path.
        shadowOf(chooser).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(chooser.isFinishing());
        assertEquals(1, results.size());
        // The expected entry is 42 followed by a one-element list holding a path that ends in
        // /Camera/, digits and .jpg.
        assertTrue(results.get(0), results.get(0).matches("^42 \\[.*/Camera/\\d+\\.jpg\\]$"));
        results.clear();

        // one image cropped square, as the profile and cover screens ask for it
        chooser = open(app, new MultiChosenFunctionConfig.FunctionConfigBuilder().setCameraEnable(false)
                .setMultiSelectEnable(false).setCropEnable(true).setCropRatioFixed(true)
                .setCompressFormat(Bitmap.CompressFormat.JPEG).build(), 0, 9);
        // With multi-select off, the done button stays hidden.
        assertFalse(chooser.findViewById(R.id.multi_chosen_btn_done).isShown());
        grid = chooser.findViewById(R.id.multi_chosen_grid_view);
        // With the camera tile off, positions start at IMG_9, so position 2 is IMG_7, the name the
        // cropped path is checked for.
        grid.performItemClick(null, 2, 0);
        Intent request = shadowOf(chooser).getNextStartedActivityForResult().intent;
        // The crop runs in a real UCropActivity built from the intent the chooser started.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        GestureCropImageView image = ((UCropView) crop.findViewById(com.yalantis.ucrop.R.id.ucrop)).getCropImageView();
        // The image loads off the main thread, so the main looper is run until the crop view has a
        // drawable.
        LocalServer.waitFor(() -> image.getDrawable() != null);
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        LocalServer.waitFor(crop::isFinishing);
        // The crop's result code and intent are delivered back to the chooser that requested them.
        shadowOf(chooser).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(chooser.isFinishing());
        assertEquals(1, results.size());
        // Removes the "42 [" prefix and the closing "]", leaving the single path.
        String path = results.get(0).replaceAll("^42 \\[(.*)\\]$", "$1");
        assertTrue(path, path.contains("IMG_7.png"));
        Bitmap cropped = BitmapFactory.decodeStream(new FileInputStream(path));
        // With the crop ratio fixed, the 40x30 source must come back 30x30.
        assertEquals("30x30", cropped.getWidth() + "x" + cropped.getHeight());
        local.stop();
    }

    @Test
    public void listsVideosNewestFirstAndReturnsOnlyAClipOfAllowedLength() throws Exception {
        Application app = start();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        // Each pair is {date_added in seconds, duration in ms}. 3000 ms is under 15 s, 400000 ms
        // is over 300000 ms (5 minutes), and 60000 ms is within range.
        for (int[] clip : new int[][]{{2, 3000}, {5, 400000}, {3, 60000}}) {   // taken at second, lasting ms
            File file = new File(camera, "VID_" + clip[0] + ".mp4");
            // A minimal eight-byte file, so that SIZE records a real length.
            Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, file.getPath());
            row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Video.Media.DATE_ADDED, clip[0]);
            row.put(MediaStore.Video.Media.DURATION, clip[1]);
            row.put(MediaStore.Video.Media.SIZE, file.length());
            row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }

        // the video page (select type 1), one clip of 15 s to 5 min by the builder's defaults
        MultiChosenActivity chooser = open(app, new MultiChosenFunctionConfig.FunctionConfigBuilder()
                .setMultiSelectEnable(false).build(), 1, 3);
        GridView grid = chooser.findViewById(R.id.multi_chosen_grid_view);
        // The camera tile again takes position 0.
        assertEquals(null, grid.getAdapter().getItem(0));
        // Newest first by date_added: 5, then 3, then 2.
        assertEquals("VID_5.mp4 VID_3.mp4 VID_2.mp4", ((VideoFile) grid.getAdapter().getItem(1)).mName + " "
                + ((VideoFile) grid.getAdapter().getItem(2)).mName + " " + ((VideoFile) grid.getAdapter().getItem(3)).mName);
        // the user leaves the app and comes back: the page still lists the three clips
        shown.pause().stop().restart().resume();
        // idle runs the work the restart posted before the entries are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Four entries, the camera tile plus three clips, so the restart lost and doubled nothing.
        assertEquals(4, grid.getAdapter().getCount());
        // Position 3 is VID_2 at 3000 ms, which is too short.
        grid.performItemClick(null, 3, 0);
        assertEquals("Videos shorter than 15 seconds cannot be chosen", toastText());
        // Position 1 is VID_5 at 400000 ms, which is too long.
        grid.performItemClick(null, 1, 0);
        assertEquals("Videos longer than 5 minutes cannot be chosen", toastText());
        // Neither refused clip reached the callback.
        assertEquals(0, results.size());
        // Position 2 is VID_3 at 60000 ms. With single select, the chooser finishes right away and
        // reports through onChosenFileFinish, hence "42 VID_3.mp4".
        grid.performItemClick(null, 2, 0);
        assertTrue(chooser.isFinishing());
        assertEquals("[42 VID_3.mp4]", results.toString());
        local.stop();
    }

    @Test
    public void aVideoPutBackStaysUnchosenInItsFolder() throws Exception {
        Application app = start();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File file = new File(camera, "VID_3.mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        row.put(MediaStore.Video.Media.DATE_ADDED, 3);
        // 60000 ms lies within the default 15 s to 5 min range.
        row.put(MediaStore.Video.Media.DURATION, 60000);
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);

        // several clips may be chosen: the clip is chosen, then put back
        MultiChosenActivity chooser = open(app, new MultiChosenFunctionConfig.FunctionConfigBuilder().build(), 1, 2);
        GridView grid = chooser.findViewById(R.id.multi_chosen_grid_view);
        Button done = chooser.findViewById(R.id.multi_chosen_btn_done);
        // One tap chooses the clip and enables done, and a second tap puts it back and disables
        // done.
        grid.performItemClick(null, 1, 0);
        assertTrue(done.isEnabled());
        grid.performItemClick(null, 1, 0);
        assertFalse(done.isEnabled());

        // in its folder (no camera tile) a tap chooses it again
        chooser.findViewById(R.id.multi_chosen_btn_folder).performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 0);
        // After the folder entry is picked from the popup, 100 ms of looper time lets the grid
        // refill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The folder view has no camera tile, so the clip sits at position 0.
        assertEquals("VID_3.mp4", ((VideoFile) grid.getAdapter().getItem(0)).mName);
        grid.performItemClick(null, 0, 0);
        // The clip that was put back can be chosen again in its folder.
        assertTrue(done.isEnabled());
        local.stop();
    }

    /**
     * storeLocalEnvironment has to run before getApplication, because with lazy loading that call
     * is what creates the Application.
     */
    private Application start() throws Exception {
        local = new LocalServer(Files.createTempDirectory("server").toFile());
        // Writes the anonymous_login answer file for uid 777 with error code 0.
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registered under the "media" authority, so the MediaStore content URIs resolve to
        // MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");
        return app;
    }

    /**
     * Reads the toast's text from the custom_toast_message view inside the toast's own view.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString();
    }

    /** Opens the chooser on a page as a screen does, through the permission check, and waits for its rows. */
    private MultiChosenActivity open(Application app, MultiChosenFunctionConfig config, int selectType, int rows) throws Exception {
        // Request code 42 is recorded in every result the callback receives from this chooser.
        MultiChosenManager.getInstance().startChosen(app, 42, config, callback);
        Activity checker = Robolectric.buildActivity(MultiChosenPermissionChecker.class,
                shadowOf(app).getNextStartedActivity().putExtra("EXTRA_SELECT_TYPE", selectType)).setup().get();
        // With the permissions granted, the checker must finish as soon as it has started the
        // chooser.
        assertTrue(checker.isFinishing());
        shown = Robolectric.buildActivity(MultiChosenActivity.class, shadowOf(checker).getNextStartedActivity()).setup();
        MultiChosenActivity chooser = shown.get();
        GridView grid = chooser.findViewById(R.id.multi_chosen_grid_view);
        // rows counts adapter entries, including the camera tile where one is shown. waitFor runs
        // the main looper for up to 20 s until the count is reached.
        LocalServer.waitFor(() -> grid.getAdapter().getCount() >= rows);
        return chooser;
    }
}
