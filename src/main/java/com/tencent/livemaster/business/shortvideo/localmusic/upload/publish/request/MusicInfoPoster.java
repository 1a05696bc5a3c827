/*
 * Stores the item, the file id from the file upload and a listener, then on start asks the local
 * music service to post the music's details. post only saves its arguments, so start must follow
 * it.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request;

import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;

/**
 * Last stage of a music upload: tells the server the stored file's name, singer and duration.
 */
public class MusicInfoPoster {

    public interface MusicInfoPostListener {
        void onPostSuccess(String musicPath);

        void onPostFailed(int errCode, String errMsg);

        void onPostTimeout();
    }

    private MusicItem music;
    private String fileId;
    private MusicInfoPostListener listener;

    public void post(MusicItem music, String fileId, MusicInfoPostListener listener) {
        this.music = music;
        this.fileId = fileId;
        this.listener = listener;
    }

    public void start() {
        // The request is tagged from this instance; success, failure and timeout come back through
        // the listener passed to post.
        ServiceLocator.getLocalMusicService().postMusicInfo(RequestTag.fromObject(this), music, fileId, listener);
    }
}
