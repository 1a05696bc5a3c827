/*
 * Writes silent PCM files and joins audio files byte by byte into one output. The silent path
 * takes a duration, passed directly, read from a video, or summed over several files through
 * MediaUtils.getDuration. It writes zero-filled chunks through writePCMFile. All writes share one
 * static stream, mPCMFos, which opens on the first write and stays open until release clears it.
 * That is why createPcmFile ends with release and joinAudioToPcm starts with it.
 */
package com.tencent.ibg.voov.shortvideo.util;

import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

public class AudioUtils {
    private static final String TAG = "AudioUtils";

    /**
     * While non-null, every write goes to the file this stream was opened on, whatever path is
     * passed.
     */
    public static FileOutputStream mPCMFos = null;

    public static void createPcmFile(String path,long duration) {
        // Defaults are 48000 Hz, one channel and 16-bit samples.
        createPcmFile(path,duration,48000,1,16);
    }
    //生成一个空的pcm文件
    public static void createPcmFile(String path,long duration,int sampleRate,int channel,int bitsPerSample) {
        long startTime=System.currentTimeMillis();
        // One chunk holds 1024 sample frames: 16*1*1024/8 = 2048 bytes for 16-bit mono.
        byte[] mPcmData= new byte[bitsPerSample*channel*1024/8];
        Arrays.fill(mPcmData, (byte) 0);
        long allAmount=0;
        // Target bytes for 48000 Hz, mono, 16-bit over 1000 ms: 48000*1000*1*16/8/1000 = 96000.
        long mWantNoteLength=sampleRate*duration*channel*bitsPerSample/8/1000;
        // Whole chunks are written until the total passes the target, so the size rounds up. 96000
        // gives 47 chunks (96256 bytes), and a duration of 0 still writes one chunk.
        while (allAmount<=mWantNoteLength) {
            allAmount+=mPcmData.length;
            writePCMFile(mPcmData,path);
        }

        TLog.i(TAG,"createPcmFile time = "+(System.currentTimeMillis()-startTime));
        release();
    }

    public static void createPcmFile(String videoPath, String destAudioPath) {
        createPcmFile(destAudioPath,MediaUtils.getDuration(videoPath));
    }

    public static void createPcmFile(List<String> audioPathList, String audioDest) {
        long duration = 0;
        // A null or empty list gives duration 0, and an unreadable file adds 0.
        if (audioPathList != null && audioPathList.size() > 0) {
            for (String path : audioPathList) {
                duration += MediaUtils.getDuration(path);
            }
        }
        createPcmFile(audioDest,duration);
    }

    /**
     * 多音轨拼接。支持多条音轨按时间队列依次拼接
     *
     * @param audioPathList 音频素材路径
     * @param outPath       新生成的文件路径
     * @return false when a read or write failed, leaving the output short
     */
    public static boolean joinAudioToPcm(List<String> audioPathList, String outPath) {
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        release();
        File f1 = new File(outPath);
        // RandomAccessFile in "rw" mode does not truncate, so the old file is deleted first.
        // Otherwise a shorter result would keep stale trailing bytes.
        if (f1.exists()) {
            f1.delete();
        }
        try {
            randomAccessFile = new RandomAccessFile(outPath, "rw");
            for (int i = 0; i < audioPathList.size(); i++) {
                TLog.d(TAG, "joinAudio, path = " + audioPathList.get(i));
                inputStream = new FileInputStream(audioPathList.get(i));
                byte[] buffer = new byte[1024];
                int length = 0;
                // Inputs are appended raw, in list order, with no parsing or conversion.
                while ((length = inputStream.read(buffer)) != -1) {
                    randomAccessFile.write(buffer, 0, length);
                }
                inputStream.close();
            }
            randomAccessFile.close();
            TLog.d(TAG, "joinAudio joinComplete outPath = " + outPath);
            return true;
        } catch (Exception e) {
            TLog.d(TAG, "joinAudio Exception =  " + e);
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void release() {
        try {
            if (mPCMFos != null) {
                mPCMFos.close();
                mPCMFos = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call opens and truncates noteAudioPath. Errors are only logged, so callers can't
     * tell the file came out short.
     */
    public static void writePCMFile(byte[] audio, String noteAudioPath) {
        try {
            if (mPCMFos == null) {
                mPCMFos = new FileOutputStream(new File(noteAudioPath));
            }
            mPCMFos.write(audio);
        } catch (IOException e) {
            TLog.d(TAG, "writePCMFile Exception =  " + e);
            e.printStackTrace();
        }
    }
}
