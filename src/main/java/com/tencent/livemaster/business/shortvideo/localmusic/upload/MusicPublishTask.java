/*
 * Runs a three-stage music upload and reports the outcome to one PublishListener. It fetches a
 * signature, uploads the file with the returned CosUploadInfo and CosXmlService, then posts the
 * music info keyed by the uploaded fileId. Each stage's success callback creates and starts the
 * next stage, and failures or timeouts go straight to the listener. Every callback first checks
 * the shared cancelled flag, so after cancel() nothing advances and nothing reaches the listener.
 * init must be called before start so that music and listener are set.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.upload;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.model.CosUploadInfo;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.MusicFileUploader;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.MusicInfoPoster;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.SignatureFetcher;
import com.tencent.livemaster.business.shortvideo.publish.base.ErrorCodes;

/**
 * @Title: MusicPublishTask
 * @Package com.tencent.livemaster.business.shortvideo.localmusic.upload.publish
 * @Description: 音乐上传 - 主要是上传音乐文件以及音乐文件的信息到服务器
 */

public class MusicPublishTask extends ErrorCodes implements MusicInfoPoster.MusicInfoPostListener, SignatureFetcher.MusicSignatureListener, MusicFileUploader.MusicUploadListener {

    private MusicItem music;
    private SignatureFetcher fetcher;//获取签名
    private PublishListener listener; //回调接口
    /**
     * Set only by cancel and never cleared, so once cancelled every later callback of this task
     * returns early, even if start is called again.
     */
    private boolean cancelled = false;

    public void init(MusicItem music, PublishListener listener) {
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  init ");
        this.music = music;
        this.listener = listener;
    }

    /**
     * Needs init first, because the fetcher receives the music field and this task as its
     * listener.
     */
    public void start() {
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  start ");
        // The fetcher is kept in a field so cancel can reach it. The later uploader and poster are
        // local objects.
        fetcher = new SignatureFetcher();
        fetcher.fetch(music, this);
        fetcher.start();
    }

    /**
     * Only the signature stage can be cancelled directly. The upload and post stages are stopped
     * by the flag, which keeps their callbacks from starting the next stage or notifying the
     * listener.
     */
    public void cancel() {
        cancelled = true;
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    @Override
    public void onSignatureSuccess(CosUploadInfo info, CosXmlService service) {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onGetSignatureSuccess ");
        MusicFileUploader uploader = new MusicFileUploader();
        uploader.upload(music, info, service, this);
        uploader.start();
    }

    @Override
    public void onSignatureFailed(int errCode, String errMsg) {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onGetSignatureFailed ");
        if (listener != null) {
            listener.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onSignatureTimeout() {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onGetSignatureTimeout ");
        if (listener != null) {
            listener.onTimeout();
        }
    }

    @Override
    public void onUploadSuccess(MusicItem musicItem, String fileId) {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onUploadMusicSuccess ");
        MusicInfoPoster poster = new MusicInfoPoster();
        poster.post(music, fileId, this);
        poster.start();
    }

    @Override
    public void onUploadFailed(int errCode, String errMsg) {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onUploadMusicFailed ");
        if (listener != null) {
            listener.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onUploadProgress(int progress) {
        if (cancelled) {
            return;
        }
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onPostSuccess(String musicPath) {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onPostMusicInfoSuccess  ");
        if (listener != null) {
            listener.onSuccess(musicPath);
        }
    }

    @Override
    public void onPostFailed(int errCode, String errMsg) {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onPostMusicInfoFailed  ");
        if (listener != null) {
            listener.onFailed(errCode, errMsg);
        }
    }

    @Override
    public void onPostTimeout() {
        if (cancelled) {
            return;
        }
        Logger.info("MUSIC_UPLOAD", "MusicPublishTask  onPostMusicInfoTimeout  ");
        if (listener != null) {
            listener.onTimeout();
        }
    }

    /**
     * onSuccess, onFailed and onTimeout are the outcomes. onFailed covers signature, upload and
     * post failures with their error codes, and onTimeout covers signature and post timeouts.
     */
    public interface PublishListener {
        void onSuccess(String musicPath);

        void onProgress(int progress);

        void onFailed(int errCode, String errMsg);

        void onTimeout();
    }

}
