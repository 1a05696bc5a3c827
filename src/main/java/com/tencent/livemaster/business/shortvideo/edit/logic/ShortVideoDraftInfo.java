/*
 * Holds the state of a saved short-video draft and moves it between Android components as a
 * Parcelable. That state is the name, source paths, completion flag, cover, music, audio and
 * export paths, and source type. writeToParcel and CREATOR must write and read the eight fields in
 * exactly the same order and with the same types, because the parcel carries no field names.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShortVideoDraftInfo  implements Parcelable {

    private String draftName;
    private ArrayList<String> pathList;
    private boolean completed;
    private String coverPath;
    private String musicPath;
    private int sourceType;
    private String audioPath;
    private String exportPath;

    public String getDraftName() {
        return draftName;
    }
    public void setDraftName(String draftName) {
        this.draftName = draftName;
    }

    /**
     * Deprecated for callers, yet writeToParcel still relies on it to serialize the list.
     */
    @Deprecated
    public ArrayList<String> getPathList() {
        return pathList;
    }
    public void setPathList(ArrayList<String> pathList) {
        this.pathList = pathList;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getExportPath() {
        return exportPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(getDraftName());
        parcel.writeStringList(getPathList());
        // The boolean travels as one byte, 1 for true and 0 for false. The reader treats only 1 as
        // true.
        parcel.writeByte(isCompleted()?(byte)1:(byte)0);
        parcel.writeString(getCoverPath());
        parcel.writeString(getMusicPath());
        // Written as a raw int with no range check, so any value set on the sender comes back
        // unchanged.
        parcel.writeInt(getSourceType());
        parcel.writeString(getAudioPath());
        parcel.writeString(getExportPath());
    }

    public static final Creator<ShortVideoDraftInfo> CREATOR = new Creator<ShortVideoDraftInfo>() {
            public ShortVideoDraftInfo createFromParcel(Parcel parcel) {
                ShortVideoDraftInfo videoInfo = new ShortVideoDraftInfo();
                videoInfo.setDraftName(parcel.readString());
                // readStringList fills an existing list in place, so a fresh list is passed in.
                // The restored draft therefore always holds a non-null pathList, even if the
                // sender's was null.
                ArrayList<String> array = new ArrayList<String>();
                parcel.readStringList(array);
                videoInfo.setPathList(array);
                videoInfo.setCompleted(parcel.readByte() == 1);
                videoInfo.setCoverPath(parcel.readString());
                videoInfo.setMusicPath(parcel.readString());
                videoInfo.setSourceType(parcel.readInt());
                videoInfo.setAudioPath(parcel.readString());
                videoInfo.setExportPath(parcel.readString());
            return videoInfo;
        }

            public ShortVideoDraftInfo[] newArray(int size) {
                return new ShortVideoDraftInfo[size];
        }
    };
}
