package com.tencent.livemaster.business.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBShortVideoAlbum;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * An album opened from its card (AlbumShortVideoActivity.jumpActivity): the album's answer
 * (65290/77) fills the header and the grid of its videos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumAppTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void albumShowsItsVideos() throws Exception {
        LocalServer local = new LocalServer(tmp.getRoot());
        local.putLogin("anonymous_login", 777, 0);
        LocalServer.storeLocalEnvironment();
        PBShortVideoAlbum.GetAlbumShortVideoListRsp rsp = new PBShortVideoAlbum.GetAlbumShortVideoListRsp();
        rsp.album_info.album_id.set("al-1");
        rsp.album_info.title.set("Street Food Trip");
        rsp.album_info.owner_uin.set(4242);
        rsp.page_info.data_state.set(1);
        for (String id : new String[]{"v1", "v2", "v3"}) {
            rsp.album_info.video_ids.add(id);
            PBShortVideoElement.ShortVideoEntranceInfo item = new PBShortVideoElement.ShortVideoEntranceInfo();
            item.summary.video_id.set(id);
            rsp.item_list.add(item);
        }
        local.put("65290_77", rsp.toByteArray());
        RuntimeEnvironment.getApplication();

        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumShortVideoActivity.jumpActivity(card, new SVAlbumInfo("al-1"));
        Intent intent = shadowOf(card).getNextStartedActivity();
        AlbumShortVideoActivity activity = Robolectric.buildActivity(AlbumShortVideoActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.album_title);
        LocalServer.waitFor(() -> "Street Food Trip".equals(title.getText().toString()));
        TextView count = activity.findViewById(R.id.album_video_number);
        System.out.println(title.getText() + " / " + count.getText());
        RecyclerView list = activity.findViewById(R.id.pull_recycler_view);
        assertEquals("3 videos", count.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target-b", "album.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + png.getAbsolutePath());
        local.stop();
    }
}
