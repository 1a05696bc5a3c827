package com.tencent.livemaster.business.live;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBPayGift;
import com.tencent.ibg.livemaster.pb.PBTDian;
import com.tencent.ibg.livemaster.pb.PBTabGift;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.mobileqq.pb.ByteStringMicro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Barrage in a live room: the chat input's barrage switch lists the paid barrages (gift type 201)
 * of the answer that the barrage config knows, a style dearer than the balance asks for a recharge,
 * a cheaper one goes out as a named gift (0x4006/1) whose answer sets the balance and flies across
 * the room; a barrage the server broadcasts from another viewer flies across too, and one the
 * server refuses for its words is told to the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h740dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveBarrageAppTest {

    private static PBTabGift.GiftBaseInfo barrage(int id, int price) {
        PBTabGift.GiftBaseInfo gift = new PBTabGift.GiftBaseInfo();
        gift.gift_id.set(id);
        gift.price.set(price);
        gift.gift_type.set(201);
        return gift;
    }

    /** The barrage views flying in the room left of the given part of its width, with the text of each. */
    private static String flying(LiveRoomRun run, double part) {
        ViewGroup plugin = (ViewGroup) run.find(R.id.barrage_show_plugin);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < plugin.getChildCount(); i++) {
            View view = plugin.getChildAt(i);
            if (view.getTranslationX() < plugin.getWidth() * part) {
                texts.append(run.texts(view).replace('\n', ' ')).append('|');
            }
        }
        return texts.toString();
    }

    @Test
    public void viewerSendsABarrageOfAChosenStyleAndAPushedOneFliesAcross() throws Exception {
        LiveRoomRun run = new LiveRoomRun();
        PBTabGift.GetGiftListByTypeRsp barrages = new PBTabGift.GetGiftListByTypeRsp();
        barrages.list.add(barrage(2001, 10));
        barrages.list.add(barrage(2002, 50));
        run.answer(0xff0a, 26, barrages);
        PBTDian.GetBalanceRsp balance = new PBTDian.GetBalanceRsp();
        balance.user_id.set(ByteStringMicro.copyFrom(String.valueOf(LiveRoomRun.UID).getBytes()));
        balance.balance.set(30);
        run.answer(1025, 1, balance);
        PBPayGift.GivePayGiftRsp paid = new PBPayGift.GivePayGiftRsp();
        paid.uin.set(LiveRoomRun.ANCHOR);
        paid.room_id.set(LiveRoomRun.ROOM);
        paid.balance.set(20);
        run.answer(0x4006, 1, paid);
        run.open();
        Screens.waitFor(() -> "Ann".equals(run.text(R.id.name_tv)));
        ShadowChoreographer.setPaused(true);   // from here the barrages fly frame by frame as the clock moves
        // the viewer's coins, as the gift button asks for them
        run.find(R.id.room_gift_btn).performClick();
        Screens.waitFor(() -> LiveServiceLocator.getGiftLogic().getBalance() == 30);

        // the chat input with the barrage switch on lists the two styles, the first one chosen
        run.find(R.id.input_tv).performClick();
        // the styles answered (not only asked for) before the switch is turned on, which lists what has come
        Screens.waitFor(() -> LiveServiceLocator.getGiftLogic().getGifts(201) != null
                && LiveServiceLocator.getGiftLogic().getGifts(201).size() == 2);
        run.find(R.id.chat_switch_btn).performClick();
        RecyclerView styles = (RecyclerView) run.find(R.id.barrage_style_list);
        Screens.waitFor(() -> styles.getChildCount() == 2);
        assertEquals("10", ((TextView) styles.getChildAt(0).findViewById(R.id.barrage_style_select_item_price_text)).getText().toString());
        TextView input = (TextView) run.find(R.id.chat_input_et);
        assertTrue(input.getHint().toString().contains("10"));

        // the 50-coin style is more than the 30 coins: the recharge question instead of a request
        styles.getChildAt(1).performClick();
        assertTrue(input.getHint().toString().contains("50"));
        input.setText("Hello Ann");
        run.find(R.id.chat_send_btn).performClick();
        Dialog recharge = ShadowDialog.getLatestDialog();
        Screens.waitFor(() -> recharge.isShowing() && recharge.getWindow().getDecorView().getWidth() > 0);
        LiveRoomRun.show(recharge.getWindow().getDecorView(), "live-barrage-recharge");
        recharge.dismiss();
        assertFalse(run.local.server.receivedFrames().contains(0x4006 + "_1"));

        // the 10-coin style goes out; the answer's balance is kept and the barrage flies
        run.find(R.id.input_tv).performClick();
        Screens.waitFor(() -> styles.isShown() && !styles.isLayoutRequested());
        styles.getChildAt(0).performClick();
        input.setText("Hello Ann");
        run.find(R.id.chat_send_btn).performClick();
        Screens.waitFor(() -> flying(run, 1).contains("Hello Ann"));

        // another viewer's barrage, as the server broadcasts it
        PBPayGift.BroadcastPersonGift gift = new PBPayGift.BroadcastPersonGift();
        gift.gift_type.set(201);
        gift.gift_id.set(2002);
        gift.gift_num.set(1);
        gift.room_id.set(LiveRoomRun.ROOM);
        gift.sub_room_id.set(LiveRoomRun.ROOM);
        gift.dwAnchorUin.set(LiveRoomRun.ANCHOR);
        gift.dwUserUin.set(12345);
        gift.userQtName.set(ByteStringMicro.copyFrom("Bob".getBytes("UTF-8")));
        gift.message.set(ByteStringMicro.copyFrom("Go Ann!".getBytes("UTF-8")));
        byte[] pb = gift.toByteArray();
        ByteArrayOutputStream person = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(person);
        p.writeByte(4);                                         // a person's gift
        p.writeShort(pb.length);
        p.write(pb);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream b = new DataOutputStream(body);
        b.writeInt(3011);                                       // the gift broadcast
        b.writeInt(0);
        b.writeShort(person.size());
        b.write(person.toByteArray());
        run.local.server.push(LiveRoomRun.UID, 48, body.toByteArray());
        Screens.waitFor(() -> flying(run, 0.7).contains("Go Ann!"));
        assertTrue(flying(run, 1).contains("Hello Ann"));
        System.out.println("   flying: " + flying(run, 1));
        LiveRoomRun.show(run.room.getWindow().getDecorView(), "live-barrage");
        // the sent barrage's request, and the balance its answer gives
        Screens.waitFor(() -> run.local.server.receivedFrames().contains(0x4006 + "_1"));
        Screens.waitFor(() -> LiveServiceLocator.getGiftLogic().getBalance() == 20);

        // a barrage the server refuses for its words: the viewer is told so and keeps the coins
        PBPayGift.GivePayGiftRsp refused = new PBPayGift.GivePayGiftRsp();
        refused.result.set(10);
        run.answer(0x4006, 1, refused);
        input.setText("Bad words");
        run.find(R.id.chat_send_btn).performClick();
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null && "The message contains blocked words".equals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString()));
        assertEquals(20, LiveServiceLocator.getGiftLogic().getBalance());
        run.local.stop();
    }
}
