/*
 * Holds one entry of a gift message list: the sender, the gift, the parsed message and display
 * data derived from it. setElement copies the message's rendered text and its version into text
 * and extra, so it overwrites any text or extra set earlier. getGiftName looks the gift up by id
 * through the resource loader from LiveServiceLocator.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

public final class GiftHummerItem extends PageKeyHolder {

    private UserFullInfo sender;    //发送者
    private int type;               //类型
    private GiftInfo gift;          //礼物
    private HummerMessage element;
    /**
     * Defaults to the creation time; setTimestamp overrides it.
     */
    private long timestamp = System.currentTimeMillis();
    private String text;
    /**
     * status and rank start at -1 until their setters are called.
     */
    private int status = -1;
    private int extra;
    private int rank = -1;

    public UserFullInfo getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GiftInfo getGift() {
        return gift;
    }

    public void setGift(GiftInfo gift) {
        this.gift = gift;
    }

    /**
     * Returns an empty string when the loader has no model for the id; gift must be set first,
     * because gift.giftId is read directly.
     */
    public String getGiftName() {
        GiftModel model = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(gift.giftId);
        return model == null ? "" : model.getName();
    }

    public void setSender(UserFullInfo sender) {
        this.sender = sender;
    }

    public void setElement(HummerMessage element) {
        this.element = element;
        // A null element only clears the reference; text and extra keep their previous values.
        if (this.element != null) {
            setText(this.element.toString());
            setExtra(element.getVersion());
        }
    }

    public HummerMessage getElement() {
        return element;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
