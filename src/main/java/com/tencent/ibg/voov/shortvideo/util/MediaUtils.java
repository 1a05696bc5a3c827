/*
 * Static helpers that probe media files. They give an encoder buffer estimate from frame size and
 * rate, a file's duration in milliseconds, and the presentation time of every sample in its first
 * video track. Each probe creates and releases its own retriever or extractor, so calls share no
 * state.
 */
package com.tencent.ibg.voov.shortvideo.util;

import android.annotation.TargetApi;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MediaUtils {

    private static final String TAG = MediaUtils.class.getSimpleName();

    public static int estimateBufferSizeKb(int width, int height, int framePerSecond) {
        //I frame Bps factor
        final float I_FRAME_FACTOR = 0.75f;
        // 0.75 * width * height * fps / 1024, truncated. For example, 1280x720 at 30 fps gives
        // 0.75*921600*30/1024 = 20250.
        return (int)(I_FRAME_FACTOR * width * height * framePerSecond / 1024.0f);
    }

    public static int getDuration(String videoFile) {
        // Stays 0 when the source can't be opened or has no duration, because every exception is
        // swallowed. The retriever is released in all cases.
        int duration = 0;
        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile);
            //单位为毫秒
            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Integer.valueOf(time);
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public static void extractSampleTimes(String videoFile, List<Long> sampleTimes, boolean convertToUS) {
        MediaExtractor videoExtractor = new MediaExtractor();
        try {
            videoExtractor.setDataSource(videoFile);

            // Only the first video track is selected, so all samples come from it.
            for (int i = 0; i < videoExtractor.getTrackCount(); i++) {
                MediaFormat format = videoExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    videoExtractor.selectTrack(i);
                    break;
                }
            }

            // The 2 MiB buffer only receives sample data that is thrown away; just sizes and times
            // are used.
            ByteBuffer buffer = ByteBuffer.allocate(2048 * 1024);
            boolean reachedEnd = false;
            // Thread.interrupted clears the interrupt flag, and an interrupted caller keeps the
            // times read so far.
            while (!Thread.interrupted() && !reachedEnd) {
                int sampleSize = videoExtractor.readSampleData(buffer, 0);
                // readSampleData returns a negative size once no samples remain.
                if (sampleSize < 0) {
                    reachedEnd = true;
                } else {
                    long sampleTime;
                    // getSampleTime is in microseconds, so true keeps it and false divides it down
                    // to milliseconds.
                    if (convertToUS) {
                        sampleTime = videoExtractor.getSampleTime();
                    } else {
                        sampleTime = videoExtractor.getSampleTime() / 1000;
                    }

                    // Appends to the caller's list without clearing it first.
                    sampleTimes.add(sampleTime);
                    videoExtractor.advance();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            videoExtractor.release();
        }
    }
}
