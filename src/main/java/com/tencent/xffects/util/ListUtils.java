package com.tencent.xffects.util;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.tencent.xffects.base.Logger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Small list, value and text helpers of the effects engine.
 */
public class ListUtils {
    private static final String TAG = ListUtils.class.getSimpleName();

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean hasIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static boolean isOutOfBounds(List<?> list, int index) {
        return !hasIndex(list, index);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Null becomes "", and control characters (line breaks, tabs) are dropped, so the text can be
     * drawn on one line.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Adds every character of text (none for null) to the set. */
    public static void addChars(String text, Set<Character> charset) {
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            charset.add(text.charAt(i));
        }
    }

    public static void sortNames(String[] names, boolean ascending) {
        Arrays.sort(names);
        if (!ascending) {
            Collections.reverse(Arrays.asList(names));
        }
    }

    /** Returns null when the pattern is not a valid date format. */
    public static SimpleDateFormat createDateFormat(String pattern) {
        try {
            return new SimpleDateFormat(pattern);
        } catch (IllegalArgumentException e) {
            Logger.logException(TAG, e);
            return null;
        }
    }

    /**
     * Appends the times (ms) of the video samples of the file at path, in order. A file that can't
     * be read adds nothing.
     */
    public static void loadFrameTimes(String path, List<Long> times) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    break;
                }
            }
            long time;
            while ((time = extractor.getSampleTime()) >= 0) {
                times.add(time / 1000);
                extractor.advance();
            }
            Collections.sort(times);
        } catch (Exception e) {
            Logger.logException(TAG, e);
        } finally {
            extractor.release();
        }
    }
}
