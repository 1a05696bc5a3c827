/*
 * Declares the contract for uploading a local music file and loading the music list, and extends
 * TaggedCanceller so that tagged requests can be cancelled. The upload is split into steps whose
 * types line up. fetchSignature reports a CosUploadInfo and CosXmlService, which are exactly what
 * uploadFile takes. postMusicInfo then submits the item with an etag. startUpload, uploadMusic and
 * requestUpload start the whole flow, and progress or results come back through UploadListener.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.upload;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.model.CosUploadInfo;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.MusicFileUploader;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.MusicInfoPoster;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.SignatureFetcher;

import java.util.List;

public interface MusicUploader extends TaggedCanceller {

    /**
     * 通知列表界面加载数据完成
     */
    interface MusicListListener {
        /**
         * 加载列表成功
         * @param musicItems 音乐列表
         */
        void onLoadMusicListSuccess(List<MusicItem> musicItems);

        /**
         * 通知音乐列表已变化
         */
        void onLoadMusicListChanged();
    }

    /**
     * 音乐文件上传的回调
     */
    interface UploadListener {

        /**
         * 回调上传成功
         */
        void onUploadMusicFileSuccess(String musicId);

        /**
         * 回调上传失败
         */
        void onUploadMusicFileFailed(int errCode, String errMsg);

        /**
         * 回调上传超时
         */
        void onUploadMusicFileTimeout(int errCode, String errMsg);

        /**
         * 回调上传进度
         *
         * @param progress 上传进度
         */
        void onUploadMusicFileProgress(int progress);

        /**
         * 用户取消
         */
        void onUploadMusicFileCancel();
    }

    /**
     * 开始上传
     */
    void startUpload(MusicItem musicItem);

    /**
     * Reports whether an upload started through this uploader is still running.
     */
    boolean isUploading();

    /**
     * Same inputs as requestUpload but without a RequestTag, so the request carries no tag for
     * tag-based cancellation.
     */
    void uploadMusic(MusicItem musicItem, UploadListener listener);

    /**
     * The RequestTag lets TaggedCanceller cancel this request. fetchSignature and postMusicInfo
     * also take one, but uploadFile does not.
     */
    void requestUpload(RequestTag tag, MusicItem musicItem, UploadListener listener);

    /**
     * 取消上传
     */
    void cancel();

    /**
     * 开始加载音乐列表
     */
    void loadMusicList(MusicListListener listener);

    /**
     * 获取签名
     */
    void fetchSignature(RequestTag tag, MusicItem musicItem, SignatureFetcher.MusicSignatureListener listener);

    /**
     * 上传文件
     * 传递文件对象, 开始上传文件
     *
     * @param musicItem  音乐文件
     * @param uploadInfo 获取的签名信息
     * @param service    cosXmlService
     * @param listener   文件上传的回调接口
     */
    void uploadFile(MusicItem musicItem, CosUploadInfo uploadInfo, CosXmlService service, MusicFileUploader.MusicUploadListener listener);

    /**
     * 提交音乐信息
     */
    void postMusicInfo(RequestTag tag, MusicItem musicItem, String etag, MusicInfoPoster.MusicInfoPostListener listener);
}
