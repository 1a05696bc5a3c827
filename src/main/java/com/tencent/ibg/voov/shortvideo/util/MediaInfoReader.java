/*
 * Reads duration, size, frame rate and track formats of one media file. It uses a
 * MediaMetadataRetriever and a MediaExtractor that are pointed at the same path. setDataSource
 * must succeed before any getter, and release frees both objects.
 */
package com.tencent.ibg.voov.shortvideo.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import com.tencent.ibg.voov.shortvideo.log.TLog;

import java.io.IOException;

public class MediaInfoReader {
    private MediaMetadataRetriever retriever;
    private MediaExtractor extractor;


    public MediaInfoReader() {
        retriever = new MediaMetadataRetriever();
        extractor = new MediaExtractor();
    }

    public long getDuration(){
        // Duration metadata is a string in milliseconds. A missing key gives null, which parseLong
        // rejects with NumberFormatException; the size getters below behave the same way.
        return Long.parseLong(retriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    public void setDataSource(String path) throws IOException {
        // Both readers open one path, so metadata and track queries describe the same file.
        retriever.setDataSource(path);
        extractor.setDataSource(path);
    }

    public int getVideoHeight(){
        return Integer.parseInt(retriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
    }

    public int getVideoWidth(){
        return Integer.parseInt(retriever.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
    }

    public int getFrameRate(){
        // Returns 24 when no video track declares a frame rate. When several do, the last one
        // wins.
        int frameRate = 24;
        int trackNum = extractor.getTrackCount();
        for(int i=0;i<trackNum;i++){
            MediaFormat format = extractor.getTrackFormat(i);
            if(format.getString(MediaFormat.KEY_MIME).startsWith("video/")){
                if(format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            }else{
                continue;
            }
        }
        return frameRate;
    }

    public MediaFormat getAudioFormat(){

        MediaFormat format=null;
        int mCount = extractor.getTrackCount();
        TLog.d("MediaMetadataRetrieverW"," trackCount = "+mCount);
        for (int i = 0; i < mCount; i++) {
            MediaFormat mediaFormat= extractor.getTrackFormat(i);
            TLog.d("MediaMetadataRetrieverW","prepareMediaFileInfo :"+mediaFormat.toString());
            // The prefix here is "audio" without a slash. The loop doesn't break, so the last
            // audio track is returned, or null when there is none.
            if (mediaFormat.getString(MediaFormat.KEY_MIME).
                    startsWith("audio")) {
                format = mediaFormat;
            }
        }
        return format;
    }

    public MediaFormat getVideoFormat(){

        for(int i=0;i<extractor.getTrackCount();i++){
            MediaFormat format = extractor.getTrackFormat(i);
            // Unlike getAudioFormat, this returns the first video track.
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                return format;
            }
        }
        return null;
    }

    public void release(){
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        extractor.release();
    }
}
