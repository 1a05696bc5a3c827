/*
 * Implements replay editing through two tagged protobuf requests and one file upload.
 * getVideoCoverList turns its response into a VideoCoverList whose first entry is the current
 * cover, marked selected, followed by the unselected screenshots. uploadReplayVideoInfo saves the
 * cover and title and reports the server's resulting cover URL. commitReplayCover checks the video
 * id and login state, reads the local file's image size and MD5, and hands the file and its
 * metadata to the shared uploader. Every response path of the two requests ends in one callback
 * call when callback is non-null.
 */
package com.tencent.livemaster.business.video.remote;

import com.tencent.ibg.livemaster.pb.PBPicUpload;
import com.tencent.ibg.livemaster.pb.PBReplayVideoEditor;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.Md5Util;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.protocol.upload.Uploader;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.video.model.VideoCover;
import com.tencent.livemaster.business.video.model.VideoCoverList;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.util.ImageSizeUtils;

import java.io.File;
import java.util.List;

public class VideoReplayEditorServiceImpl extends TaggedRequestManager implements VideoReplayEditorService {

    @Override
    public int getVideoCoverList(final RequestTag tag, int videoId, int second, final CoverListCallback callback) {
        PBReplayVideoEditor.VideoCoverListReq req = new PBReplayVideoEditor.VideoCoverListReq();
        req.video_id.set(videoId);
        // The second argument is sent as the request's screenshot_num field.
        req.screenshot_num.set(second);
        // This is command 0xFF09 with sub-command 1; saving the info uses the same command with
        // sub-command 2.
        return sendRequest(req, 0xFF09, 1, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBReplayVideoEditor.VideoCoverListRsp rsp = new PBReplayVideoEditor.VideoCoverListRsp();
                try {
                    rsp.mergeFrom(data);
                    // Any nonzero ret, like a decode exception, falls through to the single
                    // failure call at the end.
                    if (rsp.ret.get() == 0) {
                        String title = rsp.title.get();
                        String mainCoverUrl = rsp.cover_url.get();
                        List<String> otherCoverUrl = rsp.screenshot_urls.get();

                        VideoCoverList coverList = new VideoCoverList();
                        coverList.setCoverUrl(mainCoverUrl);
                        coverList.setTitle(title);
                        // The current cover_url always comes first and is the only selected entry,
                        // with screenshots following in server order. For example, two screenshot
                        // URLs give three covers with selected flags true, false and false.
                        VideoCover mainCover = new VideoCover();
                        mainCover.setSelected(true);
                        mainCover.setUrl(mainCoverUrl);
                        coverList.getCovers().add(mainCover);

                        for (int i = 0; i < otherCoverUrl.size(); ++i) {
                            VideoCover c = new VideoCover();
                            c.setSelected(false);
                            c.setUrl(otherCoverUrl.get(i));
                            coverList.getCovers().add(c);
                        }
                        if (callback != null) {
                            callback.onGetVideoCoverListSuccess(coverList);
                        }
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Reached on a nonzero ret or a decode exception.
                if (callback != null) {
                    callback.onGetVideoCoverListFailed();
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onGetVideoCoverListFailed();
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onGetVideoCoverListFailed();
                }
            }
        });
    }

    @Override
    public int uploadReplayVideoInfo(RequestTag tag, int uin, final int videoId, String cover, final String title,
                                     final VideoUploadCallback callback) {
        PBReplayVideoEditor.uploadReplayVideoInfoReq req = new PBReplayVideoEditor.uploadReplayVideoInfoReq();
        req.uin.set(uin);
        req.video_id.set(videoId);
        req.cover_url.set(cover);
        req.video_title.set(title);

        return sendRequest(req, 0xFF09, 2, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBReplayVideoEditor.uploadReplayVideoInfoRsp rsp = new PBReplayVideoEditor.uploadReplayVideoInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    if (rsp.ret.get() == 0) {
                        if (callback != null) {
                            // The callback receives the server's realcover_url rather than the
                            // cover that was sent, together with the captured videoId and title.
                            String realCover = rsp.realcover_url.get();
                            callback.onUploadReplayVideoInfoSuccess(videoId, realCover, title);
                            return;
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Reached on a nonzero ret or a decode exception.
                if (callback != null) {
                    callback.onUploadReplayVideoInfoFailed();
                }
            }

            @Override
            public void onError(int errCode) {
                if (callback != null) {
                    callback.onUploadReplayVideoInfoFailed();
                }
            }

            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onUploadReplayVideoInfoFailed();
                }
            }
        });
    }

    @Override
    public void commitReplayCover(int videoId, String coverPath, final CoverModifyCallback callback) {
        // A zero video id or a logged-out user stops the commit before any file work and shows the
        // commit-failed toast instead of calling the callback.
        if (videoId == 0) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_REPLAYEDIT_COMMIT_FAILED_TIPS)).show();
            return;
        }
        if (!ServiceLocator.getLoginService().isLoggedIn()) {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_REPLAYEDIT_COMMIT_FAILED_TIPS)).show();
            return;
        }

        long uid = AccountSessionImpl.getInstance().getUid();

        // The result is read at index 0 for width and index 1 for height below.
        int[] sizeArray = ImageSizeUtils.getImageSize(coverPath);

        PBPicUpload.UploadReplayCoverReq imageUploadReq = new PBPicUpload.UploadReplayCoverReq();
        PBPicUpload.PicInfo picInfo = new PBPicUpload.PicInfo();
        File source = new File(coverPath);
        // md5赋值一下
        String md5 = Md5Util.md5File(source);
        picInfo.md5.set(md5);
        picInfo.name.set(source.getName());
        picInfo.width.set(sizeArray[0]);
        picInfo.height.set(sizeArray[1]);
        imageUploadReq.pic.set(picInfo);
        // The int cast keeps only the low 32 bits of the long uid.
        imageUploadReq.uin.set((int) uid);
        imageUploadReq.video_id.set(videoId);

        // The upload goes through the shared uploader under command 0xE01A with sub-command 3,
        // sending the file itself together with the request metadata.
        LiveServiceLocator.getUploader().upload(0xE01A, 3, source, imageUploadReq, new Uploader.Callback2() {
            @Override
            public void onSuccess(String md5) {
                if (callback != null) {
                    // The uploader's success string, named md5 here, is passed to
                    // onModifyCoverSuccess as its cover argument.
                    callback.onModifyCoverSuccess(md5);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                if (callback != null) {
                    // Any upload error is reported with the fixed code 5100 and the uploader's own
                    // message; the uploader's code is dropped.
                    callback.onRequestFailed(5100, errMsg);
                }
            }
        });
    }

}
