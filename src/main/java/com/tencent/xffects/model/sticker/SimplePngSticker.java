/*
 * Carries the data of a frame-sequence sticker across a Parcel. That data is a placement rectangle
 * as left/top/right/bottom, a display window from startTime to endTime, the image path, frame
 * width and height, and the frame count and rate. It has no behavior beyond this transport; fields
 * are written and read in the same order.
 */
package com.tencent.xffects.model.sticker;

import android.os.Parcel;
import android.os.Parcelable;

public class SimplePngSticker implements Parcelable {

    public static final Creator<SimplePngSticker> CREATOR =
        new Creator<SimplePngSticker>() {
            @Override
            public SimplePngSticker createFromParcel(Parcel source) {
                return new SimplePngSticker(source);
            }

            @Override
            public SimplePngSticker[] newArray(int size) {
                return new SimplePngSticker[size];
            }
        };

    public float left;
    public float top;
    public float right;
    public float bottom;
    public long startTime;
    public long endTime;
    public String path;
    public int width;
    public int height;
    public int frameCount;
    public int frameRate;

    public SimplePngSticker() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor: rectangle, times, path, then the four
        // ints.
        dest.writeFloat(this.left);
        dest.writeFloat(this.top);
        dest.writeFloat(this.right);
        dest.writeFloat(this.bottom);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.path);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.frameCount);
        dest.writeInt(this.frameRate);
    }

    protected SimplePngSticker(Parcel in) {
        this.left = in.readFloat();
        this.top = in.readFloat();
        this.right = in.readFloat();
        this.bottom = in.readFloat();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.path = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.frameCount = in.readInt();
        this.frameRate = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
