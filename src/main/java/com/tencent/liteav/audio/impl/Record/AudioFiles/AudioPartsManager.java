/*
 * Keeps the ordered list of recorded audio parts with a running total of their durations, and
 * tells registered observers when the last part or all parts are removed. addClipInfo appends
 * parts, and getPartsPathList reads them back as paths for joining. The copy-on-write list lets
 * readers iterate while parts are added or removed. Only deletePart removes a part's file from
 * disk; the other removal methods change the list alone.
 */
package com.tencent.liteav.audio.impl.Record.AudioFiles;

import android.os.AsyncTask;

import com.tencent.liteav.basic.log.TXCLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module:   AudioPartsManager
 * <p>
 * Function: 管理录制过程中产生的音频片段
 */
public class AudioPartsManager {
    /**
     * Guarded by this object's monitor in the register, remove and callback methods.
     */
    private ArrayList<PartsManagerObserver> iPartsManagerObservers;
    private CopyOnWriteArrayList<AudioPartInfo> mPartsList;     //片段列表(栈)
    /**
     * Sum of getDuration() over the listed parts; each add or remove adjusts it by that part's own
     * duration.
     */
    private long mDuration;                         //片段列表总时长

    public AudioPartsManager() {
        this.mPartsList = new CopyOnWriteArrayList<>();
        this.iPartsManagerObservers = new ArrayList<>();
    }

    /**
     * 设置partsManager的观察者
     */
    public synchronized void setPartsManagerObserver(PartsManagerObserver partsManagerObserver) {
        // Null and already-registered observers are ignored, so each observer is called once per
        // event.
        if ((null != partsManagerObserver) && !iPartsManagerObservers.contains(partsManagerObserver)) {
            iPartsManagerObservers.add(partsManagerObserver);
        }
    }

    /**
     * 移除manager观察者
     */
    public synchronized void removePartsManagerObserver(PartsManagerObserver partsManagerObserver) {
        if (null != partsManagerObserver) {
            iPartsManagerObservers.remove(partsManagerObserver);
        }
    }

    /**
     * 添加片段
     *
     * @param clipInfo 文件信息
     */
    public void addClipInfo(AudioPartInfo clipInfo) {
        mPartsList.add(clipInfo);

        mDuration += clipInfo.getDuration();
    }

    /***
     * Get the last part's duration;
     * <p>
     * 获取最后一段音频的时长;
     */
    public long getLastPartDuration() {
        long ret = 0;

        if (!mPartsList.isEmpty()) {
            final int lastIndex = mPartsList.size() - 1;
            AudioPartInfo clipInfo = mPartsList.get(lastIndex);
            ret = clipInfo.getDuration();
        }

        return ret;
    }

    /**
     * 获取当前所有音轨片段的总时长
     */
    public int getDuration() {
        // Narrows to int, so a total above Integer.MAX_VALUE wraps.
        return (int) (mDuration);
    }

    public List<String> getPartsPathList() {
        List<String> wavPathList = new ArrayList<>();
        for (AudioPartInfo clipInfo : mPartsList) {
            wavPathList.add(clipInfo.getPath());
        }
        TXCLog.i("AudioPartsManager", "wav Size = " + mPartsList.size() + " getPartsPathList = " + wavPathList);

        return wavPathList;
    }

    public List<AudioPartInfo> getPartInfoList() {
        // Returns the live list, so changes the caller makes bypass mDuration and the observers.
        return mPartsList;
    }

    public void deleteLastPart() {
        if (mPartsList.size() == 0) {           //没有片段可删除
            return;
        }

        // Removes from the end, matching the stack order of addClipInfo; the part's file stays on
        // disk.
        AudioPartInfo partInfo = mPartsList.remove(mPartsList.size() - 1);
        mDuration -= partInfo.getDuration();
        callbackDeleteLastPart();
        TXCLog.d("AudioPartsManager", "deleteLastPart wav Size = " + mPartsList.size());
    }

    public void deletePart(int index) {
        // index is 1-based: 1 removes the first part, and 0 or less does nothing. An index above
        // the list size throws IndexOutOfBoundsException. Observers are not notified.
        if (index <= 0 || mPartsList.size() == 0) {           //没有片段可删除
            return;
        }

        AudioPartInfo partInfo = mPartsList.remove(index - 1);
        mDuration -= partInfo.getDuration();
        deleteFile(partInfo.getPath());

    }


    public void deleteAllParts() {
        // Part files stay on disk; only the list and the total are reset before observers run.
        mPartsList.clear();
        mDuration = 0;
        callbackDeleteAllParts();
    }

    private void callbackDeleteLastPart() {
        synchronized (this) {
            if (iPartsManagerObservers.size() > 0) {
                // Observers run on the caller's thread while holding the same lock that
                // registration and removal take.
                for (PartsManagerObserver partActionListener : iPartsManagerObservers) {
                    partActionListener.onLastPartDeleted();
                }
            }
        }
    }

    private void callbackDeleteAllParts() {
        synchronized (this) {
            if (iPartsManagerObservers.size() > 0) {
                for (PartsManagerObserver partActionListener : iPartsManagerObservers) {
                    partActionListener.onAllPartsDeleted();
                }
            }
        }
    }

    public interface PartsManagerObserver {

        void onLastPartDeleted();

        void onAllPartsDeleted();
    }

    /**
     * Deletion runs on AsyncTask's serial executor, so the file may still exist when deletePart
     * returns.
     */
    private void deleteFile(final String path) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
