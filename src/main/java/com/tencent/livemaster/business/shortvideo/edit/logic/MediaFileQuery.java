/*
 * Pages through the device's external MediaStore videos or images and turns each readable,
 * non-empty file into a FileInfo. Both queries start at row count − startIndex and walk backward.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;

import java.io.File;
import java.util.ArrayList;

public class MediaFileQuery {

    private static final String TAG = MediaFileQuery.class.getSimpleName();

    // 查询视频
    public static  ArrayList<FileInfo> queryVideos(Context context, int startIndex, int pageSize) {
        ArrayList<FileInfo> videoList = new ArrayList<>();
        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.VideoColumns.DATA,  // path
                MediaStore.Video.VideoColumns.DISPLAY_NAME,       // file_name
                MediaStore.Video.VideoColumns.DURATION
        };
        Cursor cursor = context.getApplicationContext().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null);
        if (cursor != null && cursor.getCount() != 0) {
            // The cursor starts before row 0, so moving count − startIndex lands on row count −
            // startIndex − 1. With 10 rows and startIndex 0, it starts at row 9, the last one.
            if (cursor.move(cursor.getCount() - startIndex)) {
                int fetchCount = 0;
                do {
                    FileInfo fileItem = new FileInfo();

                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));

                    File file = new File(path);
                    boolean read = file.canRead();
                    long length = file.length();
                    // A continue in this do-while still reaches moveToPrevious, so a skipped file
                    // does not stop the walk.
                    if (!read || length == 0) {
                        continue;
                    }

                    fileItem.setFilePath(path);

                    // file name
                    fileItem.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME)));

                    long durationMs = ShortVideoFileUtil.getVideoDuration(fileItem.getFilePath());

                    if (durationMs >= 1000) {
                        fileItem.setDurationMs(durationMs);
                        // An item without a display name is not added, but it still counts toward
                        // fetchCount below.
                        if (fileItem.getFileName() != null) {
                            fileItem.setFileType(0);
                            videoList.add(fileItem);
                        }
                        // The offsets are set after the add, which works because the list holds
                        // the same object.
                        fileItem.setStartOffsetMs(0);
                        fileItem.setEndOffsetMs(durationMs);
                    } else {
                        continue;
                    }

                    // The break comes only after the item is added. With pageSize 2, the third
                    // counted item is added and then ends the loop.
                    if (++fetchCount > pageSize)
                        break;

                    TXCLog.d(TAG, "fileItem = " + fileItem.toString());
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return videoList;
        }
        return videoList;
    }

    // 查询图片
    public static ArrayList<FileInfo> queryImages(Context context, int startIndex, int pageSize) {

        ArrayList<FileInfo> imageList = new ArrayList<FileInfo>();

        Cursor cursor = context.getApplicationContext().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.move(cursor.getCount() - startIndex) == true) {
                int fetchCount = 0;
                do {
                    FileInfo fileItem = new FileInfo();
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

                    File file = new File(path);
                    boolean read = file.canRead();
                    long length = file.length();
                    if (!read || length == 0) {
                        continue;
                    }

                    fileItem.setFilePath(path);

                    // file name
                    fileItem.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));

                    fileItem.setDurationMs(3000);

                    if (fileItem.getFilePath() != null) {
                        fileItem.setFileType(1);
                        imageList.add(fileItem);
                    }

                    // As in queryVideos, the item is already in the list when fetchCount passes
                    // pageSize and the loop ends.
                    if (++fetchCount > pageSize)
                        break;

                    TXCLog.d(TAG, "fileItem = " + fileItem.toString());
                } while (cursor.moveToPrevious());
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return imageList;
        }
        return imageList;
    }
}
