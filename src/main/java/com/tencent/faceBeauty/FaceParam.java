/*
 * Holds one face's geometry (image size, face, eye, mouth and chin rects, eye centres and optional
 * landmark points), sends it through a Parcel and rescales it to another image size. writeToParcel
 * and the private Parcel constructor must keep the same field order: width, height, both eye
 * centres as x,y ints, the five rects, then a 1/0 flag and a flat int array of landmarks. resize
 * and scale change every coordinate in place.
 */
package com.tencent.faceBeauty;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;

public class FaceParam implements Parcelable {
    private static final String TAG = FaceParam.class.getSimpleName();

    /**
     * Parcelable requires this creator; it rebuilds a FaceParam through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<FaceParam> CREATOR = new Parcelable.Creator<FaceParam>() {
        @Override
        public FaceParam createFromParcel(Parcel parcel) {
            return new FaceParam(parcel);
        }

        @Override
        public FaceParam[] newArray(int size) {
            return new FaceParam[size];
        }
    };

    public int width = 0;                   // image width and height
    public int height = 0;
    public Rect faceRect = null;            // face area rect
    public Rect leftEyeRect = null;         // face left eye area rect
    public Rect rightEyeRect = null;        // face right eye area rect
    public Point leftEyeCenter = null;      // face left eye center point
    public Point rightEyeCenter = null;     // face right eye center point
    public Rect mouthRect = null;            // face mouth area rect
    public Rect chinRect = null;           // face chin area
    /**
     * Each entry is an int[2]; the Parcel code and scale only read and write indexes 0 and 1.
     */
    public int[][] landmarks = null;    // landmark points as {x, y} pairs

    public FaceParam() {

    }

    private FaceParam(Parcel parcel) {
        width = parcel.readInt();
        height = parcel.readInt();

        leftEyeCenter = new Point(parcel.readInt(), parcel.readInt());
        rightEyeCenter = new Point(parcel.readInt(), parcel.readInt());

        // The five rects are read with Rect's class loader, in the same order writeToParcel wrote
        // them.
        ClassLoader loader = Rect.class.getClassLoader();

        faceRect = parcel.readParcelable(loader);
        leftEyeRect = parcel.readParcelable(loader);
        rightEyeRect = parcel.readParcelable(loader);
        mouthRect = parcel.readParcelable(loader);
        chinRect = parcel.readParcelable(loader);

        // writeToParcel writes 1 when a landmark array follows and 0 otherwise; on 0, or on a null
        // array or one shorter than 2, landmarks stays null.
        if (parcel.readInt() == 1) {
            int arrayLength[] = {0, 2};
            int[] flatIntArray = parcel.createIntArray();
            if(flatIntArray == null ||
                    flatIntArray.length < 2){
                return;
            }

            // Pairs are rebuilt into an n-by-2 array, so [10, 20, 30, 40] becomes {{10, 20}, {30,
            // 40}}, and an odd trailing value is dropped.
            arrayLength[0] = flatIntArray.length / 2;
            landmarks = (int[][]) Array.newInstance(int.class, arrayLength);

            for (int i = 0;i < flatIntArray.length/2;++i){
                landmarks[i][0] = flatIntArray[2*i];
                landmarks[i][1] = flatIntArray[2*i+1];
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both eye centres are dereferenced here, so they must be set before writing; landmarks are
     * flattened into x,y pairs behind the flag.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(width);
        out.writeInt(height);

        out.writeInt(leftEyeCenter.x);
        out.writeInt(leftEyeCenter.y);

        out.writeInt(rightEyeCenter.x);
        out.writeInt(rightEyeCenter.y);

        out.writeParcelable(faceRect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeParcelable(leftEyeRect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeParcelable(rightEyeRect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeParcelable(mouthRect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        out.writeParcelable(chinRect, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);

        if (landmarks != null){
            out.writeInt(1);

            int[] flatIntArray = new int[landmarks.length * 2];
            for (int i = 0;i < landmarks.length;++i){
                flatIntArray[2*i] = landmarks[i][0];
                flatIntArray[2*i+1] = landmarks[i][1];
            }

            out.writeIntArray(flatIntArray);
        }
        else{
            out.writeInt(0);
        }
    }

    /**
     * Rescales to a new image size by the ratio of new to stored size: 640x480 to 1280x960 doubles
     * every coordinate. An unchanged size returns early. The stored width and height must be
     * nonzero for the ratio, and the values scale writes into them are then replaced by the exact
     * new size.
     */
    public void resize(int newWidth, int newHeight) {
        if (height == newHeight && width == newWidth) {
            return;
        }
        scale((float) newWidth / width, (float) newHeight / height);
        height = newHeight;
        width = newWidth;
    }

    /**
     * Multiplies every coordinate by the factors; each compound *= truncates the float result back
     * to int, so 101 * 0.5 gives 50. Every rect and both eye centres must be non-null here, while
     * landmarks may be null.
     */
    public void scale(float xScale, float yScale) {
        height *= yScale;
        width *= xScale;

        faceRect.left *= xScale;
        faceRect.top *= yScale;
        faceRect.right *= xScale;
        faceRect.bottom *= yScale;

        leftEyeRect.left *= xScale;
        leftEyeRect.top *= yScale;
        leftEyeRect.right *= xScale;
        leftEyeRect.bottom *= yScale;

        leftEyeCenter.x *= xScale;
        leftEyeCenter.y *= yScale;

        rightEyeRect.left *= xScale;
        rightEyeRect.top *= yScale;
        rightEyeRect.right *= xScale;
        rightEyeRect.bottom *= yScale;

        rightEyeCenter.x *= xScale;
        rightEyeCenter.y *= yScale;

        mouthRect.left *= xScale;
        mouthRect.top *= yScale;
        mouthRect.right *= xScale;
        mouthRect.bottom *= yScale;

        chinRect.left *= xScale;
        chinRect.top *= yScale;
        chinRect.right *= xScale;
        chinRect.bottom *= yScale;

        if(landmarks != null){
            for(int[] point: landmarks){
                point[0] *= xScale;
                point[1] *= yScale;
            }
        }
    }
}
