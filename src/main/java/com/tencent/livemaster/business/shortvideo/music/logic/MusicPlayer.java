/*
 * Wraps one PlayerEngine: play parses the URL into a Uri and passes the stored Context, seconds
 * and fixed arguments; release frees the engine.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import android.content.Context;
import android.net.Uri;

public class MusicPlayer {

    private PlayerEngine player = new PlayerEngine(null);

    private Context context;

    public MusicPlayer(Context context) {
        this.context = context;
    }

    public void play(String url, int seconds) {
        player.play(context, seconds, 0, Uri.parse(url), true, 3);
    }

    public void release(){
        player.release();
    }
}
