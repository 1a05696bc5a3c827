/*
 * Records audio clip by clip into timestamped temporary WAV files inside a caller-chosen folder,
 * and later concatenates those clips into one WAV export. A session calls startWrite to pick the
 * folder and a new temp path, then writeAudioData repeatedly, then stopRecordForClip to close the
 * stream and register the path with the owned AudioPartsManager. joinAudio then merges every
 * registered path through an intermediate PCM file. One open stream, mPCMFos, is shared by every
 * write method, and release closes it before a clip is registered or a join starts.
 */
package com.tencent.liteav.audio.impl.Record.AudioFiles;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.liteav.audio.impl.PcmAudioUtils;
import com.tencent.liteav.basic.log.TXCLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Module:   AudioFileManager
 * <p>
 * Function: 将录音数据写入临时音轨文件，并合并录制的音轨片段
 */

public class AudioFileManager {
    private static final String TAG = "AudioFileManager";

    private String folderPath                   = null;
    private String mAudioFileCurTempPath        = null; //本次生成音轨文件绝对路径
    private OnJoinAudioListener mAudioJoinListener;
    /**
     * Intermediate file for joinAudio; this external-storage default is replaced by a file in the
     * recording folder once startWrite runs.
     */
    private String              JOINPCM         = Environment.getExternalStorageDirectory().getPath() + "/JOINPCM.pcm";
    public  FileOutputStream    mPCMFos         = null;
    /**
     * Format of the last written data, which joinAudio reuses for the WAV header; these defaults
     * apply only if no data was written since construction.
     */
    private int                 mSampleRate     = 48000;
    private int                 mChannels       = 1;
    private int                 mBits           = 16;

    private AudioPartsManager mAudioPartsManager;

    public AudioFileManager() {
        this.mAudioPartsManager = new AudioPartsManager();
    }

    /**
     * 音轨合并完成监听
     *
     */
    public interface OnJoinAudioListener {
        void onJoinAudioComplete();
    }

    /**
     * Call this before each clip. mkdir creates only the last directory level. Without a fresh
     * call, the next clip reuses the old temp path, and the next write reopens that file and
     * truncates it.
     */
    public void startWrite(String directoryString) {
        File file = new File(directoryString);
        if (!file.exists()) {
            file.mkdir();
        }
        folderPath = directoryString;
        JOINPCM = folderPath + File.separator + "JOINPCM.pcm";
        mAudioFileCurTempPath = folderPath + File.separator + String.format("temp_TXUGC_%s.wav", getTimeString());
        TXCLog.d(TAG, "startWrite, AudioFileCurTempPath = " + mAudioFileCurTempPath);
    }

    /**
     * The path is registered even if no data reached the file; closing the stream here makes the
     * next write open a new file.
     */
    public void stopRecordForClip() {
        if (TextUtils.isEmpty(mAudioFileCurTempPath)) {
            TXCLog.d(TAG, "stopRecordForClip, AudioFileCurTempPath = null");
            release();
            return;
        }

        AudioPartInfo clipInfo = new AudioPartInfo();
        clipInfo.setPath(mAudioFileCurTempPath);
        mAudioPartsManager.addClipInfo(clipInfo);
        TXCLog.d(TAG, "stopRecordForClip, AudioFileCurTempPath = " + mAudioFileCurTempPath);
        release();
    }


    /**
     * Runs on the calling thread, and the listener is called on that thread too. With an empty
     * parts list, old outputs are still deleted but no WAV is made, the listener is not called,
     * and exportPath is returned anyway.
     */
    public String joinAudio(String exportPath, OnJoinAudioListener listener) throws Exception {
        release();

        TXCLog.d(TAG, "joinAudio JOINPCM " + JOINPCM);

        if (TextUtils.isEmpty(JOINPCM)) {
            exportPath = null;
        } else {
            File pcmFile = new File(JOINPCM);
            if (pcmFile.exists())
                pcmFile.delete();

            File wavFile = new File(exportPath);
            if (wavFile.exists()) {
                wavFile.delete();
            }

            List<String> partsPathList = mAudioPartsManager.getPartsPathList();
            if (null != partsPathList && partsPathList.size() > 0) {
                PcmAudioUtils.joinParts(partsPathList, JOINPCM);
                PcmAudioUtils.pcmToWav(JOINPCM, exportPath, mSampleRate, mChannels, mBits);
                // Deletion is queued on a background thread, so the intermediate PCM can still
                // exist when this method returns.
                deleteFile(JOINPCM);
                if (listener != null) {
                    listener.onJoinAudioComplete();
                }
            }

            TXCLog.i(TAG, "joinAudio, onJoinAudioComplete = " + exportPath);
        }

        return exportPath;
    }

    /**
     * 将录音数据写入本次临时音轨文件，由stopRecordForClip()结束本段音轨
     *
     * */
    public void writeAudioData(byte[] data, long timestamp, int sampleRate, int channels, int bits) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mBits = bits;
        writeWavFile(data, mAudioFileCurTempPath, sampleRate, channels, bits);
    }

    public void writeWavFile(byte[] byteData, String strPath, int sampleRate, int channels, int bits) {
        try {
            if (TextUtils.isEmpty(strPath)) {
                TXCLog.d(TAG, "writeWavFile, Path = null");
            } else {
                // Only the first write of a clip opens the file and writes the header; later
                // writes append raw PCM after it.
                if (mPCMFos == null) {
                    mPCMFos = new FileOutputStream(new File(strPath));
                    // WAV头使用固定的占位长度
                    PcmAudioUtils.writeWavHeader(mPCMFos, 1024000000L, 1024000036L, sampleRate, channels, bits);
                }
                mPCMFos.write(byteData);
            }
        } catch (Exception e) {
            TXCLog.i(TAG, "writeWavFile, e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * If close throws, mPCMFos stays set, so later writes go to the same stream.
     */
    private void release() {
        if (mPCMFos != null) {
            try {
                mPCMFos.close();
                mPCMFos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private String getTimeString() {
        // Millisecond resolution gives clips started in different milliseconds distinct file
        // names.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
        return sdf.format(new Date(System.currentTimeMillis()));
    }


    /**
     * 删除文件 新开线程操作
     */
    public void deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            // SERIAL_EXECUTOR runs queued deletions one at a time in submission order; only
            // regular files are deleted.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    File file = new File(path);
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                    return null;
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } catch (Exception e) {
            TXCLog.d(TAG, "deleteFile, exception = " + e);
        }
    }

    public void writePCMFile(ByteBuffer byteBuffer, int size, String path) {

        // Copies the first size bytes from index 0 whatever the buffer's position, then rewinds so
        // the caller can reuse the buffer; a size above the remaining bytes makes get throw
        // BufferUnderflowException, which the IOException catch does not handle.
        byte[] dstByte = new byte[size];
        byteBuffer.position(0);
        byteBuffer.get(dstByte);
        byteBuffer.position(0);

        try {
            // Shares mPCMFos with writeWavFile: if a stream is already open, the path argument is
            // ignored and the data goes to that file. No WAV header is written here.
            if (mPCMFos == null) {
                mPCMFos = new FileOutputStream(new File(path));
            }
            mPCMFos.write(dstByte);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public AudioPartsManager getAudioPartsManager() {
        return mAudioPartsManager;
    }
}
