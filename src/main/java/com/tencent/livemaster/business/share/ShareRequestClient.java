/*
 * Builds share-link and replay-share requests, sends them through the inherited sendRequest and
 * turns each reply into one callback. The two PBShare.ShareInfoReq requests, share types 1 and 2,
 * need both result 0 and a present share_url. The four PBUniteShare.ClassifyShareInfoReq requests,
 * types 7, 8, 9 and 11, go on a different command pair and accept any result-0 reply. The replay
 * share writes a hand-built binary body and reads back one integer status. Each method returns
 * sendRequest's value, except the replay share when writing its body fails.
 */
package com.tencent.livemaster.business.share;

import com.tencent.ibg.livemaster.pb.PBShare;
import com.tencent.ibg.livemaster.pb.PBUniteShare;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.qt.framework.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Holds no state of its own; every request builds a fresh message and a fresh anonymous
 * ResponseCallback.
 */
public class ShareRequestClient extends TaggedRequestManager implements ShareService {

    @Override
    public int requestUserLink(RequestTag tag, long hostId, long roomId, final ShareUrlCallback callback) {
        PBShare.ShareInfoReq req = new PBShare.ShareInfoReq();
        req.share_type.set(1);
        req.room_id.set((int) roomId);
        req.anchor_id.set((int) hostId);

        return sendRequest(req, 0xff00, 1, tag, new ResponseCallback() {

            @Override
            public void onTimeout() {
                callback.onError();
            }

            @Override
            public void onError(int errCode) {
                callback.onError();
            }

            @Override
            public void onData(byte[] data) {
                PBShare.ShareInfoRsp rsp = new PBShare.ShareInfoRsp();

                try {
                    // mergeFrom throws on malformed bytes; a parse failure, a non-zero result and
                    // a missing share_url all fall through to the single onError call below.
                    rsp.mergeFrom(data);

                    if (rsp.result.get() == 0 && rsp.share_url.has() && callback != null) {
                        callback.onUrlReady(rsp.share_url.get());
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                callback.onError();
            }
        });
    }

    @Override
    public int requestShortVideoLink(RequestTag tag, long uin, int videoId, final ShareUrlCallback callback) {
        PBShare.ShareInfoReq req = new PBShare.ShareInfoReq();
        req.share_type.set(2);
        req.anchor_id.set((int) uin);
        req.video_id.set(videoId);

        return sendRequest(req, 0xff00, 1, tag, new ResponseCallback() {

            @Override
            public void onTimeout() {
                callback.onError();
            }

            @Override
            public void onError(int errCode) {
                callback.onError();
            }

            @Override
            public void onData(byte[] data) {
                PBShare.ShareInfoRsp rsp = new PBShare.ShareInfoRsp();

                try {
                    rsp.mergeFrom(data);

                    if (rsp.result.get() == 0 && rsp.share_url.has() && callback != null) {
                        callback.onUrlReady(rsp.share_url.get());
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                callback.onError();
            }
        });
    }

    @Override
    public int requestReplayShare(RequestTag tag, long roomId, long uploadTaskId, long replayRoomId, final ShareActionListener callback) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Order written: uid and roomId through the flagged writeInt overload, then the
            // constant 1, uploadTaskId and replayRoomId through the plain overload, then one
            // trailing zero byte.
            IOUtils.writeInt(baos, ServiceLocator.getLoginService().getUid(), true);
            IOUtils.writeInt(baos, roomId, true);
            IOUtils.writeInt(baos, 1L);
            IOUtils.writeInt(baos, uploadTaskId);
            IOUtils.writeInt(baos, replayRoomId);

            baos.write(0);

            // Returns sendRequest's value here; only an IOException while writing reaches the
            // return 0 below, and then no request is sent and the callback is never called.
            return sendRequest(baos.toByteArray(), 0x0221, 0x25, tag, new ResponseCallback() {

                @Override
                public void onTimeout() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(int errCode) {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }

                @Override
                public void onData(byte[] data) {
                    if (callback != null) {
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);

                        try {
                            // The first integer of the reply, read with the same flagged overload,
                            // is the status: 0 means success, any other value or a read error
                            // means failure.
                            int result = (int) IOUtils.readInt(bais, true);

                            if (result == 0) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onFailure();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int requestVideoLinkWithTitle(RequestTag tag, final String videoTitle, final String userUid, final ShareUrlCallback cb) {

        PBUniteShare.ClassifyShareInfoReq req = new PBUniteShare.ClassifyShareInfoReq();
        req.share_type.set(8);

        String tempTitle = videoTitle;
        if (!StringUtil.isEmpty(videoTitle) && videoTitle.startsWith("#")) {
            tempTitle = videoTitle.replace("#", "");
        }

        final String title = tempTitle;
        PBUniteShare.TagShortVideo tagShortVideo = new PBUniteShare.TagShortVideo();
        tagShortVideo.lang.set(LocaleUtil.getLocaleTag());
        tagShortVideo.tag.set(title);
        // Integer.parseInt throws NumberFormatException for a null or non-numeric userUid, which
        // escapes this method before any request is sent.
        tagShortVideo.uin.set(Integer.parseInt(userUid));
        req.tag_short_video.set(tagShortVideo);
        return sendRequest(req, 0xff0a, 14, tag, new ResponseCallback() {

            @Override
            public void onTimeout() {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onError(int errCode) {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onData(byte[] data) {
                PBUniteShare.ClassifyShareInfoRsp rsp = new PBUniteShare.ClassifyShareInfoRsp();

                try {
                    rsp.mergeFrom(data);

                    // Logs result and URL before branching; unlike the PBShare replies, result 0
                    // alone leads to onUrlReady and share_url presence is not checked.
                    Logger.debug("TAG_SHORT_VIDEO_SHARE", rsp.result.get() + "    " + rsp.share_url.get());

                    if (rsp.result.get() == 0 && cb != null) {
                        cb.onUrlReady(rsp.share_url.get());
                    } else if (cb != null) {
                        cb.onError();
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onError();
                    }
                }
            }
        });
    }

    @Override
    public int requestTagLinkWithSubtitle(RequestTag tag, String mId, final String userUid, final ShareUrlCallback cb) {
        PBUniteShare.ClassifyShareInfoReq req = new PBUniteShare.ClassifyShareInfoReq();
        req.share_type.set(7);
        PBUniteShare.MusicShortVideo musicShortVideo = new PBUniteShare.MusicShortVideo();
        musicShortVideo.lang.set(LocaleUtil.getLocaleTag());
        musicShortVideo.uin.set(Integer.parseInt(userUid));
        musicShortVideo.music_id.set(mId);

        req.music_short_video.set(musicShortVideo);

        return sendRequest(req, 0xff0a, 14, tag, new ResponseCallback() {

            @Override
            public void onTimeout() {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onError(int errCode) {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onData(byte[] data) {
                PBUniteShare.ClassifyShareInfoRsp rsp = new PBUniteShare.ClassifyShareInfoRsp();

                try {
                    rsp.mergeFrom(data);

                    Logger.debug("MUSIC_SHORT_VIDEO_SHARE", rsp.result.get() + "    " + rsp.share_url.get());

                    if (rsp.result.get() == 0 && cb != null) {
                        cb.onUrlReady(rsp.share_url.get());
                    } else if (cb != null) {
                        cb.onError();
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onError();
                    }
                }
            }
        });
    }

    @Override
    public int requestTagLink(RequestTag tag, String userUid, final ShareUrlCallback cb) {
        PBUniteShare.ClassifyShareInfoReq req = new PBUniteShare.ClassifyShareInfoReq();
        req.share_type.set(9);
        PBUniteShare.H5MePage h5MePage = new PBUniteShare.H5MePage();
        h5MePage.lang.set(LocaleUtil.getLocaleTag());
        h5MePage.uin.set(Integer.parseInt(userUid));
        req.h5_me.set(h5MePage);

        return sendRequest(req, 0xff0a, 14, tag, new ResponseCallback() {

            @Override
            public void onTimeout() {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onError(int errCode) {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onData(byte[] data) {
                PBUniteShare.ClassifyShareInfoRsp rsp = new PBUniteShare.ClassifyShareInfoRsp();

                try {
                    rsp.mergeFrom(data);

                    Logger.debug("ShareUserProfile", rsp.result.get() + "    " + rsp.share_url.get());

                    if (rsp.result.get() == 0 && cb != null) {
                        cb.onUrlReady(rsp.share_url.get());
                    } else if (cb != null) {
                        cb.onError();
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onError();
                    }
                }
            }
        });
    }

    @Override
    public int requestVideoLink(RequestTag tag, String albumId, final ShareUrlCallback cb){
        PBUniteShare.ClassifyShareInfoReq req = new PBUniteShare.ClassifyShareInfoReq();
        req.share_type.set(11);
        PBUniteShare.H5ShortVideoAlbum h5ShortVideoAlbum = new PBUniteShare.H5ShortVideoAlbum();
        h5ShortVideoAlbum.album_id.set(albumId);
        h5ShortVideoAlbum.uin.set((int) ServiceLocator.getLoginService().getUid());
        req.h5_short_video_album.set(h5ShortVideoAlbum);

        return sendRequest(req, 0xff0a, 14, tag, new ResponseCallback() {

            @Override
            public void onTimeout() {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onError(int errCode) {
                if (cb != null) {
                    cb.onError();
                }
            }

            @Override
            public void onData(byte[] data) {
                PBUniteShare.ClassifyShareInfoRsp rsp = new PBUniteShare.ClassifyShareInfoRsp();

                try {
                    rsp.mergeFrom(data);

                    Logger.debug("ShareUserProfile", rsp.result.get() + "    " + rsp.share_url.get());

                    if (rsp.result.get() == 0 && cb != null) {
                        cb.onUrlReady(rsp.share_url.get());
                    } else if (cb != null) {
                        cb.onError();
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (cb != null) {
                        cb.onError();
                    }
                }
            }
        });
    }
}
