/*
 * Runs the private-message flow against a local server preloaded with protobuf answers under
 * string keys. The answers are a list of two chats, a price of 10 per message, a send answer with
 * balance 50 and the peer not a fan, and the peer's user info. The test opens the chat list and
 * seeds the stored recent contacts. It then taps the first row into the conversation, sends one
 * message freely, and sends a second one through the reminder dialog. The server is kept in a
 * field so the @After method can stop it.
 */
package com.tencent.livemaster.business.messagepage;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBPrivateMessage;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.messagepage.ui.MessageActivity;
import com.tencent.livemaster.business.messagepage.ui.MessageDialogueActivity;
import com.tencent.livemaster.business.shortvideo.common.RecentContactsStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat list in MessageActivity, and a message sent from the conversation screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageAppTest {

    /**
     * Builds one chat from the given uid to receiver 777, with message id uid*10 and a timestamp
     * uid seconds before now. For 1001 that gives id 10010 and now−1001 s; for 1002, id 10020 and
     * now−1002 s. So chat 1001 is the newer of the two, and the later steps expect it as row 0.
     */
    private static PBPrivateMessage.PrivateMsgChatItem chat(int uid, String text, int unread) {
        PBPrivateMessage.PrivateMsgChatItem item = new PBPrivateMessage.PrivateMsgChatItem();
        item.chatter_uid.set(uid);
        item.unread_count.set(unread);
        item.message.sender_uid.set(uid);
        item.message.receiver_uid.set(777);
        item.message.message_id.set(uid * 10);
        item.message.timestamp.set((int) (System.currentTimeMillis() / 1000) - uid);
        item.message.content.message_type.set(1);
        item.message.content.text_content.set(text);
        return item;
    }

    private LocalServer local;

    @After
    public void stop() {
        local.stop();
    }

    @Test
    public void chatListOpensConversationThatSends() throws Exception {
        local = com.tencent.livemaster.business.login.Screens.server();
        PBPrivateMessage.MyPrivateMsgChatListRsp rsp = new PBPrivateMessage.MyPrivateMsgChatListRsp();
        rsp.chatItem.add(chat(1001, "See you at eight", 2));
        rsp.chatItem.add(chat(1002, "Thanks for the gift", 0));
        rsp.page_info.data_state.set(1);
        // All four answers are stored before the first screen opens, so no wait below depends on
        // when a later put lands.
        local.put("65282_90", rsp.toByteArray());
        PBPrivateMessage.PrivateMsgPayAmountRsp price = new PBPrivateMessage.PrivateMsgPayAmountRsp();
        price.pay_amount.set(10);
        local.put("65282_94", price.toByteArray());
        PBPrivateMessage.SendPrivateMsgRsp sent = new PBPrivateMessage.SendPrivateMsgRsp();
        sent.message.message_id.set(501);
        sent.message.timestamp.set((int) (System.currentTimeMillis() / 1000));
        sent.message.pay_amount.set(10);
        // A balance of 50 covers the price of 10 set above, which is why the paid send below is
        // expected to go through without a second dialog.
        sent.balance.set(50);
        sent.is_my_fans.set(0);
        local.put("65282_93", sent.toByteArray());
        PBQueryUserInfo.BatchGetUserInfoByMaskRsp peer = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();
        peer.mask.set(35);   // what the conversation asks for
        PBFullUserInfo.user_info mia = new PBFullUserInfo.user_info();
        mia.uid.set(1001);
        mia.base.nickname.set("Mia");
        peer.user.add(mia);
        local.put("65282_33", peer.toByteArray());

        Activity caller = com.tencent.livemaster.business.login.Screens.caller();
        MessageActivity.jumpToActivity(caller);
        // jumpToActivity only receives the caller; the chat list is then opened from that caller
        // by its class.
        MessageActivity list = com.tencent.livemaster.business.login.Screens.open(caller, MessageActivity.class);
        Screens.waitFor(() -> Screens.texts(list).contains("Thanks for the gift"));
        Screens.show(list, "message-chat-list");
        // Contains with the trailing newline rejects a longer text that merely starts with the
        // same words.
        assertTrue(Screens.texts(list).contains("See you at eight\n"));

        // a contact this account kept from an earlier start stays behind the one opened now
        String mine = "recent_contacts_sp_" + ServiceLocator.getLoginService().getUserFullInfo().getUid();
        // The preference name is built from the signed-in uid, so the seeded list belongs to this
        // account. commit writes synchronously, so the value is on disk before the row tap below.
        list.getSharedPreferences(mine, 0).edit().putString("recent_contacts", "[1002]").commit();
        RecyclerView rows = list.findViewById(R.id.pull_recycler_view);
        rows.getChildAt(0).performClick();
        MessageDialogueActivity talk = com.tencent.livemaster.business.login.Screens.open(list, MessageDialogueActivity.class);
        // Opening chat 1001 puts it in front, and the seeded 1002 stays behind it, giving [1001,
        // 1002].
        assertEquals(Arrays.asList(1001, 1002), RecentContactsStore.loadRecentContacts(list));
        Screens.waitFor(() -> Screens.texts(talk).startsWith("Mia\n"));   // the peer's name as the title
        View tip = talk.findViewById(R.id.msg_dialog_tip_follow);
        // Before anything has been sent, the follow tip is hidden.
        assertEquals(View.GONE, tip.getVisibility());
        ((EditText) talk.findViewById(R.id.input_et)).setText("Hello Mia");
        talk.findViewById(R.id.input_send_btn).performClick();
        // the answer says the peer is no fan: from now on a message costs
        Screens.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        Screens.show(talk, "message-sent");

        // the next one costs 10 coins: after the reminder, the balance of 50 from the answer pays
        ((EditText) talk.findViewById(R.id.input_et)).setText("Are you there?");
        talk.findViewById(R.id.input_send_btn).performClick();
        // The second send is expected to raise a reminder dialog first; confirming it lets the
        // paid message go out.
        Dialog remind = ShadowDialog.getLatestDialog();
        remind.findViewById(R.id.confirm).performClick();
        Screens.waitFor(() -> Screens.texts(talk).contains("Are you there?"));
        assertEquals(remind, ShadowDialog.getLatestDialog());   // no recharge asked for
        Screens.show(talk, "message-paid");
    }
}
