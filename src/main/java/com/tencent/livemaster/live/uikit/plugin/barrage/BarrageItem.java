/*
 * Plain data holder for one barrage entry: the constructor sets gift id, count, type and text,
 * while the lane and the icon and background URIs start unset and are filled in later through the
 * setters.
 */
package com.tencent.livemaster.live.uikit.plugin.barrage;

import android.net.Uri;

public class BarrageItem
{
    public long giftId;
    public int count;
    public int type;
    public String text;
    public int lane;
    public Uri iconUri;
    public Uri bgUri;

    public BarrageItem(long giftId, int count, int type, String text)
    {
        this.giftId = giftId;
        this.count = count;
        this.type = type;
        this.text = text;
    }

    public void setLane(int lane)
    {
        this.lane = lane;
    }

    public void setIconUri(Uri uri)
    {
        this.iconUri = uri;
    }

    public void setBgUri(Uri uri)
    {
        this.bgUri = uri;
    }
}
