/*
 * Holds the item, storage target, storage client and listener given to upload, and hands them all
 * to the local music service when start runs. upload only stores its arguments, so it must come
 * before start; calling start alone passes nulls.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.model.CosUploadInfo;

/**
 * Second stage of a music upload: puts the file into storage with the fetched signature.
 */
public class MusicFileUploader {

    public interface MusicUploadListener {
        void onUploadSuccess(MusicItem musicItem, String fileId);

        void onUploadFailed(int errCode, String errMsg);

        void onUploadProgress(int progress);
    }

    private MusicItem music;
    private CosUploadInfo info;
    private CosXmlService service;
    private MusicUploadListener listener;

    public void upload(MusicItem music, CosUploadInfo info, CosXmlService service, MusicUploadListener listener) {
        this.music = music;
        this.info = info;
        this.service = service;
        this.listener = listener;
    }

    /**
     * Each call starts a new upload with the stored values; progress, success with the file id,
     * and failure arrive through the listener.
     */
    public void start() {
        ServiceLocator.getLocalMusicService().uploadFile(music, info, service, listener);
    }
}
