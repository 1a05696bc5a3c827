/*
 * Maps a file name to the first registered decoder that accepts its extension. The decoders are
 * built once in a static block and shared by all callers. Lookup tries them in insertion order and
 * returns null when none matches.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.util;

import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.AudioDecoder;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.aac.AacDecoder;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.mp3.Mp3Decoder;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.ogg.OggDecoder;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.audio.decoder.wav.WavDecoder;

import java.util.ArrayList;

public class DecoderRegistry {
    private static ArrayList<AudioDecoder> decoders = new ArrayList<AudioDecoder>();

    static {
        decoders.add(new Mp3Decoder());
        decoders.add(new AacDecoder());
        decoders.add(new OggDecoder());
        decoders.add(new WavDecoder());
    }

    public static AudioDecoder getDecoder(String file) {
        String extension = getExtension(file);
        for (AudioDecoder decoder : decoders) {
            if (decoder.accepts(extension))
                return decoder;
        }
        return null;
    }

    private static String getExtension(String file) {
        int dot = file.lastIndexOf(".");
        // This is the lowercased text after the last dot, so "Song.WAV" gives "wav", and a name
        // with no dot gives "", which WavDecoder does not accept.
        return (dot == -1) ? "" : file.substring(dot+1).toLowerCase();
    }
}
