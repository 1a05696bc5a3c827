/*
 * Implements the backpack gift service on top of the tagged request layer. It queries a room's
 * activity backpack, caches the parsed goods per room, sends backpack gifts and reports the end of
 * a gift combo. Response payloads are parsed as protobuf inside the callbacks, and both server
 * error codes and parse failures (reported as 1001) are passed to the caller's listener. The
 * constructor also registers a bus listener that shows a toast when a push says a visible backpack
 * gift was obtained for the first time that day.
 */
package com.tencent.livemaster.business.live.plugin.gift.backpack;

import android.util.SparseArray;

import com.tencent.ibg.livemaster.pb.PBBackpack;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.voov.livecore.base.IndexedResponseCallback;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BackpackGiftManager extends TaggedRequestManager implements BackpackGiftService {
    /**
     * Goods lists keyed by room id narrowed to int. Each successful query replaces the previous
     * list, and a room that was never queried successfully reads back as null.
     */
    private SparseArray<ArrayList<BackpackGoods>> listsByRoom = new SparseArray<>();

    private EventListener<BizMsgEvent> giftToastListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent eventData) {
            // The bizid text is trimmed and parsed as an integer. Only 2007 is acted on, and every
            // other id falls through with no effect.
            switch (Integer.valueOf(eventData.bizid.trim())) {
                // backpack gift obtained in room
                case 2007:
                    JSONObject content = JsonUtil.parseJsonObject(eventData.extra);
                    if (content != null) {
                        boolean isFirst = JsonUtil.getBoolean(content, "is_first_of_day");
                        boolean visible = JsonUtil.getBoolean(content, "visible");
                        // The toast appears only when both flags are true, so a repeat gift on the
                        // same day, or one marked invisible, stays silent.
                        if (isFirst && visible) {
                            ToastBuilder.info(LanguageHelper.getString(R.string.ID_ROOM_ACTIVITY_GIFT_OBTAIN_TIPS))
                                    .setDuration(3000)
                                    .show();
                        }
                    }
                    break;
            }
        }
    };

    public BackpackGiftManager() {
        // Registering here means gift toasts work as soon as the manager is constructed.
        EventBus.getInstance().register(BizMsgEvent.class, giftToastListener);
    }

    @Override
    public void queryBackpack(String tag, BackpackQueryListener queryListener,long roomId) {
        final PBBackpack.QueryActivityBackpackListReq protobuf = new PBBackpack.QueryActivityBackpackListReq();
        protobuf.room_id.set((int) roomId);
        send(protobuf, 65035, 5, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] msg) {
                PBBackpack.QueryActivityBackpackListRsp rsp = new PBBackpack.QueryActivityBackpackListRsp();
                try {
                    rsp.mergeFrom(msg);
                    // An err_code of 0 means success, and any other value is handed to the
                    // listener unchanged.
                    if (rsp.ret_info.err_code.get() == 0) {
                        ArrayList<BackpackGoods> items = new ArrayList<>();
                        for (PBBackpack.BackpackItem item : rsp.goods.get()) {
                            items.add(new BackpackGoods(item));
                        }
                        // The cache is written before the listener runs, so a listener that calls
                        // getGoodsByRoom for this room already sees the new list.
                        listsByRoom.put((int) roomId, items);
                        if (queryListener != null) {
                            queryListener.onQuerySucceeded(items);
                        }
                    } else if (queryListener != null) {
                        queryListener.onQueryError(rsp.ret_info.err_code.get());
                    }
                } catch (InvalidProtocolBufferMicroException ex) {
                    if (queryListener != null) {
                        // A payload that cannot be parsed is reported as error 1001, the same code
                        // handleSendResponse uses.
                        queryListener.onQueryError(1001);
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                if (queryListener != null) {
                    queryListener.onQueryError(errCode);
                }
            }

            // A timeout ends the query through onQueryFinished rather than onQueryError, so the
            // listener gets neither data nor an error code.
            @Override
            public void onTimeout() {
                if (queryListener != null) {
                    queryListener.onQueryFinished();
                }
            }
        });
    }

    @Override
    public List<BackpackGoods> getGoodsByRoom(int subRoomId) {
        return listsByRoom.get(subRoomId);
    }

    @Override
    public int sendGift(RequestTag requestTag, long receiverUin, long roomId, long subRoomId, long presentId, long presentNum, int comboSeq, int comboCount, GiftSendListener listener) {
        final PBBackpack.BackpackSendVirtualGiftReq protobuf = new PBBackpack.BackpackSendVirtualGiftReq();
        protobuf.room_id.set((int) roomId);

        protobuf.subroom_id.set((int) subRoomId);
        if (ServiceLocator.getLoginService().getUserFullInfo().getHeadKey() != null) {
            protobuf.sender_head_key.set(ByteStringMicro.copyFrom(ServiceLocator.getLoginService().getUserFullInfo().getHeadKey().getBytes()));
        }

        protobuf.receiver_uin.set((int) receiverUin);
        protobuf.goods_id.set(presentId);
        protobuf.gift_id.set((int) presentNum);
        // Uses the same gift_type value as reportGiftOver.
        protobuf.gift_type.set(401);
        protobuf.combo_seq.set(comboSeq);
        protobuf.combo_count.set(comboCount);

        // Only the id-carrying callbacks act, each passing comboSeq back to the listener; the
        // plain onData, onError and onTimeout overrides are empty.
        return send(protobuf.toByteArray(), null,
                65034, 1, requestTag.getTag(), new IndexedResponseCallback() {
                    @Override
                    public void onDataWithId(byte[] msg, int id) {
                        handleSendResponse(msg, id, comboSeq, listener);
                    }

                    @Override
                    public void onErrorWithId(int errCode, int id) {
                        listener.onGiftTransportError(errCode, id, comboSeq);
                    }

                    @Override
                    public void onFinishWithId(int id) {
                        listener.onGiftError(id, comboSeq);
                    }

                    @Override
                    public void onData(byte[] msg) {
                    }

                    @Override
                    public void onError(int errCode) {
                    }

                    @Override
                    public void onTimeout() {
                    }
                });
    }

    /**
     * Reports success with the goods id and count from the response. Server errors, and parse
     * failures as 1001, go to onGiftTransportError with the same reqId and comboSeq so the caller
     * can match them to the send.
     */
    private void handleSendResponse(byte[] payload, int reqId, int comboSeq, GiftSendListener listener) {
        final PBBackpack.BackpackSendVirtualGiftRsp protobuf = new PBBackpack.BackpackSendVirtualGiftRsp();
        try {
            protobuf.mergeFrom(payload);
            if (protobuf.ret_info.err_code.get() == 0) {
                if (listener != null) {
                    listener.onGiftSent(protobuf.goods_id.get(), protobuf.goods_num.get(), reqId, comboSeq);
                }
            } else if (listener != null) {
                listener.onGiftTransportError(protobuf.ret_info.err_code.get(), reqId, comboSeq);
            }
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onGiftTransportError(1001, reqId, comboSeq);
            }
        }
    }

    @Override
    public void reportGiftOver(long anchorId, long roomId, long subRoomId, long goodsId, long giftId, int comboSeq, int comboCount) {
        final PBBackpack.BackpackVirtualGiftOverReq protobuf = new PBBackpack.BackpackVirtualGiftOverReq();
        protobuf.anchor_id.set(anchorId);
        protobuf.room_id.set((int) roomId);
        protobuf.sub_room_id.set((int) subRoomId);
        protobuf.goods_id.set(goodsId);
        protobuf.gift_id.set((int) giftId);
        protobuf.gift_type.set(401);
        protobuf.combo_seq.set(comboSeq);
        protobuf.combo_count.set(comboCount);

        sendRequest(protobuf.toByteArray(), 65034, 16, new ResponseCallback() {
            @Override
            public void onData(byte[] msg) {
            }

            @Override
            public void onError(int errCode) {
            }

            @Override
            public void onTimeout() {
            }
        });
    }
}
