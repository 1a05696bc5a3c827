/*
 * Accepts the mp3 extension in any case and fills the info from the first audio track that
 * MediaExtractor reports.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.mp3;

import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioDecoder;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioInfo;

import java.util.Arrays;
import java.util.List;

public class Mp3Decoder extends AudioDecoder {
    private static final List<String> EXTENSIONS = Arrays.asList("mp3");

    @Override
    protected AudioInfo decode(AudioInfo info) {
        String path = info.getPath();
        int dot = path.lastIndexOf(".");
        // The extension is everything after the last dot, lowercased: "a.b.MP3" gives "mp3".
        return readTrackFormat(info, (dot == -1) ? "" : path.substring(dot + 1).toLowerCase());
    }

    @Override
    public boolean accepts(String extension) {
        // Case is ignored, so "Mp3" is accepted.
        return EXTENSIONS.contains(extension.toLowerCase());
    }
}
