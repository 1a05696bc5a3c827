/*
 * Wraps the operation type of a short video, taken as an int from a protobuf
 * ShortVideoOperationInfo and stored as an SVOperationType.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.ibg.livemaster.pb.PBShortVideoElement;

public class SVOperationModel implements Parcelable {

    protected SVOperationType operationType;

    /**
     * pbInfo must be non-null.
     */
    public SVOperationModel(PBShortVideoElement.ShortVideoOperationInfo pbInfo) {
        setOperationType(pbInfo.type.get());
    }

    protected SVOperationModel(Parcel in) {

    }
    public SVOperationType getOperationType() {
        return operationType;
    }

    /**
     * Maps the int by enum ordinal, not by the type field: 1 gives SHOW_SAMPLE and 2 gives
     * FIRST_RELEASE. Any value outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    public void setOperationType(int operationType) {
        this.operationType = SVOperationType.values()[operationType];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<SVOperationModel> CREATOR = new Creator<SVOperationModel>() {
        @Override
        public SVOperationModel createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public SVOperationModel[] newArray(int size) {
            return newOperationArray(size);
        }

        public SVOperationModel readFromParcel(Parcel in) {
            return new SVOperationModel(in);
        }

        public SVOperationModel[] newOperationArray(int size) {
            return new SVOperationModel[size];
        }
    };

    /**
     * Constants must stay in the ordinal order that matches their type values, because
     * setOperationType indexes values() directly.
     */
    public enum SVOperationType {
        NONE_OPS(0),
        SHOW_SAMPLE(1),
        FIRST_RELEASE(2);

        int type;
        SVOperationType(int mType) {
            this.type = mType;
        }
    }
}
