package com.tencent.livemaster.business.shortvideo.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBMusicCategory;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;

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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music picker as the recorder opens it: the categories (65290/53) and the hot tracks
 * (65290/54) are listed; a track tapped opens the selected-music panel with its range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicChooseAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static PBMusicBase.MusicEntranceInfo track(String id, String name, String singer, float seconds) {
        PBMusicBase.MusicEntranceInfo info = new PBMusicBase.MusicEntranceInfo();
        info.summary.music_id.set(id);
        info.summary.music_name.set(name);
        info.summary.singer_name.set(singer);
        info.summary.duration.set(seconds);
        info.summary.video_count.set(3);
        info.summary.file_url.set("http://127.0.0.1:18080/music/" + id + ".mp3");
        return info;
    }

    @Test
    public void tracksListedAndOneChosen() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        PBMusicCategory.GetMusicCategoryListRsp categories = new PBMusicCategory.GetMusicCategoryListRsp();
        for (String name : new String[]{"Pop", "Dance"}) {
            PBMusicBase.MusicCategory category = new PBMusicBase.MusicCategory();
            category.id.set("c-" + name);
            category.name.set(name);
            categories.item_list.add(category);
        }
        local.put("65290_53", categories.toByteArray());
        PBMusicCategory.GetMusicInfoListByCategoryRsp tracks = new PBMusicCategory.GetMusicInfoListByCategoryRsp();
        tracks.page_info.data_state.set(1);
        tracks.item_list.add(track("m1", "Summer Rain", "Lina", 42f));
        tracks.item_list.add(track("m2", "Night Drive", "Theo", 30f));
        local.put("65290_54", tracks.toByteArray());

        Application app = RuntimeEnvironment.getApplication();
        // the downloader's service, bound in the app's process as a device binds it
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        Activity recorder = Robolectric.buildActivity(Activity.class).setup().get();
        MusicCategoryListActivity.jumpToActivity(recorder, null, 0);   // as the recorder opens it
        Intent intent = shadowOf(recorder).getNextStartedActivity();
        MusicCategoryListActivity activity = Robolectric.buildActivity(MusicCategoryListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.search_result_list);
        LocalServer.waitFor(() -> list.getAdapter().getItemCount() >= 4 && list.getChildCount() >= 4);
        layout(activity);
        String texts = texts(activity.getWindow().getDecorView());
        System.out.println(texts);
        assertTrue(texts, texts.contains("Pop") && texts.contains("Dance"));
        assertTrue(texts, texts.contains("Summer Rain") && texts.contains("Night Drive") && texts.contains("Lina"));

        // a track tapped: the panel shows it with its range
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Night Drive")) {
                row = list.getChildAt(i);
            }
        }
        row.performClick();
        View panel = activity.findViewById(R.id.music_selected_layout);
        LocalServer.waitFor(() -> panel.getVisibility() == View.VISIBLE);
        layout(activity);
        TextView end = panel.findViewById(R.id.music_end_title);
        assertEquals("00:30", end.getText().toString());
        TextView start = panel.findViewById(R.id.music_start_title);
        assertEquals("Start 00:00", start.getText().toString());
        png(activity, "music-chosen");
        local.stop();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    private static void png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target-b", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getAbsolutePath());
    }
}
