/*
 * Pushes hand-built binary broadcasts from the local server to the signed-in uid and checks what
 * the room's listeners on the EventBus receive. A chat push nests a rich-text message inside a
 * sender header. A gift push wraps a protobuf in a typed element inside a broadcast header.
 * pushChatAndCheck asserts on the first ResultHolder received, so each test calls it once against
 * an empty chat list. The reconnect test drops the server's clients, advances the main looper so
 * the channel can retry, and requires a second connection before pushing.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import android.os.Looper;

import com.tencent.ibg.livemaster.pb.PBPayGift;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.LiveSession;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.live.model.ResultHolder;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.qtx.channel.ChannelManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.mobileqq.pb.ByteStringMicro;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Broadcasts the server pushes into a room over the channel reach the room's listeners: a chat
 * message with its sender, text and face (also after the server dropped the channel and it
 * reconnected), and a gift someone sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPushTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LiveSession session;
    /**
     * Copy-on-write because events may arrive on other threads while waitFor reads the lists.
     */
    private final List<ResultHolder> chats = new CopyOnWriteArrayList<>();
    private final List<RoomInfo> gifts = new CopyOnWriteArrayList<>();
    private final EventListener<ResultHolder> chatBoard = new EventListener<ResultHolder>() {
        @Override
        public void onEvent(ResultHolder event) {
            chats.add(event);
        }
    };
    private final EventListener<RoomInfo> giftBoard = new EventListener<RoomInfo>() {
        @Override
        public void onEvent(RoomInfo event) {
            gifts.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        session = new LiveSession(tmp.getRoot());
        EventBus.getInstance().register(ResultHolder.class, chatBoard);
        EventBus.getInstance().register(RoomInfo.class, giftBoard);
        // the room's chat and gift logic, as the room screen holds them
        LiveServiceLocator.getRoomChatSender();
        LiveServiceLocator.getGiftLogic();
        LocalServer.waitFor(() -> true);
    }

    @After
    public void tearDown() {
        EventBus.getInstance().unregister(ResultHolder.class, chatBoard);
        EventBus.getInstance().unregister(RoomInfo.class, giftBoard);
        session.stop();
    }

    /**
     * Writes a 16-bit value low byte first, whereas DataOutputStream.writeShort writes the high
     * byte first. For example, shortLE(out, 9) writes 09 00. The message body uses this order, and
     * the outer frames use writeShort.
     */
    private static void shortLE(DataOutputStream out, int v) throws Exception {
        out.writeByte(v & 0xff);
        out.writeByte((v >> 8) & 0xff);
    }

    /** A chat message in the room's rich-text form: "hi " and face 0, with an image between them if asked. */
    private static byte[] chatMessage(boolean withImage) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The fixed four bytes that open a message in this form.
        out.write(new byte[]{0x4d, 0x53, 0x47, 0});
        out.write(new byte[12]);            // sequence, time, flags
        out.write(new byte[]{-1, -1, -1, 0, 9, 0, 1, 0});  // colour, size, style, decoration, alignment
        shortLE(out, 0);                     // no font name
        shortLE(out, 0);                     // no fields
        // UTF-16LE takes two bytes per character, so "hi " becomes 6 bytes.
        byte[] text = "hi ".getBytes("UTF-16LE");
        // Each element is a type byte and a little-endian length for the rest, followed by fields
        // made of an id byte, a length and the data.
        out.writeByte(1);                    // text element
        // The length counts the field's id byte, its two length bytes and the text: 1 + 2 + 6 = 9.
        shortLE(out, 3 + text.length);
        out.writeByte(1);
        shortLE(out, text.length);
        out.write(text);
        if (withImage) {
            out.writeByte(3);                // an element of a kind the room does not show
            // 5 = 1 id byte + 2 length bytes + 2 data bytes.
            shortLE(out, 5);
            out.writeByte(1);
            shortLE(out, 2);
            out.write(new byte[]{7, 8});
        }
        out.writeByte(2);                    // face element
        // 4 = 1 id byte + 2 length bytes + 1 byte for the face index.
        shortLE(out, 4);
        out.writeByte(1);
        shortLE(out, 1);
        // Face index 0 appears as [:smile:] in the text asserted by pushChatAndCheck.
        out.writeByte(0);
        return bytes.toByteArray();
    }

    @Test
    public void chatAndGiftPushedIntoTheRoomReachTheirListeners() throws Exception {
        pushChatAndCheck(false);

        PBPayGift.BroadcastPersonGift gift = new PBPayGift.BroadcastPersonGift();
        gift.room_id.set(1001);
        gift.gift_id.set(7);
        gift.gift_num.set(3);
        gift.gift_type.set(101);
        // The sender's uid and name, 12345 and "Bob". Only the name is checked, and it shows up as
        // the event's title.
        gift.dwUserUin.set(12345);
        gift.userQtName.set(ByteStringMicro.copyFrom("Bob".getBytes("UTF-8")));
        gift.dwAnchorUin.set(3003);
        byte[] pb = gift.toByteArray();
        ByteArrayOutputStream inner = new ByteArrayOutputStream();
        DataOutputStream in = new DataOutputStream(inner);
        // The inner element is a type byte and a big-endian length, followed by the protobuf
        // bytes.
        in.writeByte(4);                     // a person's gift
        in.writeShort(pb.length);
        in.write(pb);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3011);                  // gift broadcast
        out.writeInt(0);
        // The inner length uses writeShort, so it is big-endian, unlike the lengths inside the
        // chat message.
        out.writeShort(inner.size());
        out.write(inner.toByteArray());

        // Sent to the session's uid, so it travels down this client's channel.
        session.local.server.push(LiveSession.UID, 48, bytes.toByteArray());
        LocalServer.waitFor(() -> !gifts.isEmpty());

        RoomInfo event = gifts.get(0);
        // The assertions show how the event is filled: gift_id 7 lands in giftCount, gift_num 3 in
        // category, and the sender's name in title.
        assertEquals(1001, event.roomId);
        assertEquals(7, event.giftCount);
        assertEquals(3, event.category);
        assertEquals("Bob", event.title);
    }

    @Test
    public void chatStillArrivesAfterTheServerDroppedTheChannel() throws Exception {
        // the receive thread logs the closed socket, tells the channel, and the channel reconnects
        session.local.server.dropClients();
        // Waiting for the drop to be noticed first means that the later isLoggedIn check proves a
        // fresh login rather than the old state.
        LocalServer.waitFor(() -> !ChannelManager.getInstance().isLoggedIn());
        // Advances Robolectric's main-looper clock by three seconds, so that main-thread work
        // posted with a delay of up to that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Two connections in all: the original one and the reconnect.
        LocalServer.waitFor(() -> session.local.server.connectionCount() == 2 && ChannelManager.getInstance().isLoggedIn());
        pushChatAndCheck(false);
    }

    @Test
    public void chatWithAnElementOfAnotherKindShowsTheRest() throws Exception {
        pushChatAndCheck(true);
    }

    private void pushChatAndCheck(boolean withImage) throws Exception {
        byte[] message = chatMessage(withImage);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0);
        out.writeShort(1);                   // one item
        out.writeInt(12345);                 // sender
        // The length of the name that follows: 3 bytes for "Bob" in UTF-8.
        out.writeByte(3);
        out.write("Bob".getBytes("UTF-8"));
        out.writeByte(0);
        out.writeInt(0);
        out.writeInt(1);                     // item type
        // The message length uses writeShort and is big-endian, unlike the little-endian lengths
        // inside the message itself.
        out.writeShort(message.length);
        out.write(message);

        session.local.server.push(LiveSession.UID, 32, bytes.toByteArray());
        LocalServer.waitFor(() -> !chats.isEmpty());

        ResultHolder chat = chats.get(0);
        assertEquals(4097, chat.type);
        GiftHummerItem item = (GiftHummerItem) chat.data;
        assertEquals(12345, item.getSender().getUid());
        assertEquals("Bob", item.getSender().getNickname());
        // The expected text is the same whether or not the element of another kind is present, so
        // skipping that element must leave the face after it readable.
        assertEquals("hi [:smile:]", item.getElement().toString());
    }
}
