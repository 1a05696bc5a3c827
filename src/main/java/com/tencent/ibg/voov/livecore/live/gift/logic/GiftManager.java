/*
 * Receives gift-related push packets from the channel event bus and sends gift requests to the
 * server, turning protobuf messages into model objects that are posted on the shared EventBus.
 * Inbound packets pass through channelListener, dispatchMessage and dispatchGiftPayload, which
 * strip nested length-prefixed frames before a per-type handler parses the protobuf body. Outbound
 * methods build a protobuf request and send it through the inherited sendRequest or a
 * RequestBuilder. Their reply handlers update the cached balance, call the caller's listener or
 * callback, and post results. The gift caches are filled by the query methods and read by the
 * getters; refresh empties all of them, and queryPersonGiftList and queryGiftList call it before
 * sending.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic;

import android.support.annotation.NonNull;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.ibg.livemaster.pb.PBFreeGift;
import com.tencent.ibg.livemaster.pb.PBGiftInfo;
import com.tencent.ibg.livemaster.pb.PBPayGift;
import com.tencent.ibg.livemaster.pb.PBTDian;
import com.tencent.ibg.livemaster.pb.PBTabGift;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.analytics.AppsFlyerHelper;
import com.tencent.ibg.voov.livecore.LiveSdk;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.debug.LiveManager;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.tab.GiftTab;
import com.tencent.ibg.voov.livecore.live.model.ActivityInfo;
import com.tencent.ibg.voov.livecore.live.model.FreeLoveHolder;
import com.tencent.ibg.voov.livecore.live.model.RequestResult;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.live.model.ScheduleInfo;
import com.tencent.ibg.voov.livecore.live.model.TimeRange;
import com.tencent.ibg.voov.livecore.live.model.UserProfile;
import com.tencent.ibg.voov.livecore.qtx.Packet;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.binaryio.ByteStreamReader;
import com.tencent.ibg.voov.livecore.qtx.channel.LiveCoreHolder;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.network.RequestBuilder;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads gift lists, sends gifts, queries the balance and handles gift broadcasts.
 */
public class GiftManager extends TaggedRequestManager implements GiftManager2 {
    /**
     * Inner command taken from the first int of a channel packet body. A body with this command is
     * handled only when LiveSdk.hasFlag() is false, and one with cmdGiftBroadcastVip only when it
     * is true, so in either mode exactly one of the two reaches dispatchGiftPayload.
     */
    private final int cmdGiftBroadcast = 3011;
    /**
     * Free-love broadcasts are handled whatever LiveSdk.hasFlag() returns.
     */
    private final int cmdFreeLoveBroadcast = 3012;
    private final int cmdGiftBroadcastVip = 4011;
    /**
     * Values of the first byte of the inner broadcast frame; dispatchGiftPayload uses them to
     * choose between onPersonGiftBroadcast and onOverGiftBroadcast.
     */
    private final int typePersonGift = 4;
    private final int typeOverGift = 5;

    /**
     * Last known balance. It starts at 0 and is set only by a successful gift-send reply or a
     * successful balance query; failure paths copy it unchanged into RequestResult.retry.
     */
    private int balance;

    /**
     * Gifts keyed by their gift_type value, which is also stored in GiftInfo.sortOrder.
     * queryPersonGiftList fills this map after a refresh, while queryGiftsByType appends without
     * clearing, so repeating that query for the same type adds the same gifts again.
     */
    private Map<Integer, List<GiftInfo>> giftsByType = new HashMap<>();
    /**
     * Gifts from the person list in response order, excluding those whose gift_type is 201; only
     * queryPersonGiftList adds to it.
     */
    private List<GiftInfo> allGifts = new ArrayList<>();
    /**
     * Gift lists keyed by the tab_id string; queryGiftList fills it and getGiftsByName reads it.
     */
    private Map<String, List<GiftInfo>> giftsByTab = new HashMap<>();
    /**
     * Tabs in response order. getGiftItems and the queryGiftList callback hand out this same list
     * instance, so a later refresh empties the list those callers hold.
     */
    private List<GiftTab> giftTabs = new ArrayList<>();

    /**
     * Only non-null packets with subCommand 390 and length 48 go on to parsing; every other event
     * delivered here is ignored.
     */
    private EventListener<LiveCoreHolder> channelListener = new EventListener<LiveCoreHolder>() {
        @Override
        public void onEvent(LiveCoreHolder event) {
            Packet config = event.config;
            if (config != null && config.subCommand == 390) {
                if (config.length == 48) {
                    dispatchMessage(config);
                }
            }
        }
    };

    /**
     * Registration happens at construction, so broadcasts are dispatched as soon as the manager
     * exists, even before any gift list has been queried.
     */
    public GiftManager() {
        //注册接收消息监听
        EventBus.getInstance().register(LiveCoreHolder.class, channelListener);
    }

    /**
     * Reads the leading int as the inner command and routes the rest of the stream to the handler
     * for that command. Unknown commands are dropped, and a read failure is printed and drops the
     * packet.
     */
    private void dispatchMessage(Packet config) {
        try {
            ByteStreamReader pay = new ByteStreamReader(config.body);
            switch ((int) pay.readInt()) {
                case cmdGiftBroadcast:
                    if (!LiveSdk.hasFlag()) {
                        dispatchGiftPayload(pay);
                    }
                    break;
                case cmdFreeLoveBroadcast:
                    onFreeLoveBroadcast(pay);
                    break;
                case cmdGiftBroadcastVip:
                    if (LiveSdk.hasFlag()) {
                        dispatchGiftPayload(pay);
                    }
                    break;
                default:
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The frame has this layout: an int that is skipped, a short length, and then that many bytes.
     * Within those bytes, one type byte picks the handler and the remaining bytes go to it. Type
     * bytes other than the two constants are ignored.
     */
    private void dispatchGiftPayload(ByteStreamReader pay) {
        try {
            // Skipped only to advance the stream to the length field; its value is not used.
            pay.readInt();
            // The short read here sizes the buffer, and readBytes fills exactly that many bytes.
            byte[] data = new byte[pay.readShort()];
            pay.readBytes(data);
            // A fresh reader over just the inner bytes, so the handlers read from offset 0 of the
            // inner frame.
            ByteStreamReader broadcast = new ByteStreamReader(data);
            switch (broadcast.readByte()) {
                case typePersonGift:
                    onPersonGiftBroadcast(broadcast);
                    break;
                case typeOverGift:
                    onOverGiftBroadcast(broadcast);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Free-love bodies are wrapped twice. The outer frame is an int and then a short-length body;
     * inside that body are one byte, then a short length, then the protobuf bytes. The parsed
     * message is wrapped in a FreeLoveHolder and posted, and a read failure is printed and nothing
     * is posted.
     */
    private void onFreeLoveBroadcast(ByteStreamReader freeLoveReader) {
        try {
            freeLoveReader.readInt();
            byte[] body = new byte[freeLoveReader.readShort()];
            freeLoveReader.readBytes(body);
            ByteStreamReader freeLoveBodyReader = new ByteStreamReader(body);
            // This single leading byte of the inner frame is skipped before the protobuf length.
            freeLoveBodyReader.readByte();
            byte[] freeLoveBody = new byte[freeLoveBodyReader.readShort()];
            freeLoveBodyReader.readBytes(freeLoveBody);

            PBFreeGift.BroadcastFreeLove freeLove = new PBFreeGift.BroadcastFreeLove();
            freeLove.mergeFrom(freeLoveBody);

            FreeLoveHolder freeLoveHolder = new FreeLoveHolder();
            freeLoveHolder.setFreeLove(freeLove);
            EventBus.getInstance().post(freeLoveHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a short length and that many protobuf bytes, then posts events in a fixed order: first
     * the TimeRange charm event, then the RoomInfo that buildGiftEvent posts, and then, for some
     * gift types, one more event from notifyBroadcast.
     */
    private void onPersonGiftBroadcast(ByteStreamReader giftReader) {
        try {
            byte[] payResultBody = new byte[giftReader.readShort()];
            giftReader.readBytes(payResultBody);

            PBPayGift.BroadcastPersonGift pay = new PBPayGift.BroadcastPersonGift();
            pay.mergeFrom(payResultBody);

            postCharmEvent(pay);

            RoomInfo giftEvent = buildGiftEvent(pay);
            notifyBroadcast(pay, giftEvent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on giftEvent.status, which buildGiftEvent copied from gift_type; 104 and 201 are
     * also the request types set by sendGiftWithListener and sendNamedGift. Status 104 posts an
     * ActivityInfo with endTime = gift_id, count = gift_type, type = gift_num, title = sender name
     * and startTime = sender uin. Status 201 posts a UserProfile with timestamp = gift_id, sex =
     * gift_type, uid = sender uin, nickname = sender name, avatarUrl = message and level = at_uin.
     * Any other status posts nothing further.
     */
    private void notifyBroadcast(PBPayGift.BroadcastPersonGift pay, RoomInfo giftEvent) {
        if (104 == giftEvent.status) {
            ActivityInfo info = new ActivityInfo();
            info.endTime = pay.gift_id.get();
            info.count = pay.gift_type.get();
            info.type = pay.gift_num.get();
            info.title = pay.userQtName.get().toStringUtf8();
            info.startTime = pay.dwUserUin.get();
            EventBus.getInstance().post(info);
            // In this log, giftCount holds the gift_id copied by buildGiftEvent.
            Logger.debug("GIFT_MODULE", "Broadcast gift, type = " + giftEvent.status + ", id = " + giftEvent.giftCount);
        } else if (201 == giftEvent.status) {
            UserProfile userProfile = new UserProfile();
            userProfile.timestamp = pay.gift_id.get();
            userProfile.sex = pay.gift_type.get();
            userProfile.uid = pay.dwUserUin.get();
            userProfile.nickname = pay.userQtName.get().toStringUtf8();
            userProfile.avatarUrl = pay.message.get().toStringUtf8();
            userProfile.level = pay.at_uin.get();
            EventBus.getInstance().post(userProfile);
            Logger.debug("GIFT_MODULE", "Broadcast gift, type = " + giftEvent.status + ", id = " + giftEvent.giftCount);
        }
    }

    /**
     * Clears the four caches in place rather than replacing them, so any list returned earlier by
     * getGiftItems becomes empty too.
     */
    @Override
    public void refresh() {
        giftsByType.clear();
        giftsByTab.clear();
        giftTabs.clear();
        allGifts.clear();
    }

    /**
     * Copies the broadcast into a RoomInfo: the room ids, sender and anchor identity, gift id,
     * type and number, message, activity fields and combo data. It posts the object on the
     * EventBus before returning it, so notifyBroadcast receives an object that subscribers have
     * already seen.
     */
    @NonNull
    private RoomInfo buildGiftEvent(PBPayGift.BroadcastPersonGift pay) {
        RoomInfo giftEvent = new RoomInfo();
        giftEvent.roomId = pay.room_id.get();
        giftEvent.anchorUid = pay.sub_room_id.get();
        giftEvent.startTime = pay.dwUserUin.get();
        giftEvent.title = pay.userQtName.get().toStringUtf8();
        giftEvent.cover = pay.head_key.get().toStringUtf8();
        giftEvent.viewerCount = pay.dwAnchorUin.get();
        giftEvent.anchorName = pay.anchorQtName.get().toStringUtf8();
        giftEvent.giftCount = pay.gift_id.get();
        giftEvent.status = pay.gift_type.get();
        giftEvent.category = pay.gift_num.get();
        giftEvent.url = pay.message.get().toStringUtf8();
        giftEvent.tag = pay.activity_id.get().toStringUtf8();
        giftEvent.pageNo = pay.activity_score.get();
        giftEvent.pageSize = pay.activity_rank.get();
        // The combo fields are optional in the message and are copied only when present; otherwise
        // duration and level keep RoomInfo's defaults.
        if (pay.combo_seq.has())
            giftEvent.duration = pay.combo_seq.get();
        if (pay.combo_count.has())
            giftEvent.level = pay.combo_count.get();

        Logger.debug("GIFT_MODULE", "Broadcast gift, type = " + giftEvent.status + ", id = " + giftEvent.giftCount + ", combo count = " + giftEvent.level);

        EventBus.getInstance().post(giftEvent);
        return giftEvent;
    }

    /**
     * Posts a TimeRange whose startMs holds the anchor uin and whose endMs holds the charm value
     * from the broadcast.
     */
    private void postCharmEvent(PBPayGift.BroadcastPersonGift pay) {
        TimeRange charmEvent = new TimeRange();
        charmEvent.startMs = pay.dwAnchorUin.get();
        charmEvent.endMs = pay.charm.get();
        EventBus.getInstance().post(charmEvent);
    }

    /**
     * Reads a short length and that many protobuf bytes of an over-gift broadcast. It posts an
     * ActivityInfo filled like the 104 case of notifyBroadcast, except that type holds combo_count
     * instead of gift_num. A read failure is printed and nothing is posted.
     */
    private void onOverGiftBroadcast(ByteStreamReader giftReader) {
        try {
            byte[] body = new byte[giftReader.readShort()];
            giftReader.readBytes(body);
            PBPayGift.BroadcastOverGift bson = new PBPayGift.BroadcastOverGift();
            bson.mergeFrom(body);

            ActivityInfo info = new ActivityInfo();
            info.endTime = bson.gift_id.get();
            info.count = bson.gift_type.get();
            info.type = bson.combo_count.get();
            info.title = bson.userQtName.get().toStringUtf8();
            info.startTime = bson.dwUserUin.get();
            EventBus.getInstance().post(info);

            Logger.debug("GIFT_MODULE", "Broadcast gift over, id = " + info.endTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBalance() {
        return balance;
    }

    @Override
    public void queryPersonGiftList(RequestTag tag, final SendCallback callback, long anchorU, long vendorId) {
        // Clears every cache first, including the tab data from queryGiftList, so only this
        // response's gifts remain afterwards.
        refresh();

        PBGiftInfo.PersonGiftListReq req = new PBGiftInfo.PersonGiftListReq();
        req.room_id.set((int) anchorU);
        // Sent as command 0x4008 with sub-command 70; the room_id in the request is the anchorU
        // value narrowed to int.
        sendRequest(req, 0x4008, 70, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // Unlike the tab queries, no result code is checked here; any response that parses
                // counts as success, even an empty list.
                PBGiftInfo.PersonGiftListRsp list = new PBGiftInfo.PersonGiftListRsp();
                try {
                    list.mergeFrom(data);
                    Logger.info("GiftManager", list.gift_info_list.get().size() + " size");
                    for (PBGiftInfo.GiftInfoRsp g : list.gift_info_list.get()) {
                        // Each entry is converted by toGiftInfo and grouped under its gift_type. A
                        // list is created the first time each type appears.
                        GiftInfo info = toGiftInfo(g.get());
                        int value = info.sortOrder;
                        List<GiftInfo> v = giftsByType.get(value);
                        if (v == null) {
                            v = new ArrayList<>();
                            giftsByType.put(value, v);
                        }
                        Logger.debug("GiftManager", g.toString() + " info");
                        // Gifts of type 201 are still grouped in giftsByType but stay out of
                        // allGifts.
                        if (value != 201) {
                            allGifts.add(info);
                        }
                        v.add(info);
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    Logger.info("GiftManager", "query gift info failed " + e);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(int errorId) {
                Logger.wtf("GiftManager", "query gift list error msg: " + errorId);
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onTimeout() {
                Logger.wtf("GiftManager", "time out");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void queryGiftsByType(RequestTag tag, final SendCallback callback, long contentId, long anchorId, int... types) {
        PBTabGift.GetGiftListByTypeReq req = new PBTabGift.GetGiftListByTypeReq();
        if (contentId > 0) {
            req.room_id.set((int) contentId);
        }
        if (anchorId > 0) {
            req.anchor_id.set((int) anchorId);
        }
        for (int i = 0; i < types.length; i++) {
            req.gift_types.add(types[i]);
        }

        // Sent as command 0xff0a with sub-command 26; queryGiftList uses the same command with
        // sub-command 25.
        sendRequest(req, 0xff0a, 26, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBTabGift.GetGiftListByTypeRsp rsp = new PBTabGift.GetGiftListByTypeRsp();
                try {
                    rsp.mergeFrom(data);
                    // A nonzero err_code caches nothing and reports failure.
                    if (rsp.retInfo.err_code.get() == 0) {
                        // Only three fields are filled: giftId, the price stored in type, and
                        // gift_type stored in sortOrder. The remaining GiftInfo fields keep their
                        // defaults, unlike entries built by toGiftInfo.
                        for (PBTabGift.GiftBaseInfo info : rsp.list.get()) {
                            GiftInfo gift = new GiftInfo();
                            gift.giftId = info.gift_id.get();
                            gift.type = info.price.get();
                            gift.sortOrder = info.gift_type.get();
                            List<GiftInfo> list = giftsByType.get(info.gift_type.get());
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            list.add(gift);
                            // Putting the list back is needed only when it was just created; for
                            // an existing list it re-stores the same object.
                            giftsByType.put(info.gift_type.get(), list);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        // Logged after the callback, so this line appears only once onSuccess has
                        // returned.
                        Logger.info("GIFT_MODULE", String.format("onQueryGifts - success : list length = %d", rsp.list.size()));
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(int errorId) {
                if (callback != null) {
                    callback.onFailure();
                }
                Logger.info("GIFT_MODULE", "onQueryGifts - error : fail");
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onFailure();
                }
                Logger.info("GIFT_MODULE", "onQueryGifts - error : timeout");
            }
        });
    }

    @Override
    public void queryGiftList(RequestTag tag, long contentId, long anchorId, final GiftListCallback callback) {
        // Clears all caches first, so gifts grouped by type from earlier queries are dropped as
        // well as the old tabs.
        refresh();

        PBTabGift.GetTabGiftListReq req = new PBTabGift.GetTabGiftListReq();
        // The server is given the current locale tag, and the room and anchor ids are narrowed to
        // int.
        req.lang.set(LocaleUtil.getLocaleTag());
        req.room_id.set((int) contentId);
        req.anchor_id.set((int) anchorId);
        sendRequest(req, 0xff0a, 25, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBTabGift.GetTabGiftListRsp rsp = new PBTabGift.GetTabGiftListRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.retInfo.err_code.get() == 0) {
                        // Each tab item adds a GiftTab to giftTabs and a gift list to giftsByTab
                        // under its tab_id. A repeated tab_id replaces the earlier gift list, but
                        // both GiftTab entries stay in giftTabs.
                        for (int i = 0; i < rsp.list.size(); i++) {
                            PBTabGift.GiftTabItem item = rsp.list.get(i);
                            GiftTab tab = new GiftTab(item.tab_info.get());
                            giftTabs.add(tab);
                            List<GiftInfo> gifts = new ArrayList<GiftInfo>();
                            GiftInfo g;
                            for (PBTabGift.GiftBaseInfo gift : item.gift_info.get()) {
                                g = new GiftInfo();
                                g.giftId = gift.gift_id.get();
                                g.sortOrder = gift.gift_type.get();
                                g.type = gift.price.get();
                                gifts.add(g);
                            }
                            giftsByTab.put(item.tab_info.tab_id.get(), gifts);
                        }
                        if (callback != null) {
                            // The callback receives the live giftTabs list rather than a copy.
                            callback.onSuccess(giftTabs);
                        }
                        Logger.debug("GIFT_MODULE", "query tab gift list success");
                    } else if (callback != null) {
                        callback.onFailure();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onError(int errorId) {
                Logger.info("GIFT_MODULE", "query tab gift list error");
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onTimeout() {
                Logger.info("GIFT_MODULE", "query tab gift list timeout");
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Returns null for a type that no query has loaded, including after refresh.
     */
    @Override
    public List<GiftInfo> getGifts(int type) {
        return giftsByType.get(type);
    }

    @Override
    public List<GiftInfo> getGiftsByName(String name) {
        // Looks up by tab_id; returns null for unknown names or before queryGiftList succeeds.
        return giftsByTab.get(name);
    }

    @Override
    public List<GiftTab> getGiftItems() {
        return giftTabs;
    }

    /**
     * Maps the person-list response into a GiftInfo: gift_name goes to url, price to type,
     * default_num to count, priority to level, timestamp to updateTime, small_icon to md5 and
     * gift_type to sortOrder.
     */
    private GiftInfo toGiftInfo(final PBGiftInfo.GiftInfoRsp raw) {
        GiftInfo info = new GiftInfo();
        info.giftId = raw.gift_id.get();
        info.url = raw.gift_name.get().toStringUtf8();
        info.type = raw.price.get();
        info.count = raw.default_num.get();
        info.level = raw.priority.get();
        info.updateTime = raw.timestamp.get();
        info.md5 = raw.small_icon.get().toStringUtf8();
        info.sortOrder = raw.gift_type.get();
        return info;
    }

    @Override
    public boolean sendNamedGift(RequestTag tag, long vendorId, final long contentId, long thirdSubChannelId, final long giftId,
                                 String message, int contentVendorId, final GiftEventListener listener) {
        // Sends one gift of request type 201 carrying a text message, with no combo, addressed to
        // contentVendorId through at_uin. It always returns true at once, and the outcome arrives
        // later through the listener.
        Logger.info("GIFT_MODULE", "presentBarrage, gift id = " + giftId + ", message = " + message);
        PBPayGift.GivePayGiftReq req = new PBPayGift.GivePayGiftReq();
        req.uin.set(vendorId);
        req.room_id.set((int) contentId);
        req.sub_room_id.set((int) thirdSubChannelId);
        req.type.set(201);
        req.gift_id.set((int) giftId);
        // getBytes() encodes the message with the platform default charset.
        req.message.set(ByteStringMicro.copyFrom(message.getBytes()));
        req.gift_num.set(1);
        req.combo_seq.set(0);
        req.combo_count.set(0);
        req.session_type.set(1);
        // Without a token the session key is left unset and the request is still sent; unlike
        // presentGift, nothing is logged.
        if (AccountSessionImpl.getInstance().getToken() != null) {
            req.session_key.set(ByteStringMicro.copyFrom(AccountSessionImpl.getInstance().getToken()));
        }
        if (LiveManager.getInstance().getUserInfo().getHeadKey() != null) {
            req.head_key.set(ByteStringMicro.copyFrom(LiveManager.getInstance().getUserInfo().getHeadKey().getBytes()));
        }
        req.source.set(3);
        req.at_uin.set(contentVendorId);
        // Sent as command 0x4006 with sub-command 1, the same pair presentGift uses, so both share
        // handlePresentGift for replies.
        sendRequest(req.toByteArray(), 0x4006, 1, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                // handlePresentGift runs before the monitor event, so listener callbacks come
                // first. send_gift_success is recorded for every reply that arrives, including
                // replies whose result code handlePresentGift reports through onGiftRemoved.
                handlePresentGift(data, listener);
                new MonitorEvent("send_gift_success")
                        .putAttr("gift_id", Long.valueOf(giftId))
                        .putAttr("gift_type", Integer.valueOf(201))
                        .putAttr("room_id", Long.valueOf(contentId))
                        .putAttr("sub_room_id", Long.valueOf(thirdSubChannelId))
                        .putAttr("anchor_id", Long.valueOf(vendorId))
                        .sendNow();
            }

            @Override
            public void onError(int errorId) {
                new MonitorEvent("send_gift_failed")
                        .putAttr("gift_id", Long.valueOf(giftId))
                        .putAttr("gift_type", Integer.valueOf(201))
                        .putAttr("room_id", Long.valueOf(contentId))
                        .putAttr("sub_room_id", Long.valueOf(thirdSubChannelId))
                        .putAttr("anchor_id", Long.valueOf(vendorId))
                        .putAttr("error_code", Integer.valueOf(errorId))
                        .sendNow();
                // On network error the listener receives state 998, the same state
                // handlePresentGift uses for an unparsable reply; no RequestResult is posted on
                // this path.
                if (listener != null) {
                    ScheduleInfo info = new ScheduleInfo();
                    info.state = 998;
                    listener.onGiftRemoved(info);
                }
            }

            @Override
            public void onTimeout() {
                // Timeouts are recorded with error_code 999, which keeps them apart from server
                // error ids in the monitor data.
                new MonitorEvent("send_gift_failed")
                        .putAttr("gift_id", Long.valueOf(giftId))
                        .putAttr("gift_type", Integer.valueOf(201))
                        .putAttr("room_id", Long.valueOf(contentId))
                        .putAttr("sub_room_id", Long.valueOf(thirdSubChannelId))
                        .putAttr("anchor_id", Long.valueOf(vendorId))
                        .putAttr("error_code", Integer.valueOf(999))
                        .sendNow();
                if (listener != null) {
                    ScheduleInfo info = new ScheduleInfo();
                    info.state = 998;
                    listener.onGiftRemoved(info);
                }
            }
        });
        return true;
    }

    @Override
    public boolean sendGiftWithListener(RequestTag tag, long vendorId, long contentId, long thirdSubChannelId, long giftId,
                                        GiftEventListener listener) {
        // Request type 104, one gift, and combo sequence and count both 0.
        return presentGift(tag, 104, vendorId, contentId, thirdSubChannelId, giftId, 1,
                0, 0, null, listener);
    }

    @Override
    public boolean sendGiftWithOptions(RequestTag tag, long vendorId, long contentId, long thirdSubChannelId, long giftId,
                                       int type, int num, int options, GiftEventListener listener) {
        // Request type 101. The int parameter named type becomes the combo sequence and options
        // becomes the combo count; num is passed through as the gift count.
        return presentGift(tag, 101, vendorId, contentId, thirdSubChannelId, giftId, num,
                type, options, null, listener);
    }

    /**
     * Builds and sends a paid-gift request and always returns true at once. On any reply,
     * handlePresentGift notifies the listener, then the monitor, Firebase and AppsFlyer events are
     * logged. On error or timeout the listener is not called; a RequestResult carrying the cached
     * balance is posted instead.
     */
    private boolean presentGift(RequestTag tag, int type, long vendorId, final long contentId, long thirdSubChannelId,
                                final long giftId, int num, int comboSeq, int comboCount, List<PBPayGift.ILiveGiftSite> sites,
                                final GiftEventListener listener) {
        Logger.info("GIFT_MODULE", "presentGift, gift id = " + giftId);
        PBPayGift.GivePayGiftReq req = new PBPayGift.GivePayGiftReq();
        req.uin.set(vendorId);
        req.room_id.set((int) contentId);
        req.sub_room_id.set((int) thirdSubChannelId);
        req.type.set(type);
        req.gift_id.set((int) giftId);
        req.gift_num.set(num);
        req.combo_seq.set(comboSeq);
        req.combo_count.set(comboCount);
        // Sites are attached only when a list is given; both callers here pass null.
        if (sites != null) {
            req.iLiveGiftSites.set(sites);
        }
        req.session_type.set(1);
        // A missing token is logged, but the request still goes out without a session key.
        if (AccountSessionImpl.getInstance().getToken() != null) {
            req.session_key.set(ByteStringMicro.copyFrom(AccountSessionImpl.getInstance().getToken()));
        } else {
            Logger.wtf("GIFT_MODULE", "Account St is Null !!!!");
        }
        if (LiveManager.getInstance().getUserInfo().getHeadKey() != null) {
            req.head_key.set(ByteStringMicro.copyFrom(LiveManager.getInstance().getUserInfo().getHeadKey().getBytes()));
        }
        req.source.set(3);
        sendRequest(req.toByteArray(), 0x4006, 1, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handlePresentGift(data, listener);
                new MonitorEvent("send_gift_success")
                        .putAttr("gift_id", Long.valueOf(giftId))
                        .putAttr("gift_type", Integer.valueOf(type))
                        .putAttr("room_id", Long.valueOf(contentId))
                        .putAttr("sub_room_id", Long.valueOf(thirdSubChannelId))
                        .putAttr("anchor_id", Long.valueOf(vendorId))
                        .sendNow();
                // The gift_giving analytics event is logged for every reply that arrives, whatever
                // result code the reply holds.
                FirebaseAnalytics.getInstance(AppContext.getContext()).logEvent("gift_giving", null);
                AppsFlyerHelper.trackEvent("gift_giving");
            }

            @Override
            public void onError(int errorId) {
                new MonitorEvent("send_gift_failed")
                        .putAttr("gift_id", Long.valueOf(giftId))
                        .putAttr("gift_type", Integer.valueOf(type))
                        .putAttr("room_id", Long.valueOf(contentId))
                        .putAttr("sub_room_id", Long.valueOf(thirdSubChannelId))
                        .putAttr("anchor_id", Long.valueOf(vendorId))
                        .putAttr("error_code", Integer.valueOf(errorId))
                        .sendNow();
                // No reply means no new balance, so retry carries the cached value unchanged.
                RequestResult result = new RequestResult();
                result.retry = balance;
                EventBus.getInstance().post(result);
                Logger.debug("GIFT_MODULE", "present gift fail - error code = " + String.valueOf(errorId));
            }

            @Override
            public void onTimeout() {
                new MonitorEvent("send_gift_failed")
                        .putAttr("gift_id", Long.valueOf(giftId))
                        .putAttr("gift_type", Integer.valueOf(type))
                        .putAttr("room_id", Long.valueOf(contentId))
                        .putAttr("sub_room_id", Long.valueOf(thirdSubChannelId))
                        .putAttr("anchor_id", Long.valueOf(vendorId))
                        .putAttr("error_code", Integer.valueOf(999))
                        .sendNow();
                RequestResult result = new RequestResult();
                result.retry = balance;
                EventBus.getInstance().post(result);
                Logger.debug("GIFT_MODULE", "present gift fail - timeout");
            }
        });
        return true;
    }

    /**
     * Result codes other than 0 go to onGiftRemoved with that code as state, and a RequestResult
     * with the old balance is posted. Result 0 fills anchorId from uin, roomId from room_id,
     * expireTime from sub_room_id and priority from balance, calls onGiftAdded, then caches the
     * balance. For example, a reply with result 0 and balance 500 calls onGiftAdded with priority
     * 500 and then sets balance to 500.
     */
    private void handlePresentGift(byte[] data, GiftEventListener listener) {
        Logger.info("GIFT_MODULE", "handlePresentGift");
        PBPayGift.GivePayGiftRsp bson = new PBPayGift.GivePayGiftRsp();
        try {
            bson.mergeFrom(data);
            ScheduleInfo info = new ScheduleInfo();
            info.state = bson.result.get();
            if (info.state != 0) {
                Logger.log("GiftManager", "handlePresentGift result = %d", Integer.valueOf(info.state));
                if (listener != null) {
                    listener.onGiftRemoved(info);
                }
                RequestResult result = new RequestResult();
                result.retry = balance;
                EventBus.getInstance().post(result);
            } else {
                info.anchorId = bson.uin.get();
                info.roomId = bson.room_id.get();
                info.expireTime = bson.sub_room_id.get();
                info.priority = bson.balance.get();
                if (listener != null) {
                    listener.onGiftAdded(info);
                }
                // The balance is updated only after onGiftAdded returns, so a listener that calls
                // getBalance inside that callback still sees the value from before this gift.
                balance = info.priority;
                Logger.info("left balance", String.format("left balance = %d", info.priority));
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (listener != null) {
                ScheduleInfo info = new ScheduleInfo();
                info.state = 998;
                listener.onGiftRemoved(info);
            }
            RequestResult result = new RequestResult();
            result.retry = balance;
            EventBus.getInstance().post(result);
        }
    }


    @Override
    public boolean queryBalance() {
        Logger.verbose("GIFT_MODULE", "queryTBalance");
        PBTDian.GetBalanceReq bson = new PBTDian.GetBalanceReq();
        String uid = String.valueOf(AccountSessionImpl.getInstance().getUid());
        bson.user_id.set(ByteStringMicro.copyFrom(uid.getBytes()));
        bson.client_type.set(401);
        if (AccountSessionImpl.getInstance().getToken() != null) {
            bson.session_key.set(ByteStringMicro.copyFrom(AccountSessionImpl.getInstance().getToken()));
        } else {
            Logger.wtf("GIFT_MODULE", "Account St is Null !!!!");
        }
        bson.session_type.set(1);
        byte[] data = bson.toByteArray();
        // The command id depends on LiveSdk.hasFlag(): 1083 when it is true, 1025 otherwise; the
        // sub-command is 1 either way, and no request tag is given.
        int cmd_ID = (LiveSdk.hasFlag()) ? 1083 : 1025;
        if (LiveSdk.hasFlag()) {
        }
        sendRequest(data, cmd_ID, 1, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleQueryTBalance(data);
            }

            @Override
            public void onError(int errorId) {
            }

            @Override
            public void onTimeout() {
            }
        });
        return true;
    }

    /**
     * A non-zero result posts a RequestResult with only the result code set. Result 0 also fills
     * uid and retry and updates the cache. For example, user_id bytes spelling 12345 and balance
     * 80 give uid 12345, retry 80 and balance 80.
     */
    private void handleQueryTBalance(byte[] data) {
        Logger.debug("GIFT_MODULE", "handleQueryTBalance");
        RequestResult result = new RequestResult();
        try {
            PBTDian.GetBalanceRsp bson = new PBTDian.GetBalanceRsp();
            bson.mergeFrom(data);
            result.result = bson.result.get();
            if (result.result != 0) {
                Logger.wtf("GIFT_MODULE", "tyctest handleQueryTBalance result = %d", result.result);
            }
            if (result.result != 0) {
                EventBus.getInstance().post(result);
            } else {
                // The user_id bytes are read as a decimal string and parsed into a long.
                result.uid = Long.parseLong(new String(bson.user_id.get().toByteArray()));
                result.retry = bson.balance.get();
                // The balance is cached before posting, so subscribers calling getBalance see
                // the new value.
                balance = result.retry;
                EventBus.getInstance().post(result);
                Logger.info("GIFT_MODULE", "handleQueryTBalance, balance = " + result.retry);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a request to end a gift combo, with comboSeq as the combo sequence and comboCount as the combo
     * count. It always returns true, and failures are not reported.
     */
    @Override
    public boolean sendComboGiftOver(long vendorId, final long contentId, long thirdUniId, final long giftId, long comboSeq, long comboCount) {
        // The ids and the combo values are narrowed to int in the request; a missing token is
        // logged and the request is still sent.
        Logger.info("GIFT_MODULE", String.format("send gift over : gift id = %d", giftId));
        PBPayGift.GivePayOverReq bson = new PBPayGift.GivePayOverReq();
        bson.uin.set(vendorId);
        bson.room_id.set((int) contentId);
        bson.sub_room_id.set((int) thirdUniId);
        bson.gift_id.set((int) giftId);
        bson.source.set(3);
        bson.session_type.set(1);
        if (AccountSessionImpl.getInstance().getToken() != null) {
            bson.session_key.set(ByteStringMicro.copyFrom(AccountSessionImpl.getInstance().getToken()));
        } else {
            Logger.wtf("GIFT_MODULE", "Account St is Null !!!!");
        }
        bson.combo_seq.set((int) comboSeq);
        bson.combo_count.set((int) comboCount);
        // Sent as command 0x4006 with sub-command 16. The reply goes to handlePresentGiftOver, and
        // errors and timeouts do nothing.
        sendRequest(bson.toByteArray(), 0x4006, 16, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handlePresentGiftOver(data);
            }

            @Override
            public void onError(int errorId) {
            }

            @Override
            public void onTimeout() {
            }
        });
        return true;
    }

    /**
     * Posts a RequestResult only when the reply parses and its result is 0; uid holds the reply's
     * uin and retry the cached balance, which this reply does not change. Other result codes and
     * parse failures post nothing.
     */
    private void handlePresentGiftOver(byte[] data) {
        Logger.info("GIFT_MODULE", "handlePresentGiftOver");
        PBPayGift.GivePayOverRsp bson = new PBPayGift.GivePayOverRsp();
        try {
            bson.mergeFrom(data);
            if (bson.result.get() == 0) {
                RequestResult result = new RequestResult();
                result.uid = bson.uin.get();
                result.retry = balance;
                EventBus.getInstance().post(result);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendGift(long anchorUin, long contentId, long thirdUniSubId, final int loveType, final int loveNum) {
        PBFreeGift.GiveFreeLoveReq req = new PBFreeGift.GiveFreeLoveReq();
        req.anchor_uin.set(anchorUin);
        req.room_id.set((int)contentId);
        req.sub_room_id.set((int)thirdUniSubId);

        ArrayList<PBFreeGift.FreeLove> freeLoves = new ArrayList<>();
        PBFreeGift.FreeLove freeLove = new PBFreeGift.FreeLove();
        freeLove.love_num.set(loveNum);
        freeLove.love_type.set(loveType);
        freeLoves.add(freeLove);
        req.free_loves.set(freeLoves);
        new RequestBuilder().setCommand(0x4009)
                .setSubCommand(3).setResponseCallback(new com.tencent.ibg.voov.livecore.qtx.network.ResponseCallback() {
            @Override
            public void onResponse(byte[] data) {
                PBFreeGift.GiveFreeLoveRsp rsp = new PBFreeGift.GiveFreeLoveRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }
        }).sendMessage(req);
    }
}
