/*
 * Saves the item and listener in fetch; start then asks the local music service for the signature
 * and storage target. Success arrives as a CosUploadInfo with a storage client, and failure or
 * timeout also reach the listener. fetch itself sends nothing.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.model.CosUploadInfo;

/**
 * First stage of a music upload: asks the server where and with which signature to store the file.
 */
public class SignatureFetcher {

    public interface MusicSignatureListener {
        void onSignatureSuccess(CosUploadInfo info, CosXmlService service);

        void onSignatureFailed(int errCode, String errMsg);

        void onSignatureTimeout();
    }

    private MusicItem music;
    private MusicSignatureListener listener;

    public void fetch(MusicItem music, MusicSignatureListener listener) {
        this.music = music;
        this.listener = listener;
    }

    public void start() {
        ServiceLocator.getLocalMusicService().fetchSignature(RequestTag.fromObject(this), music, listener);
    }

    /**
     * Cancels by a tag built from this same instance, the way start tags its request, so it
     * addresses the request that start sent.
     */
    public void cancel() {
        ServiceLocator.getLocalMusicService().cancelByTag(RequestTag.fromObject(this));
    }
}
