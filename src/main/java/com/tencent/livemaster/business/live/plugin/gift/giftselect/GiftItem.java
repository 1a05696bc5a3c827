/*
 * Holds one cell of the gift selection grid: a gift or backpack prop with its display name,
 * images, owned count and a selected flag that GiftSelectViewHolder reads when binding.
 * GiftItemConverter builds the real entries, and PropSelectView adds filler entries whose giftId
 * of -1 tells the holder to hide the cell.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.net.Uri;

public class GiftItem {

    /**
     * Backpack goods id, set only for sortOrder 401 props; the prop views compare it to restore a
     * selection after reloading.
     */
    private long serialId;
    /**
     * Owned quantity of a prop; the holder shows it as "x" plus this value when type is 401.
     */
    private int count; //数量
    public long giftId;
    public int type;
    public int price;
    public String name;
    public int stock;
    public Uri flagUri;
    public Uri iconUri;
    private int maxCount;
    /**
     * Read during bind to choose the highlighted background and the animated icon.
     */
    private boolean selected;

    public GiftItem() {
    }

    /**
     * GiftItemConverter passes the gift's sortOrder as type and its GiftInfo.type as price, so
     * type carries 101, 104 or 401.
     */
    public GiftItem(long giftId, int type, int price) {
        this.giftId = giftId;
        this.type = type;
        this.price = price;
    }

    public long getSerialId() {
        return serialId;
    }

    public void setSerialId(long serialId) {
        this.serialId = serialId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getType() {
        return type;
    }

    public int getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getFlagUri() {
        return flagUri;
    }

    public void setFlagUri(Uri flagUri) {
        this.flagUri = flagUri;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean b) {
        selected = b;
    }
}
