package com.tencent.livemaster.business.shortvideo.record.ui;

/**
 * Plain recording: the base record screen with its own presenter, reading VIDEO_VIDEO_ID,
 * VIDEO_TAGS and VIDEO_MUSIC_ID from the intent.
 */
public class NormalRecordActivity extends ShortVideoRecordActivity {
}
