package com.tencent.ibg.voov.shortvideo.generate.extractaudio;

import com.tencent.liteav.utils.AudioClipManager;

/**
 * Clips the audio track of a media file into an MPEG-4 file: clipAudio(path, startUs,
 * durationUs, outPath) runs on the calling thread and returns 0 on success.
 */
public class AudioAxtracting extends AudioClipManager {
}
