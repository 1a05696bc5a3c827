package com.tencent.livemaster.business.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBBackpack;
import com.tencent.ibg.livemaster.pb.PBFreeGift;
import com.tencent.ibg.livemaster.pb.PBPayGift;
import com.tencent.ibg.livemaster.pb.PBTDian;
import com.tencent.ibg.livemaster.pb.PBTabGift;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.livemaster.Launcher;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.live.plugin.gift.giftselect.GiftSelectView;
import com.tencent.livemaster.business.live.plugin.gift.giftselect.PropSelectView;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.hippy.activity.HippyWrapperActivity;
import com.tencent.livemaster.live.uikit.plugin.freegift.FreeGiftManager;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.Animation2;
import com.tencent.livemaster.live.uikit.plugin.freegift.sprite.Sprite;
import com.tencent.mobileqq.pb.ByteStringMicro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.File;

import static com.tencent.ibg.voov.livecore.LocalServer.md5;
import static com.tencent.ibg.voov.livecore.LocalServer.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gifts in a room: the panel lists the gifts of the room's tab answer under their names from the
 * gift list config; sending one shows its banner and the balance the answer left; another viewer's
 * gift, as the server broadcasts it, shows a banner with his name; a gift dearer
 * than the balance asks to recharge and opens the account page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveGiftAppTest {

    /** A gift of the gift list config, downloadable from the server stand-in. */
    private static String gift(LiveRoomRun run, int id, String name) throws Exception {
        byte[] gift = zip("gift_config.json", "{\"gift_id\":" + id + ",\"gift_type\":101,\"gift_name\":\"" + name + "\"}");
        run.local.put("cdn/gift" + id + ".zip", gift);
        return "{\"gift_id\":" + id + ",\"name\":\"" + name + "\",\"md5\":\"" + md5(gift)
                + "\",\"download_url\":\"http://127.0.0.1:18080/cdn/gift" + id + ".zip\",\"has_priority_download\":true}";
    }

    /** The gift list config (module 1301) the config center downloads at start: a rose and a castle. */
    private static void giftConfig(LiveRoomRun run) throws Exception {
        new File(run.local.folder, "cdn").mkdirs();
        byte[] list = zip("allgift/allgift_config.json", "[" + gift(run, 7, "Rose") + "," + gift(run, 8, "Castle") + "]");
        run.local.put("cdn/allgift.zip", list);
        run.local.putConfigModule(1301, "gifts-1", list, "http://127.0.0.1:18080/cdn/allgift.zip");
    }

    /** The room's gift tab answer: a tab "Hot" with the rose (10) and the castle (500). */
    private static void tabs(LiveRoomRun run) throws Exception {
        PBTabGift.GetTabGiftListRsp tabs = new PBTabGift.GetTabGiftListRsp();
        PBTabGift.GiftTabItem tab = new PBTabGift.GiftTabItem();
        tab.tab_info.tab_id.set("hot");
        tab.tab_info.name.set("Hot");
        PBTabGift.GiftBaseInfo rose = new PBTabGift.GiftBaseInfo();
        rose.gift_id.set(7);
        rose.price.set(10);
        rose.gift_type.set(101);
        tab.gift_info.add(rose);
        PBTabGift.GiftBaseInfo castle = new PBTabGift.GiftBaseInfo();
        castle.gift_id.set(8);
        castle.price.set(500);
        castle.gift_type.set(101);
        tab.gift_info.add(castle);
        tabs.list.add(tab);
        run.answer(0xff0a, 25, tabs);
    }

    /** The backpack answer: roses and a castle, to be sent for free. */
    private static PBBackpack.QueryActivityBackpackListRsp backpack(int roses) {
        PBBackpack.QueryActivityBackpackListRsp list = new PBBackpack.QueryActivityBackpackListRsp();
        int[][] goods = {{501, roses, 7}, {502, 1, 8}};
        for (int[] g : goods) {
            PBBackpack.BackpackItem item = new PBBackpack.BackpackItem();
            item.goods_id.set(g[0]);
            item.goods_num.set(g[1]);
            item.goods_type.set(1);
            item.gift_info.gift_id.set(g[2]);
            item.gift_info.gift_type.set(401);
            list.goods.add(item);
        }
        return list;
    }

    private static View cell(LiveRoomRun run, RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (run.texts(grid.getChildAt(i)).contains(name)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in the panel");
    }

    @Test
    public void giftFromThePanelIsSentAndShownInTheRoom() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        giftConfig(run);
        tabs(run);
        PBTDian.GetBalanceRsp balance = new PBTDian.GetBalanceRsp();
        balance.user_id.set(ByteStringMicro.copyFrom(String.valueOf(LiveRoomRun.UID).getBytes("UTF-8")));
        balance.balance.set(100);
        run.answer(1025, 1, balance);
        run.answer(1083, 1, balance);
        PBPayGift.GivePayGiftRsp sent = new PBPayGift.GivePayGiftRsp();
        sent.balance.set(90);
        run.answer(0x4006, 1, sent);

        run.open(Launcher.start());
        Screens.waitFor(() -> run.find(R.id.room_gift_btn) != null);
        run.find(R.id.room_gift_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = popup.getContentView();
        // the Hot tab's grid: the backpack page beside it has a grid of the same id, which may
        // come first and may hold a rose of its own
        ViewGroup pages = (ViewGroup) panel.findViewById(R.id.gift_select_viewpager);
        RecyclerView[] hot = new RecyclerView[1];
        Screens.waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                hot[0] = pages.getChildAt(i) instanceof GiftSelectView
                        ? (RecyclerView) pages.getChildAt(i).findViewById(R.id.gift_select_recyclerview) : hot[0];
            }
            return hot[0] != null && run.texts(hot[0]).contains("Rose") && run.texts(hot[0]).contains("Castle");
        });
        RecyclerView grid = hot[0];
        cell(run, grid, "Rose").performClick();
        // the balance the gift button asked for
        Screens.waitFor(() -> "100".equals(((TextView) panel.findViewById(R.id.gift_balance_tv)).getText().toString()));
        panel.findViewById(R.id.gift_give_btn_layout).performClick();

        Screens.waitFor(() -> run.texts(run.find(R.id.normal_gift_plugin)).contains("Rose"));
        LiveRoomRun.show(panel, "live-gift-panel");
        LiveRoomRun.show(run.room.getWindow().getDecorView(), "live-gift-sent");
        assertTrue(run.texts(run.find(R.id.normal_gift_plugin)).contains("Mia"));
        // the balance the send answer left
        Screens.waitFor(() -> "90".equals(((TextView) panel.findViewById(R.id.gift_balance_tv)).getText().toString()));

        // another viewer's castle, as the server broadcasts it: its banner names him
        PBPayGift.BroadcastPersonGift others = new PBPayGift.BroadcastPersonGift();
        others.gift_type.set(101);
        others.gift_id.set(8);
        others.dwUserUin.set(12345);
        others.userQtName.set(ByteStringMicro.copyFrom("Bob".getBytes("UTF-8")));
        LiveRoomRun.pushGiftBroadcast(run.local, LiveRoomRun.UID, 3011, 4, others);
        Screens.waitFor(() -> run.texts(run.find(R.id.normal_gift_plugin)).contains("Bob"));
        LiveRoomRun.show(run.room.getWindow().getDecorView(), "live-gift-others");

        // a gift dearer than the balance: the recharge question, then the account page
        cell(run, grid, "Castle").performClick();
        panel.findViewById(R.id.gift_give_btn_layout).performClick();
        MaterialDialog question = (MaterialDialog) ShadowDialog.getLatestDialog();
        question.getActionButton(DialogAction.POSITIVE).performClick();
        Intent page = shadowOf(run.room).getNextStartedActivity();
        assertEquals(HippyWrapperActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("params").contains("LiveMaster"));
        run.local.stop();
    }


    /** The backpack tab lists the goods of the server's answer; sending one sends it and lowers its count. */
    @Test
    public void backpackGoodsAreListedAndSent() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        giftConfig(run);
        tabs(run);
        run.answer(65035, 5, backpack(3));
        PBBackpack.BackpackSendVirtualGiftRsp sent = new PBBackpack.BackpackSendVirtualGiftRsp();
        sent.goods_id.set(501);
        sent.goods_num.set(2);
        run.answer(65034, 1, sent);

        run.open(Launcher.start());
        Screens.waitFor(() -> run.find(R.id.room_gift_btn) != null);
        run.find(R.id.room_gift_btn).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TabLayout tabs = (TabLayout) panel.findViewById(R.id.gift_select_tablayout);
        Screens.waitFor(() -> tabs.getTabCount() == 2);
        ((View) tabs.getTabAt(0).getCustomView().getParent()).performClick();
        ViewGroup pages = (ViewGroup) panel.findViewById(R.id.gift_select_viewpager);
        View backpack = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            backpack = pages.getChildAt(i) instanceof PropSelectView ? pages.getChildAt(i) : backpack;
        }
        RecyclerView grid = (RecyclerView) backpack.findViewById(R.id.gift_select_recyclerview);
        Screens.waitFor(() -> run.texts(grid).contains("x3") && run.texts(grid).contains("Castle"));
        LiveRoomRun.show(panel, "live-gift-backpack");

        // the server's backpack after the send holds one rose less
        run.answer(65035, 5, backpack(2));
        cell(run, grid, "Rose").performClick();
        panel.findViewById(R.id.gift_give_btn_layout).performClick();
        Screens.waitFor(() -> run.local.server.receivedFrames().contains("65034_1"));
        Screens.waitFor(() -> run.texts(grid).contains("x2"));
        LiveRoomRun.show(panel, "live-gift-backpack-sent");

        // an expired castle: the server refuses it and the panel says so
        PBBackpack.BackpackSendVirtualGiftRsp refused = new PBBackpack.BackpackSendVirtualGiftRsp();
        refused.ret_info.err_code.set(430104);
        run.answer(65034, 1, refused);
        cell(run, grid, "Castle").performClick();
        panel.findViewById(R.id.gift_give_btn_layout).performClick();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null && "This gift has expired".equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString()));
        run.local.stop();
    }
    /** The room's free gift: a tap draws a heart and goes out as free love; others' hearts come in a broadcast. */
    @Test
    public void tapsOnTheRoomShowHeartsAndSendFreeLove() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        run.open(Launcher.start());
        Screens.waitFor(() -> run.find(R.id.free_gift_plugin) != null);
        View root = run.room.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() / 2, root.getHeight() / 3, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, root.getWidth() / 2, root.getHeight() / 3, 0));
        Screens.waitFor(() -> FreeGiftManager.getInstance().getSprites().size() == 1);
        // the taps of each 2 s go to the server as one free love
        Screens.waitFor(() -> run.local.server.receivedFrames().contains(0x4009 + "_3"));

        // the room's count of 5 holds the viewer's own tap: 4 more hearts rise
        PBFreeGift.BroadcastFreeLove loves = new PBFreeGift.BroadcastFreeLove();
        PBFreeGift.FreeLove five = new PBFreeGift.FreeLove();
        five.love_type.set(1);
        five.love_num.set(5);
        loves.free_loves.add(five);
        LiveRoomRun.pushGiftBroadcast(run.local, LiveRoomRun.UID, 3012, 0, loves);
        Screens.waitFor(() -> FreeGiftManager.getInstance().getSprites().size() == 5);
        Thread.sleep(1500);

        // the hearts view shows its frame as the renderer draws it onto its surface
        View hearts = run.find(R.id.free_gift_plugin);
        Bitmap frame = Bitmap.createBitmap(hearts.getWidth(), hearts.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint();
        for (Sprite sprite : FreeGiftManager.getInstance().getSprites()) {
            for (Animation2 animation : sprite.getAnimations()) {
                animation.update(sprite, 0, 1);
            }
            sprite.draw(canvas, paint);
        }
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas all = new Canvas(screen);
        root.draw(all);
        int[] at = new int[2];
        hearts.getLocationInWindow(at);
        all.drawBitmap(frame, at[0], at[1], null);
        try (FileOutputStream png = new FileOutputStream(new File("target", "live-free-gift.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        run.local.stop();
    }
}
