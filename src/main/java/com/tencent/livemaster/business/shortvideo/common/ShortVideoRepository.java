/*
 * Client for the short-video feature. Most public methods fill a protobuf request, send it through
 * the inherited sendRequest and parse the reply in an anonymous ResponseCallback. That callback
 * maps server success, server error codes, transport errors and timeouts onto the caller's
 * callback, checking the callback for null before each use. The paged list methods share one
 * pattern: operation 1 attaches the last shown item's id and timestamp as a cursor, and any other
 * value sends none; replies become view models tagged with a page key and load options. Alongside
 * the requests, the class keeps an unread message count, which is persisted, updated from pushed
 * events and reset when the message list loads. It also keeps a per-user, space-separated list of
 * recent topic tags, and two overrides copy or check a licence file asset in the app's external
 * files directory.
 */
package com.tencent.livemaster.business.shortvideo.common;

import android.text.TextUtils;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.livemaster.pb.LMPBHomeShortVideo;
import com.tencent.ibg.livemaster.pb.PBBizUpload;
import com.tencent.ibg.livemaster.pb.PBFullUserInfo;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBListPaging;
import com.tencent.ibg.livemaster.pb.PBNewShortVideoDetail;
import com.tencent.ibg.livemaster.pb.PBNewShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBNewShortVideoMessage;
import com.tencent.ibg.livemaster.pb.PBQueryUserInfo;
import com.tencent.ibg.livemaster.pb.PBRet;
import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.livemaster.pb.PBShortVideoDetail;
import com.tencent.ibg.livemaster.pb.PBShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBShortVideoEntrance;
import com.tencent.ibg.livemaster.pb.PBShortVideoList;
import com.tencent.ibg.livemaster.pb.PBShortVideoMessage;
import com.tencent.ibg.livemaster.pb.PBShortVideoPublish;
import com.tencent.ibg.livemaster.pb.PBShortVideoShare;
import com.tencent.ibg.livemaster.pb.PBTag;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.notify.push.BizMsgEvent;
import com.tencent.livemaster.business.home.model.TagActivityInfo;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.home.model.options.LoadOptions;
import com.tencent.livemaster.business.live.roomswitch.RoomSwitchPreloadSource;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMessage;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoSummaryItem;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.impl.CosUploadConfig;
import com.tencent.livemaster.kernel.utils.LbsMockUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every request method returns the int from the inherited sendRequest unchanged, except
 * publishComment, which can return -1 without sending anything.
 */
public class ShortVideoRepository extends TaggedRequestManager implements ShortVideoRequestApi{

    /**
     * Prefix of the StoreManager key that holds the recent topic tags. The login uid is appended
     * to it, so each account keeps its own list. requestTopicTags reads this list and
     * cancelRequest writes it, as one space-separated string.
     */
    private static final String USER_ADD_TAGLIST_KEY_ = "USER_ADD_TAGLIST_KEY_";
    /**
     * StoreManager key for the unread short-video message count. The constructor's background load
     * and setNewMessageCount both use it.
     */
    private static final String KEY_SHORT_VIDEO_MSG_NEW_COUNT = "KEY_SHORT_VIDEO_MSG_NEW_COUNT";

    /**
     * In-memory copy of the unread message count. It is written on the executor thread at startup,
     * by the event listener through parseMessageCount, and by successful message-list replies.
     */
    private int newMessageCount;

    public ShortVideoRepository() {
        // eventListener is a field initializer, and Java runs field initializers before the
        // constructor body. So the listener registered here is already set, even though its
        // declaration appears further down.
        EventBus.getInstance().register(BizMsgEvent.class, eventListener);
        // The stored count is read on the shared TaskExecutor, not on the constructing thread.
        // Until that task runs, the field holds its default of 0.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                newMessageCount = StoreManager.getInt(KEY_SHORT_VIDEO_MSG_NEW_COUNT, 0);
            }
        });
    }

    /**
     * Handles pushed business messages. Only bizid 2003 is acted on: its extra string goes to
     * parseMessageCount, and every other id falls through the switch and is ignored.
     */
    private EventListener<BizMsgEvent> eventListener = new EventListener<BizMsgEvent>() {
        @Override
        public void onEvent(BizMsgEvent event) {
            // The id arrives as text and is trimmed before parsing, so " 2003 " matches. A
            // non-numeric value makes Integer.valueOf throw NumberFormatException inside onEvent.
            int bizid = Integer.valueOf(event.bizid.trim());

            switch (bizid) {
                case 2003:
                    parseMessageCount(event.extra);
                    break;
            }
        }
    };

    /**
     * 短视频视频云上传
     *
     * @param tag
     * @param callback
     */
    @Override
    public int uploadVideo(RequestTag tag, final UploadCallback callback) {
        // Asks the server for upload settings. The request carries the device location from
        // LbsMockUtils, the operator name, the network generation name and the operator code from
        // DeviceInfo.getNetworkOperator, all as strings. A successful reply is wrapped in a
        // CosUploadConfig for the caller.
        PBBizUpload.CosUploadReq req = new PBBizUpload.CosUploadReq();
        // Latitude and longitude are converted with String.valueOf, so they travel in Java's
        // default decimal text form.
        req.latitude.set(String.valueOf(LbsMockUtils.getLatitude()));
        req.longitude.set(String.valueOf(LbsMockUtils.getLongitude()));
        req.carrier.set(DeviceInfo.getNetworkOperatorName(AppContext.getContext()));
        req.network_type.set(NetworkUtil.getNetworkGenerationName());
        req.mccmnc.set(DeviceInfo.getNetworkOperator(AppContext.getContext()));

        return sendRequest(req, 65290, 80, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBBizUpload.CosUploadRsp rsp = new PBBizUpload.CosUploadRsp();
                try {
                    // mergeFrom fills rsp from the raw bytes. If they do not parse, the catch
                    // below only prints the stack trace, and the caller receives no callback at
                    // all.
                    rsp.mergeFrom(data);

                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();

                    if (null != retInfo) {
                        // err_code 0 builds the upload config from the whole reply. A non-zero
                        // code is passed to onFailed, and a reply without ret_info invokes
                        // nothing.
                        if (retInfo.err_code.get() == 0) {
                            CosUploadConfig config = new CosUploadConfig(rsp);

                            if (null != callback) callback.onSuccess(config);
                        } else {
                            if (null != callback) callback.onFailed(retInfo.err_code.get());
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed(err);
            }

            // A timeout is reported as onCancel, while a transport error passes its numeric code
            // to onFailed, so the caller can tell the two apart.
            @Override
            public void onTimeout() {
                if (null != callback) callback.onCancel();
            }
        });
    }

    /**
     * 获取短视频发布签名
     *
     * @param requestTag
     * @param filename
     * @param sha
     * @return
     */
    @Override
    public int requestSignature(RequestTag requestTag, final String filename, String sha, String userSig, final ReportCallback callback) {
        // Requests publish credentials for one file, identified by its name and SHA. On err_code
        // 0, the reply's secret id and signature go to onResult in that order. A non-zero code
        // goes to onFailed, and a reply without ret_info produces no callback.
        PBShortVideoPublish.GetPublishSignatureReq req = new PBShortVideoPublish.GetPublishSignatureReq();
        req.filename.set(filename);
        req.filesha.set(sha);

        return sendRequest(req, 513, 1, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoPublish.GetPublishSignatureRsp rsp = new PBShortVideoPublish.GetPublishSignatureRsp();

                try {
                    rsp.mergeFrom(data);
                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();

                    if (null != retInfo) {
                        if (retInfo.err_code.get() == 0) {
                            String secretId = rsp.secret_id.get();
                            String signature = rsp.signature.get();

                            // Only err_code is checked, so onResult receives whatever strings the
                            // reply holds, empty ones included.
                            if (null != callback) callback.onResult(secretId, signature);
                        } else {
                            if (null != callback) callback.onFailed(retInfo.err_code.get());
                        }
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    // As in uploadVideo, an unparseable reply is only logged and no callback runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed(err);
            }

            // Timeouts map to onCancel, and transport errors map to onFailed with the transport
            // code.
            @Override
            public void onTimeout() {
                if (null != callback) callback.onCancel();
            }
        });
    }

    /**
     * 发布短视频到自己的服务器
     * @param requestTag
     * @param videoId
     * @param videoUrl
     * @param coverUrl 短视频封面地址
     * @param tags 话题
     * @param musicId 音乐ID
     * @param duration 视频的时长
     * @param width 视频宽度
     * @param height 视频高度
     * @param fileSha 文件SHA
     * @param description 纯文本描述
     * @param richDescription
     * @param atUserRanges 描述中关联的人
     * @param uploadRegion 上传到地区
     * @param interactVid
     * @param screenshotStartTsMs 截图起始时间戳
     * @param callback
     * @return
     */
    @Override
    public int publishShortVideoWithOptions(RequestTag requestTag, final String videoId,
                                            String videoUrl, String coverUrl,
                                            String tags, String musicId, float duration,
                                            int width, int height, String fileSha,
                                            String description, String richDescription,
                                            List<AtUserRange> atUserRanges, String uploadRegion,
                                            String interactVid, int interactType, int screenshotStartTsMs,
                                            final PublishProgressCallback callback) {
        // Registers an already uploaded video with the app's server by copying each metadata
        // argument into PublishShortVideoReq. watermark_type is fixed at 1 whatever the caller
        // passes.
        PBShortVideoPublish.PublishShortVideoReq req = new PBShortVideoPublish.PublishShortVideoReq();
        req.video_id.set(videoId);
        req.video_url.set(videoUrl);
        req.cover_url.set(coverUrl);
        req.tags.set(tags);
        req.duration.set(duration);
        req.video_width.set(width);
        req.video_height.set(height);
        req.filesha.set(fileSha);
        req.description.set(description);
        req.music_id.set(musicId);
        req.watermark_type.set(1);
        req.upload_region.set(uploadRegion);
        // interact_type is always sent, even when interactVid is empty and interact_vid stays
        // unset below.
        req.interact_type.set(interactType);

        // The declaration sub-message carries the rich description and the mentioned user ids. The
        // rich text is set only when it is non-empty, but at_uins is always set, possibly to an
        // empty list.
        PBNewShortVideoElement.ShortVideoDeclaration declarationReq = new PBNewShortVideoElement.ShortVideoDeclaration();
        if (!TextUtils.isEmpty(richDescription)) {
            declarationReq.description_rich.set(richDescription);
        }
        // Declared final so the response callback can read the same list later. It holds one entry
        // per AtUserRange, in order, with duplicates kept: ranges for uids 7, 9 and 7 give [7, 9,
        // 7].
        final List<Integer> atUins = new ArrayList<>();
        if (!CollectionUtil.isNullOrEmpty(atUserRanges)) {
            for (AtUserRange range : atUserRanges) {
                atUins.add(range.uid);
            }
        }
        declarationReq.at_uins.set(atUins);
        req.declaration.set(declarationReq);
        // interact_vid is left unset for a null or empty id, because TextUtils.isEmpty treats both
        // the same.
        if (!TextUtils.isEmpty(interactVid)) {
            req.interact_vid.set(interactVid);
        }
        // The screenshot start time is always sent, including 0.
        req.screenshot_start_ts_ms.set(screenshotStartTsMs);

        return sendRequest(req, 513, 34, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoPublish.GetPublishSignatureRsp rsp = new PBShortVideoPublish.GetPublishSignatureRsp();

                try {
                    rsp.mergeFrom(data);
                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();

                    // Each mentioned uid is saved to RecentContactsStore as soon as the reply
                    // parses, before ret_info is checked. So mentions are recorded even when the
                    // server rejects the publish, and a repeated uid is added once per occurrence.
                    if (!CollectionUtil.isNullOrEmpty(atUins)) {
                        for (Integer uid : atUins) {
                            RecentContactsStore.addRecentContact(CustomApplication.getInstance(), uid);
                        }
                    }

                    if (null != retInfo) {
                        if (retInfo.err_code.get() == 0) {
                            // onPublished receives the videoId the caller passed in, not a value
                            // taken from the reply.
                            if (null != callback) callback.onPublished(videoId);
                        } else {
                            if (null != callback) callback.onFailed(retInfo.err_code.get());
                        }
                    }

                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed(err);
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onCancel();
            }
        });
    }

    /**
     * 短视频Feed流
     * @param requestTag
     * @param userId
     * @param operation
     * @param itemId
     * @param pushIndex
     * @param callback
     * @return
     */
    @Override
    public int requestFeedPage(RequestTag requestTag, int userId, final int operation,
                               String itemId, int pushIndex, final FeedCallback callback, final String pageKey) {
        // Loads one page of a user's short-video feed, 15 items at a time. Each summary becomes a
        // ShortVideoSummaryItem stamped with the column count, a no-cache load option, the
        // caller's page key and the shared page info.
        PBShortVideoList.GetShortVideoListReq req = new PBShortVideoList.GetShortVideoListReq();
        req.uin.set(userId);

        PBList.ListOperationParam paging = new PBList.ListOperationParam();
        paging.operation.set(operation);
        paging.num.set(15);

        // Only operation 1 sends a cursor, made of the last shown item's itemId and pushIndex
        // (sent as item_ts). Any other operation asks for a first page and ignores both arguments.
        if(operation == 1) { // load more
            PBList.ListPageInfo page = new PBList.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(pushIndex);
            paging.last_page_info.set(page);
        }

        req.page_param.set(paging);

        // Created once per call and filled inside onData; onSuccess receives this same list
        // instance.
        final ArrayList<PageKeyHolder> summaryList = new ArrayList<>();

        return sendRequest(req, 65290, 58, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                final PBShortVideoList.GetShortVideoListRsp rsp = new PBShortVideoList.GetShortVideoListRsp();
                try {
                    rsp.mergeFrom(data);

                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();

                    // Success needs both a present ret_info and err_code 0. Anything else takes
                    // the failure branch with the server's err_info text.
                    if (null != retInfo && retInfo.err_code.get() == 0) {
                        rsp.page_info.get();
                        // One BaseListTimeStampParams is built per reply. The same object is
                        // assigned to every item and passed to onSuccess, so a change to it shows
                        // through every item of the page.
                        BaseListTimeStampParams pageInfo = new BaseListTimeStampParams((rsp.page_info.get()));
                        List<PBShortVideoElement.ShortVideoSummary> summaries = rsp.video_list.get();
                        // A column_count of 0 falls back to 2 columns, and 0 is also what the
                        // getter returns when the field is unset. Any other value is kept, so 3
                        // stays 3.
                        int columnCount = rsp.column_count.get() == 0 ? 2 : rsp.column_count.get();

                        if (null != summaries) {
                            for (PBShortVideoElement.ShortVideoSummary videoSummary : summaries) {
                                ShortVideoSummaryItem shortVideoSummaryItem = new ShortVideoSummaryItem(videoSummary);

                                shortVideoSummaryItem.setColumnCount(columnCount);
                                shortVideoSummaryItem.setLinkedItem(LoadOptions.createNoCache());
                                shortVideoSummaryItem.setPageKey(pageKey);
                                shortVideoSummaryItem.timeParams = pageInfo;

                                summaryList.add(shortVideoSummaryItem);
                            }
                        }

                        if (null != callback) callback.onSuccess(summaryList, operation, pageInfo);
                    } else {
                        // Server errors pass the err_info text to onFailed. The parse-failure
                        // branch below reads the same field from a reply that merged only partly,
                        // so its text may be empty.
                        String err = rsp.ret_info.err_info.get();

                        if (null != callback) callback.onFailed(err);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    String err = rsp.ret_info.err_info.get();

                    if (null != callback) callback.onFailed(err);
                }
            }

            @Override
            public void onError(int err) {
                // Transport errors give onFailed an empty string, while a timeout calls the
                // separate onFailure with no argument.
                if (null != callback) callback.onFailed("");
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onFailure();
            }
        });
    }

    /**
     * 刷新地区短视频列表
     * @param requestTag
     * @param op
     * @param region
     * @param index
     * @param callback
     * @return
     */
    @Override
    public int requestShortVideoList(RequestTag requestTag, int op, String region, int index, final ShortVideoListCallback callback) {
        // Fetches a page of region-scoped videos by page index, with a page size of 20. The region
        // is sent only when it is non-empty, and the op argument is sent in the uin field.
        PBShortVideoEntrance.RegionShortVideoReq req = new PBShortVideoEntrance.RegionShortVideoReq();
        PBList.ListPageReqParam pageParam = new PBList.ListPageReqParam();
        pageParam.page_index.set(index);
        pageParam.page_size.set(20);
        req.page_param.set(pageParam);
        if (!TextUtils.isEmpty(region)) req.region.set(region);
        req.uin.set(op);

        return sendRequest(req, 65290, 62, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoEntrance.RegionShortVideoRsp rsp = new PBShortVideoEntrance.RegionShortVideoRsp();

                try {
                    rsp.mergeFrom(data);

                    // Each returned entrance gets the minimal load option. The list keeps the
                    // reply's order.
                    if (rsp.ret_info.err_code.get() == 0) {
                        List<PBShortVideoElement.ShortVideoEntranceInfo> retlist = rsp.video_list.get();
                        ArrayList<PageKeyParams> entranceInfoList = new ArrayList<>();

                        for (int i = 0; i < retlist.size(); i++) {
                            PBShortVideoElement.ShortVideoEntranceInfo info = retlist.get(i);
                            VOOVShortVideoEntranceInfo vvinfo = new VOOVShortVideoEntranceInfo(info);
                            vvinfo.setExtraInfo(LoadOptions.createMinimal());
                            entranceInfoList.add(vvinfo);
                        }

                        // The page index becomes a list operation for the callback. Index 1
                        // reports 0 and any other index reports 1, matching the cursor methods,
                        // where 1 means load more; for example, index 3 reports 1.
                        if (null != callback) callback.onRequestShortVideoListSuccess(entranceInfoList, index == 1 ? 0 : 1, rsp.page_info.get());
                    } else {
                        if (null != callback) callback.onRequestShortVideoListFailed(rsp.ret_info.err_info.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A reply that fails to parse is only logged, and neither the success nor the
                    // failure callback runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                // Transport errors forward the numeric code as text, so -2 becomes "-2".
                if (null != callback) callback.onRequestShortVideoListFailed(String.valueOf(err));
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onRequestShortVideoListTimeout();
            }
        });
    }

    /**
     * 删除短视频
     */
    @Override
    public int deleteShortVideo(RequestTag requestTag, final String videoId, final StickerListCallback callback) {
        // Deletes one video. The id is wrapped in a one-element list for the repeated video_id
        // field, op_channel is fixed at 1, and onSuccess later receives this same list.
        ArrayList<String> params = new ArrayList<>();
        params.add(videoId);
        PBShortVideoList.DeleteShortVideoReq req = new PBShortVideoList.DeleteShortVideoReq();
        req.video_id.set(params);
        req.op_channel.set(1);

        return sendRequest(req, 513, 4, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoList.DeleteShortVideoRsp rsp = new PBShortVideoList.DeleteShortVideoRsp();

                try {
                    rsp.mergeFrom(data);
                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();

                    if (null != retInfo) {
                        // A parsed reply has three outcomes. Code 0 calls onSuccess, and 420104 is
                        // passed through with its own code and message. Every other code, and a
                        // missing ret_info, collapse to -1 with an empty message.
                        if (retInfo.err_code.get() == 0) {
                            if (null != callback) callback.onSuccess(params);
                        } else if (retInfo.err_code.get() == 420104) {
                            // 视频已被删除
                            if (null != callback) callback.onError(420104, "the video is deleted");
                        } else {
                            if (null != callback) callback.onError(-1, "");
                        }
                    } else {
                        if (null != callback) callback.onError(-1, "");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    // Unlike the upload and signature methods, a parse failure here still reports
                    // -1 to the caller.
                    if (null != callback) callback.onError(-1, "");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onError(err, "");
            }

            @Override
            public void onTimeout() {
                // Timeouts call onCancel rather than onError.
                if (null != callback) callback.onCancel();
            }
        });
    }

    /**
     * 发布评论
     * @param requestTag
     * @param videoId
     * @param comment
     * @param callback
     * @return
     */
    @Override
    public int publishComment(RequestTag requestTag, int anchorUid, String videoId, final ShortVideoComment comment, String regexComment, List<AtUserRange> atUserRanges, final PublishCallback callback) {
        // Validation happens before sending. A zero anchorUid, or a type-2 comment without a
        // source comment id, returns -1 and sends nothing, so no callback fires for that call.
        if (anchorUid == 0 || (comment.getType() == 2 && comment.getType() == 0)
                || (comment.getType() == 2 && comment.getSourceCommentId() == null)
                ) return -1;

        // The comment text and type come from the ShortVideoComment object that the success path
        // later fills in and hands back.
        PBNewShortVideoDetail.PublishShortVideoCommentReq req = new PBNewShortVideoDetail.PublishShortVideoCommentReq();
        req.uin.set(anchorUid);
        req.video_id.set(videoId);
        req.comment.set(comment.getComment());
        req.type.set(comment.getType());

        // 加个@功能，对应服务器字段参数
        PBNewShortVideoElement.BackendShortVideoCommentExt ext = new PBNewShortVideoElement.BackendShortVideoCommentExt();
        // Mentioned uids are collected in range order, and a null or empty range list sends an
        // empty at_uins list. regexComment travels in the same extension message.
        List<Integer> atUins = new ArrayList<>();
        if (!CollectionUtil.isNullOrEmpty(atUserRanges)) {
            for (AtUserRange atUserRange : atUserRanges) {
                atUins.add(atUserRange.uid);
            }
        }
        ext.at_uins.set(atUins);
        ext.regex_comment.set(regexComment);
        req.comment_ext.set(ext);

        // Type 2 is the only type that carries a reply target. The comment's source user becomes
        // at_uin and its source comment id becomes replied_msg_id.
        if (comment.getType() == 2) {
            req.at_uin.set(comment.getSourceUserId());
            req.replied_msg_id.set(comment.getSourceCommentId());
        }

        return sendRequest(req, 65295, 7, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBNewShortVideoDetail.PublishShortVideoCommentRsp rsp = new PBNewShortVideoDetail.PublishShortVideoCommentRsp();
                try {
                    rsp.mergeFrom(data);
                    // The comment endpoints in this class read PBRet.RetInfo, while the video
                    // endpoints read PBRetCommon.RetInfo.
                    PBRet.RetInfo retInfo = rsp.ret_info.get();

                    if (null != retInfo && retInfo.err_code.get() == 0) {
                        // On success the caller's own comment object is filled in place with the
                        // server comment id and time, the video id and the mentions; its type and
                        // reply target stay as sent. That same object is then handed back.
                        if (null != callback) {
                            comment.setSourceUserId(comment.getSourceUserId());
                            comment.setCommentId(rsp.comment_id.get());
                            comment.setCommentTime(rsp.comment_ts.get());
                            comment.setContextId(videoId);
                            comment.setAtUserRanges(atUserRanges);
                            
                            callback.onAdd(comment);
                        }
                    } else {
                        // Each failure path (server error, parse failure or transport error)
                        // reports through onAddWithTag with an empty tag and the unchanged
                        // comment.
                        if (null != callback) callback.onAddWithTag(comment, "");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onAddWithTag(comment, "");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onAddWithTag(comment, "");
            }

            @Override
            public void onTimeout() {
                // A timeout calls onRemove with the same comment object instead of onAddWithTag.
                if (null != callback) callback.onRemove(comment);
            }
        });
    }

    /**
     * 获取评论信息
     * @param requestTag
     * @param videoId
     * @param commentId
     * @param callback
     * @return
     */
    @Override
    public int fetchComment(RequestTag requestTag, String videoId, final String commentId, final DetailCallback callback) {
        // Looks up one comment by video id and comment id. It builds a ShortVideoComment from the
        // reply's comment info, the requested videoId and the video author's uid taken from the
        // reply.
        PBNewShortVideoDetail.GetCommentInfoReq req = new PBNewShortVideoDetail.GetCommentInfoReq();
        req.comment_id.set(commentId);
        req.video_id.set(videoId);

        return sendRequest(req, 65295, 3, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBNewShortVideoDetail.GetCommentInfoRsp rsp = new PBNewShortVideoDetail.GetCommentInfoRsp();

                try {
                    rsp.mergeFrom(data);
                    PBRet.RetInfo info = rsp.ret_info.get();

                    if (null != info && info.err_code.get() == 0) {
                        PBNewShortVideoElement.ShortVideoCommentInfo commentInfo = rsp.comment_info.get();
                        int authorUserId = rsp.author_uid.get();

                        if (null != callback) callback.onSuccess(new ShortVideoComment(commentInfo, videoId, authorUserId));
                    } else {
                        if (null != callback) callback.onError("");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onError("");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onError("");
            }

            @Override
            public void onTimeout() {
                // Timeouts use the no-argument onFailed. Server errors, parse failures and
                // transport errors call onError with an empty string.
                if (null != callback) callback.onFailed();
            }
        });
    }

    /**
     * 获取评论列表，首页时先加入热评
     * @param requestTag
     * @param videoId
     * @param callback
     * @return
     */
    @Override
    public int fetchComments(RequestTag requestTag, final String videoId, final int operation, String itemId, int pushIndex, final HotListCallback callback) {
        // Loads a page of 20 comments. On a first page (operation 0), the reply's hot comments are
        // placed ahead of the normal ones. Any normal comment whose id also appears among the hot
        // ones is dropped, so it is not listed twice.
        PBNewShortVideoDetail.GetShortVideoCommentListV2Req req = new PBNewShortVideoDetail.GetShortVideoCommentListV2Req();
        req.video_id.set(videoId);

        PBListPaging.ListOperationParam paging = new PBListPaging.ListOperationParam();

        // Same cursor rule as the other paged methods: only operation 1 sends the last item's id
        // and pushIndex.
        if (operation == 1) { // load more
            PBListPaging.ListPageInfo page = new PBListPaging.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(pushIndex);
            paging.last_page_info.set(page);
        }

        paging.operation.set(operation);
        paging.num.set(20);
        req.page_param.set(paging);

        return sendRequest(req, 65295, 2, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBNewShortVideoDetail.GetShortVideoHotCommentListV2Rsp rsp = new PBNewShortVideoDetail.GetShortVideoHotCommentListV2Rsp();
                try {
                    rsp.mergeFrom(data);
                    PBRet.RetInfo retInfo = rsp.ret_info.get();

                    if (null != retInfo && retInfo.err_code.get() == 0) {
                        List<PBNewShortVideoElement.ShortVideoCommentInfo> hotCommentInfos = null;

                        // hotCommentInfos stays null for any operation other than 0. That skips
                        // both the hot-comment insertion and the duplicate removal below, so only
                        // first pages are merged.
                        if (operation == 0) hotCommentInfos = rsp.hot_comment_info.get();

                        int authorUserId = rsp.author_uid.get();
                        List<PBNewShortVideoElement.ShortVideoCommentInfo> commentInfos = rsp.comment_info.get();
                        List<ShortVideoComment> commentRetList = new ArrayList<>();

                        // 加入热评
                        if (operation == 0 && hotCommentInfos != null && !hotCommentInfos.isEmpty()) {
                            for (int i = 0; i < hotCommentInfos.size(); i++) {
                                // Only comment types 0, 1 and 2 become ShortVideoComment objects.
                                // Null entries and any other type are skipped, here and in the
                                // normal-comment loop.
                                if (hotCommentInfos.get(i) != null && (hotCommentInfos.get(i).type.get() == 0
                                        || hotCommentInfos.get(i).type.get() == 1 || hotCommentInfos.get(i).type.get() == 2)) {
                                    ShortVideoComment hotComment = new ShortVideoComment(hotCommentInfos.get(i),
                                            videoId, authorUserId);
                                    commentRetList.add(hotComment);
                                }
                            }
                        }

                        // 剔除重复评论
                        if (hotCommentInfos != null && !hotCommentInfos.isEmpty()) {
                            // The iterator removes matches from commentInfos, the same list the
                            // normal loop walks next. Worked example: hot [A, B] and normal [B, C]
                            // leave normal as [C], so the result is [A, B, C], with B taken from
                            // the hot list.
                            Iterator<PBNewShortVideoElement.ShortVideoCommentInfo> commentInfosIt = commentInfos.iterator();

                            while (commentInfosIt.hasNext()) {
                                PBNewShortVideoElement.ShortVideoCommentInfo shortVideoCommentInfo = commentInfosIt.next();

                                if (shortVideoCommentInfo != null) {
                                    for (int i = 0; i < hotCommentInfos.size(); i++) {
                                        // Matching is by comment_id string equality, and the inner
                                        // loop stops at the first hot match.
                                        if (hotCommentInfos.get(i) != null && shortVideoCommentInfo.comment_id.get().equals(hotCommentInfos.get(i).comment_id.get())){
                                            commentInfosIt.remove();

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // 加入普通评论
                        for (int j = 0; j < commentInfos.size(); j++) {
                            if (commentInfos.get(j) != null && (commentInfos.get(j).type.get() == 0
                                    || commentInfos.get(j).type.get() == 1 || commentInfos.get(j).type.get() == 2)) {
                                ShortVideoComment commentObj = new ShortVideoComment(commentInfos.get(j),
                                        videoId, authorUserId);
                                commentRetList.add(commentObj);
                            }
                        }

                        if (null != callback) {
                            // The page info is built from the reply's page_info, and only when a
                            // callback exists.
                            BaseListTimeStampParams pageInfo = new BaseListTimeStampParams(rsp.page_info.get());
                            callback.onSuccess(commentRetList, operation, pageInfo);
                        }
                    } else {
                        if (null != callback) callback.onFailed("");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onFailed("");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed("");
            }

            @Override
            public void onTimeout() {
                // Timeout uses the dedicated onTimeout. Server errors, parse failures and
                // transport errors call onFailed with an empty string.
                if (null != callback) callback.onTimeout();
            }
        });

    }

    /**
     * 点赞短视频
     * @param requestTag
     * @param userId
     * @param videoId
     * @param isLike
     * @param callback
     * @return
     */
    @Override
    public int likeShortVideo(RequestTag requestTag, int userId, final String videoId, final boolean isLike, final PrivacyCallback callback) {
        // Likes or unlikes a video on behalf of userId. Server errors, parse failures and
        // transport errors all give onFailed(""), and a timeout gives onCancel.
        PBShortVideoDetail.LikeShortVideoReq req = new PBShortVideoDetail.LikeShortVideoReq();
        req.uin.set(userId);
        req.video_id.set(videoId);
        // isLike is sent as is_like and echoed back to onResult on success.
        req.is_like.set(isLike);

        return sendRequest(req, 514, 3, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoDetail.LikeShortVideoRsp rsp = new PBShortVideoDetail.LikeShortVideoRsp();
                try {
                    rsp.mergeFrom(data);
                    PBRetCommon.RetInfo retInfo = rsp.ret_info.get();

                    if (retInfo.err_code.get() == 0) {
                        if (null != callback) callback.onResult(isLike);
                    } else {
                        if (null != callback) callback.onFailed("");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onFailed("");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed("");
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onCancel();
            }
        });
    }

    /**
     * 根据视频id获取该视频信息
     * @param requestTag
     * @param videoId
     * @param callback
     * @return
     */
    @Override
    public int queryEntrance(RequestTag requestTag, final String videoId, final EntranceInfoCallback callback) {
        // Fetches one video's detail and wraps it as a VOOVShortVideoEntranceInfo. Server errors
        // report the requested videoId together with the error code and the err_info text.
        PBShortVideoDetail.GetShortVideoInfoReq req = new PBShortVideoDetail.GetShortVideoInfoReq();
        req.video_id.set(videoId);

        return sendRequest(req, 65290, 182, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoDetail.GetShortVideoInfoRsp rsp = new PBShortVideoDetail.GetShortVideoInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    PBRetCommon.RetInfo info = rsp.ret_info.get();
                    if (info != null) {
                        int errCode = info.err_code.get();

                        if (errCode == 0) {
                            PBShortVideoElement.ShortVideoDetailInfo shortVideoDetailInfo = rsp.video_info.get();
                            VOOVShortVideoEntranceInfo vvinfo = new VOOVShortVideoEntranceInfo(shortVideoDetailInfo);

                            if (null != callback) callback.onSuccess(vvinfo);
                        } else {
                            if (null != callback) callback.onFailed(videoId, errCode, info.err_info.get());
                        }

                        // A monitor event with the video id, code and message is pushed after the
                        // callback, for both success and server errors. Parse failures, transport
                        // errors, timeouts and replies without ret_info push none.
                        new MonitorEvent("monitor_shortvideo_get_info_end")
                                .putAttr("video_id",
                                        videoId)
                                .putAttr("err_code",
                                        info.err_code.get())
                                .putAttr("err_msg",
                                        info.err_info.get()).push();
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                // Transport errors are reported with code -1 and an empty message, whatever the
                // transport code was.
                if (null != callback) callback.onFailed(videoId, -1, "");
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onTimeout(videoId);
            }
        });
    }

    /**
     * 请求推荐话题标签，并附加用户最近添加的话题
     * @param requestTag
     * @param limit
     * @param callback
     * @return
     */
    @Override
    public int requestTopicTags(RequestTag requestTag, int limit, final TopicTagCallback callback) {
        // Fetches recommended topic tags. The limit argument is sent in the request's type field.
        PBTag.GetRecommendTagListReq req = new PBTag.GetRecommendTagListReq();
        req.type.set(limit);

        return sendRequest(req, 65282, 67, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBTag.GetRecommendTagListRsp rsp = new PBTag.GetRecommendTagListRsp();
                try {
                    rsp.mergeFrom(data);
                    PBRetCommon.RetInfo retInfo = rsp.retInfo.get();

                    if (null != retInfo && retInfo.err_code.get() == 0) {
                        List<String> tags = new ArrayList<String>();
                        // A null or empty tags field yields no server tags, so the result holds
                        // only the stored recent tags.
                        if (rsp.tags.get() != null && rsp.tags.get().size() > 0) {
                            for (PBTag.TagInfo tagInfo : rsp.tags.get()) {
                                tags.add(tagInfo.tag.get());
                            }
                        }

                        if (null != callback) {
                            // The stored list is read only when a callback exists, under the
                            // current login uid's key. It is split on single spaces, empty pieces
                            // are skipped, and duplicates of server tags are kept: a stored "dance
                            // travel " adds dance and travel.
                            String addedTags = StoreManager.getString(USER_ADD_TAGLIST_KEY_ + ServiceLocator.getLoginService().getUid(), "");
                            String[] tagsArr = addedTags.split(" ");

                            for (int i = 0; i < tagsArr.length; i++) {
                                if (StringUtil.isEmpty(tagsArr[i])) {
                                } else {
                                    tags.add(tagsArr[i]);
                                }
                            }

                            callback.onSuccess(tags);
                        }
                    } else {
                        if (null != callback) callback.onFailed("");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onFailed("");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed("");
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onCancel();
            }
        });
    }

    /**
     * 按分类获取短视频列表
     * @param requestTag
     * @param type
     * @param params
     * @param operation
     * @param itemId
     * @param index
     * @param callback
     * @return
     */
    @Override
    public int requestSubShortVideosByTag(RequestTag requestTag, String type, String params,
                                          final int operation, String itemId, int index, final FeatureSubCallback callback) {
        // Loads a category page of videos for the given type and params strings, 20 per page, with
        // the operation 1 cursor. Each entry gets position2 2, the no-load option and the feature
        // page key.
        PBShortVideoEntrance.CategoryShortVideoListReq req = new PBShortVideoEntrance.CategoryShortVideoListReq();
        req.type.set(type);
        req.params.set(params);

        PBList.ListOperationParam paging = new PBList.ListOperationParam();

        if (operation == 1) { // load more
            PBList.ListPageInfo page = new PBList.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(index);
            paging.last_page_info.set(page);
        }

        paging.operation.set(operation);
        paging.num.set(20);

        req.page_param.set(paging);

        return sendRequest(req, 65290, 7, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoEntrance.CategoryShortVideoListRsp rsp = new PBShortVideoEntrance.CategoryShortVideoListRsp();
                try {
                    rsp.mergeFrom(data);

                    if (rsp.ret_info.err_code.get() == 0) {
                        List<PBShortVideoElement.ShortVideoEntranceInfo> retlist = rsp.short_video_info.get();
                        ArrayList<PageKeyParams> entranceInfoList = new ArrayList<PageKeyParams>();

                        for (int i = 0; i < retlist.size(); i++) {
                            VOOVShortVideoEntranceInfo vvinfo = new VOOVShortVideoEntranceInfo(retlist.get(i));

                            vvinfo.setPosition2(2);
                            vvinfo.setExtraInfo(LoadOptions.createNone());
                            vvinfo.setPageKey("SHORTVIDEOLISTPAGE-FEATURE");
                            entranceInfoList.add(vvinfo);
                        }

                        if (null != callback) {
                            BaseListTimeStampParams pageInfo = new BaseListTimeStampParams(rsp.page_info.get());

                            callback.onRequestFeatureSubShortVideoSuccess(entranceInfoList, operation, pageInfo);
                        }
                    } else {
                        // Server errors, parse failures and transport errors all pass the common
                        // delete-failed string resource as the message. A timeout calls
                        // onRequestFeatureSubShortVideoTimeout instead.
                        if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onRequestFeatureSubShortVideoTimeout();
            }
        });
    }

    /**
     * 获取短视频消息列表
     * @param requestTag
     * @param itemId
     * @param index
     * @param operation
     * @param callback
     * @return
     */
    @Override
    public int requestMessageList(RequestTag requestTag, String itemId, int index, final int operation, final RecommendUserCallback callback) {
        // Loads a page of the user's short-video messages, 20 per page, with the operation 1
        // cursor. Parsing and the sender lookup are handed to handleMessageListResponse.
        PBNewShortVideoMessage.ShortVideoMessageListReq req = new PBNewShortVideoMessage.ShortVideoMessageListReq();

        PBListPaging.ListOperationParam paging = new PBListPaging.ListOperationParam();

        if (operation == 1) { // load more
            PBListPaging.ListPageInfo page = new PBListPaging.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(index);
            paging.last_page_info.set(page);
        }

        paging.operation.set(operation);
        paging.num.set(20);
        req.page_param.set(paging);

        return sendRequest(req, 65295, 4, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                handleMessageListResponse(data, callback, operation);
            }

            @Override
            public void onError(int err) {
                // The transport-error text depends on the operation: 0 picks the refresh-failed
                // string and anything else the load-more-failed string. handleMessageListResponse
                // makes the same choice.
                if (null != callback) {
                    int dataId;

                    if (operation == 0) {
                        dataId = R.string.ID_COMMON_TIPS_REFRESH_FAILED;
                    } else {
                        dataId = R.string.ID_COMMON_TIPS_LOADMORE_FAILED;
                    }

                    callback.onFailed(LanguageHelper.getString(dataId));
                }
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onFailed(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
            }
        });
    }

    /**
     * Handles the reply in two stages. It parses the message list, then fetches the senders'
     * profiles in one batch request and attaches them before reporting success. The failure text
     * chosen up front follows the same rule as requestMessageList's onError.
     */
    private void handleMessageListResponse(byte[] data, final RecommendUserCallback callback, int op) {
        int dataId;

        if (op == 0) {//下拉
            dataId = R.string.ID_COMMON_TIPS_REFRESH_FAILED;
        } else {//上拉
            dataId = R.string.ID_COMMON_TIPS_LOADMORE_FAILED;
        }

        PBNewShortVideoMessage.ShortVideoMessageListRsp rsp = new PBNewShortVideoMessage.ShortVideoMessageListRsp();
        try {
            rsp.mergeFrom(data);

            // A successful list counts as read. The unread count is reset and persisted as 0 and
            // the red dot is cleared before the sender lookup starts, so both happen even if that
            // lookup later fails.
            if (rsp.retinfo != null && rsp.retinfo.err_code.get() == 0) {
                setNewMessageCount(0);
                ServiceLocator.getTaskRedDotListener().setRedDotState(false, 0);

                // pageInfo and msgs are final so the nested lookup callback can report them later.
                final BaseListTimeStampParams pageInfo = new BaseListTimeStampParams(rsp.page_info.get());
                final ArrayList<ShortVideoMessage> msgs = new ArrayList<ShortVideoMessage>();

                if (rsp.video_message_item.size() > 0) {
                    // There is one uid slot per message, in list order. A sender who appears in
                    // three messages takes three slots and is requested three times.
                    final long[] uids = new long[rsp.video_message_item.size()];

                    int i = 0;
                    for (PBNewShortVideoMessage.ShortVideoMessage msg : rsp.video_message_item.get()) {
                        ShortVideoMessage newMsg = new ShortVideoMessage(msg);

                        msgs.add(newMsg);
                        uids[i] = msg.user_info.get().uid.get();
                        i++;
                    }

                    PBQueryUserInfo.BatchGetUserInfoByMaskReq getUserReq = new PBQueryUserInfo.BatchGetUserInfoByMaskReq();
                    for (int j = 0; j < uids.length; j++) {
                        // Each uid is narrowed from long to int for the request's int field.
                        getUserReq.uid.add((int) uids[j]);
                    }
                    getUserReq.mask.set(35);

                    final int finalDataId = dataId;
                    // This follow-up request is sent through the sendRequest overload that takes
                    // no RequestTag, so it does not carry the caller's tag.
                    sendRequest(getUserReq, 65282, 33, new ResponseCallback() {
                        @Override
                        public void onData(byte[] data) {
                            PBQueryUserInfo.BatchGetUserInfoByMaskRsp rsp = new PBQueryUserInfo.BatchGetUserInfoByMaskRsp();

                            try {
                                rsp.mergeFrom(data);
                                PBRetCommon.RetInfo retInfo = rsp.ret_info.get();
                                Map<Integer, UserFullInfo> userInfo = new HashMap<Integer, UserFullInfo>();

                                if (retInfo.err_code.get() == 0) {
                                    List<PBFullUserInfo.user_info> infos = rsp.user.get();

                                    for (PBFullUserInfo.user_info info : infos) {
                                        // Profiles are keyed by uid, and a duplicate uid in the
                                        // reply overwrites the earlier entry. Each UserFullInfo is
                                        // built with the mask echoed in the reply.
                                        UserFullInfo fullInfo = new UserFullInfo(info, rsp.mask.get());
                                        userInfo.put(info.uid.get(), fullInfo);
                                    }

                                    for (ShortVideoMessage shortVideoMessage : msgs) {
                                        // Each message looks up its sender. A message whose uid
                                        // got no profile receives null from the map and is still
                                        // reported.
                                        UserFullInfo info = userInfo.get(shortVideoMessage.getUid());

                                        shortVideoMessage.setUserInfo(info);
                                    }

                                    // onSuccess receives the messages in their original list
                                    // order, together with the original operation.
                                    if (null != callback) callback.onSuccess(msgs, op, pageInfo);
                                } else {
                                    notifyMessageFailure(callback, LanguageHelper.getString(finalDataId));
                                }
                            } catch (InvalidProtocolBufferMicroException e) {
                                // If the profile reply does not parse, only the stack trace is
                                // printed and the caller gets no callback, even though the unread
                                // count was already reset.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(int err) {
                            notifyMessageFailure(callback, LanguageHelper.getString(finalDataId));
                        }

                        @Override
                        public void onTimeout() {
                            notifyMessageFailure(callback, LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
                        }
                    });
                } else {
                    // An empty page skips the user lookup and reports success at once with an
                    // empty list.
                    if (null != callback) callback.onSuccess(msgs, op, pageInfo);
                }
            } else {
                // A missing retinfo or a non-zero code reports the operation-specific failure text
                // and leaves the unread count untouched.
                notifyMessageFailure(callback, LanguageHelper.getString(dataId));
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // An unparseable list reply is only logged, and no callback runs.
            e.printStackTrace();
        }
    }

    /**
     * Null-checking helper, so the nested callbacks can report a failure without repeating the
     * check.
     */
    private void notifyMessageFailure(final RecommendUserCallback listener, String text) {
        if (null != listener) listener.onFailed(text);
    }

    /**
     * 删除一条短视频消息
     * @param requestTag
     * @param messageId
     * @param callback
     * @return
     */
    @Override
    public int deleteShortVideoMessage(RequestTag requestTag, final String messageId, final StickerCallback callback) {
        // Deletes one message by id. A server or transport error reports the delete-failed string,
        // a timeout reports the timeout string, and an unparseable reply reports nothing.
        PBShortVideoMessage.DeleteShortVideoMsgReq req = new PBShortVideoMessage.DeleteShortVideoMsgReq();
        req.message_id.set(messageId);

        return sendRequest(req, 65295, 5, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoMessage.DeleteShortVideoMsgRsp rsp = new PBShortVideoMessage.DeleteShortVideoMsgRsp();

                try {
                    rsp.mergeFrom(data);

                    if (rsp.retInfo.err_code.get() == 0) {
                        if (null != callback) callback.onDeleted();
                    } else {
                        if (null != callback) callback.onFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onFailed(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
            }
        });
    }

    /**
     * 清空短视频消息
     * @param requestTag
     * @param callback
     * @return
     */
    @Override
    public int clearAllMessages(RequestTag requestTag, final DraftCallback callback) {
        // Clears all messages of the logged-in user, whose uid is narrowed to int for the request.
        // Server errors, transport errors and timeouts all call onClearFailed with the
        // delete-failed string; onEmpty runs only on code 0.
        PBShortVideoMessage.DeleteAllShortVideoMsgReq req = new PBShortVideoMessage.DeleteAllShortVideoMsgReq();
        req.user_id.set((int) ServiceLocator.getLoginService().getUid());

        return sendRequest(req, 65295, 6, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoMessage.DeleteAllShortVideoMsgRsp rsp = new PBShortVideoMessage.DeleteAllShortVideoMsgRsp();
                try {
                    rsp.mergeFrom(data);

                    if (rsp.retInfo.err_code.get() == 0) {
                        if (null != callback) callback.onEmpty();
                    } else {
                        if (null != callback) callback.onClearFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onClearFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onClearFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
            }
        });
    }

    /**
     * 查询分享url
     * @param requestTag
     * @param vid
     * @param anchor_id
     * @param callback
     * @return
     */
    @Override
    public int queryShareUrl(RequestTag requestTag, final String vid, final int anchor_id, final ShareUrlCallback callback) {
        // Asks for a video's share link, given its id and the anchor id. Success passes the
        // reply's share_url string. Failures pass the share-url-failed text, or the timeout text
        // on a timeout.
        PBShortVideoShare.GetShortVideoShareUrlReq req = new PBShortVideoShare.GetShortVideoShareUrlReq();
        req.video_id.set(vid);
        req.anchor_id.set(anchor_id);

        return sendRequest(req, 65290, 8, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoShare.GetShortVideoShareUrlRsp rsp = new PBShortVideoShare.GetShortVideoShareUrlRsp();
                try {
                    rsp.mergeFrom(data);

                    if (rsp.ret_info.err_code.get() == 0) {
                        if (null != callback) callback.onQueryShortVideoShareUrlSuccess(rsp.share_url.get());
                    } else {
                        if (null != callback) callback.onQueryShortVideoShareUrlFail(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onQueryShortVideoShareUrlFail(LanguageHelper.getString(R.string.ID_SHARE_GET_URL_FAILED));
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onQueryShortVideoShareUrlFail(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT));
            }
        });
    }

    /**
     * 根据位置获取推荐短视频
     * @param requestTag
     * @param location
     * @param operation
     * @param itemId
     * @param pushIndex
     * @param callback
     * @return
     */
    @Override
    public int requestFeatureSubVideos(RequestTag requestTag, String location, final int operation, String itemId, int pushIndex, final FeatureSubCallback callback) {
        // Loads recommended items for a location, 20 per page, with the operation 1 cursor. The
        // reply mixes item kinds by type: 2 becomes a pinned TagActivityInfo at position 102, and
        // 1 becomes a video entry with preload source 0 and the cached-only option. Any other type
        // is dropped, and the rest keep the reply's order.
        PBShortVideoEntrance.RecommendShortVideoListReq req = new PBShortVideoEntrance.RecommendShortVideoListReq();
        req.location.set(location);

        PBList.ListOperationParam paging = new PBList.ListOperationParam();

        if(operation == 1) { // load more
            PBList.ListPageInfo page = new PBList.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(pushIndex);
            paging.last_page_info.set(page);
        }

        paging.operation.set(operation);
        paging.num.set(20);

        req.page_param.set(paging);

        return sendRequest(req, 65290, 10, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoEntrance.RecommendShortVideoListRsp rsp = new PBShortVideoEntrance.RecommendShortVideoListRsp();
                try {
                    rsp.mergeFrom(data);

                    if (rsp.ret_info.err_code.get() == 0) {
                        List<PBShortVideoElement.ShortVideoListItem> retList = rsp.list_item.get();
                        ArrayList<PageKeyParams> listItemList = new ArrayList<PageKeyParams>();

                        for (PBShortVideoElement.ShortVideoListItem item : retList) {
                            if (item.type.get() == 2) {
                                TagActivityInfo info = new TagActivityInfo(item.tag_activity.get());

                                info.setPosition(102);
                                info.setPinned(true);
                                info.setPageKey("SHORTVIDEOLISTPAGE");
                                listItemList.add(info);
                            } else if (item.type.get() == 1) {
                                PBShortVideoElement.ShortVideoEntranceInfo info = item.short_video_info.get();
                                VOOVShortVideoEntranceInfo vvinfo = new VOOVShortVideoEntranceInfo(info);

                                vvinfo.setPreloadSource(RoomSwitchPreloadSource.makeSource(0));
                                vvinfo.setPosition2(2);
                                vvinfo.setExtraInfo(LoadOptions.createCachedOnly());
                                vvinfo.setPageKey("SHORTVIDEOLISTPAGE-FEATURE");

                                listItemList.add(vvinfo);
                            }
                        }

                        if (null != callback) {
                            BaseListTimeStampParams pageInfo = new BaseListTimeStampParams(rsp.page_info.get());
                            callback.onRequestFeatureSubShortVideoSuccess(listItemList, operation, pageInfo);
                        }
                    } else {
                        if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onRequestFeatureSubShortVideoTimeout();
            }
        });
    }

    /**
     * 获取最新短视频Feed
     * @param requestTag
     * @param location
     * @param operation
     * @param itemId
     * @param pushIndex
     * @param callback
     * @return
     */
    @Override
    public int requestEntranceInfo(RequestTag requestTag, String location, final int operation, String itemId, int pushIndex, final EntranceCallback callback) {
        // Loads the newest videos for a location with the same paging. Each entry gets position2
        // 2, the cached-only option and the newest-list page key, and the callback receives a list
        // typed to VOOVShortVideoEntranceInfo.
        PBShortVideoEntrance.NewestShortVideoListReq  req = new PBShortVideoEntrance.NewestShortVideoListReq();
        req.location.set(location);

        PBList.ListOperationParam paging = new PBList.ListOperationParam();

        if (operation == 1) { // load more
            PBList.ListPageInfo page = new PBList.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(pushIndex);
            paging.last_page_info.set(page);
        }

        paging.operation.set(operation);
        paging.num.set(20);

        req.page_param.set(paging);

        return sendRequest(req, 65290, 9, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoEntrance.NewestShortVideoListRsp rsp = new PBShortVideoEntrance.NewestShortVideoListRsp();
                try {
                    rsp.mergeFrom(data);

                    if(rsp.ret_info.err_code.get() == 0) {
                        List<PBShortVideoElement.ShortVideoEntranceInfo> retlist = rsp.short_video_info.get();
                        ArrayList<VOOVShortVideoEntranceInfo> entranceInfoList = new ArrayList<VOOVShortVideoEntranceInfo>();

                        for (int i = 0; i < retlist.size(); i++) {
                            VOOVShortVideoEntranceInfo vvinfo = new VOOVShortVideoEntranceInfo(retlist.get(i));

                            // Preload sources differ per list: 0 for recommended items, 1 for the
                            // newest list and 2 for the home recommended feed.
                            vvinfo.setPreloadSource(RoomSwitchPreloadSource.makeSource(1));
                            vvinfo.setPosition2(2);
                            vvinfo.setExtraInfo(LoadOptions.createCachedOnly());
                            vvinfo.setPageKey("SHORTVIDEOLISTPAGE-NEWEST");
                            entranceInfoList.add(vvinfo);
                        }

                        if (null != callback) {
                            BaseListTimeStampParams pageInfo = new BaseListTimeStampParams(rsp.page_info.get());

                            callback.onSuccess(entranceInfoList, operation, pageInfo);
                        }

                    } else {
                        if (null != callback) callback.onFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
            }

            @Override
            public void onTimeout() {
                // A timeout goes to onTimeout. Every other failure goes to onFailed with the
                // delete-failed string.
                if (null != callback) callback.onTimeout();
            }
        });
    }

    /**
     * 更新评论点赞状态
     * @param requestTag
     * @param userId
     * @param videoId
     * @param commentId
     * @param anchorId
     * @param isLike
     * @param callback
     * @return
     */
    @Override
    public int updateLikeState(RequestTag requestTag, int userId, String videoId, final String commentId,
                               int anchorId, final boolean isLike, final LikeCallback callback) {
        // Likes or unlikes one comment, with anchorId sent as comment_author. On code 0 isLike is
        // echoed to onResult. Server errors, parse failures and transport errors give
        // onFailed(""), and a timeout gives onCancel.
        PBNewShortVideoDetail.LikeShortVideoCommentReq req = new PBNewShortVideoDetail.LikeShortVideoCommentReq();
        req.uin.set(userId);
        req.video_id.set(videoId);
        req.is_like.set(isLike);
        req.comment_id.set(commentId);
        req.comment_author.set(anchorId);

        return sendRequest(req, 65295, 1, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBNewShortVideoDetail.LikeShortVideoCommentRsp rsp = new PBNewShortVideoDetail.LikeShortVideoCommentRsp();

                try {
                    rsp.mergeFrom(data);
                    PBRet.RetInfo retInfo = rsp.ret_info.get();

                    if (retInfo.err_code.get() == 0) {
                        if (null != callback) callback.onResult(isLike);
                    } else {
                        if (null != callback) callback.onFailed("");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onFailed("");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed("");
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onCancel();
            }
        });
    }

    /**
     * Sets the unread count and writes it straight to StoreManager, so the value survives restarts
     * and is what the constructor reloads. It is called with 0 when the message list loads, and
     * with the pushed count from parseMessageCount.
     */
    public void setNewMessageCount(int count) {
        newMessageCount = count;

        StoreManager.putInt(KEY_SHORT_VIDEO_MSG_NEW_COUNT, newMessageCount);
    }

    /**
     * Reads message_count from the event's JSON extra, and ignores a null result from
     * parseJsonObject. A count of -1 is treated as absent, so {"message_count":4} stores 4 while
     * {"message_count":-1} keeps the old value.
     */
    private void parseMessageCount(String ext) {
        final JSONObject extObj = JsonUtil.parseJsonObject(ext);

        if (null != extObj) {
            final int count = JsonUtil.getInt(extObj, "message_count");

            if (count != -1) {
                setNewMessageCount(count);
            }
        }
    }

    /**
     * Adds tag as the newest entry of the current user's recent topic list and keeps at most five
     * stored entries. requestTopicTags later appends this list to the recommended tags.
     */
    @Override
    public void cancelRequest(String tag) {
        String userAddTags = StoreManager.getString(USER_ADD_TAGLIST_KEY_ + ServiceLocator.getLoginService().getUid(), "");
        String[] tagArr = userAddTags.split(" ");
        List<String> tags = new ArrayList<String>();

        for (int i = 0; i < tagArr.length; i++) {
            tags.add(tagArr[i]);
        }

        // When five or more entries are stored, the oldest is dropped before the new one is added.
        // For example, a stored "a b c d e " splits into five entries, a is removed, f is added,
        // and "b c d e f " is written. An empty store splits into one empty piece, which is
        // skipped later.
        if (tags.size() >= 5) {
            tags.remove(0);
        }

        tags.add(tag);

        StringBuffer sb = new StringBuffer();

        // Empty pieces are skipped, including an empty tag argument. Each kept tag is followed by
        // one space, so the stored string ends with a space, and split(" ") drops that trailing
        // empty piece on the next read.
        for (int i = 0; i < tags.size(); i++) {
            if (StringUtil.isEmpty(tags.get(i))) {
            } else {
                sb.append(tags.get(i) + " ");
            }
        }

        StoreManager.putString(USER_ADD_TAGLIST_KEY_ + ServiceLocator.getLoginService().getUid(), sb.toString());
    }

    /**
     * 获取首页推荐短视频Feed流
     * @param requestTag
     * @param location
     * @param operation
     * @param itemId
     * @param pushIndex
     * @param pageId
     * @param callback
     * @return
     */
    @Override
    public int requestSubShortVideos(RequestTag requestTag, String location, final int operation, String itemId, int pushIndex, int pageId,  final SubVideoCallback callback) {
        // Loads the home recommended feed, 20 per page, sending the device's locale tag.
        LMPBHomeShortVideo.HomeRecommendShortVideoDetailReq req = new LMPBHomeShortVideo.HomeRecommendShortVideoDetailReq();
        req.lang.set(LocaleUtil.getLocaleTag());

        PBList.ListOperationParam paging = new PBList.ListOperationParam();

        if(operation == 1) { // load more
            PBList.ListPageInfo page = new PBList.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(pushIndex);
            paging.last_page_info.set(page);
            // page_id is sent only together with the cursor. First-page requests omit it, so
            // pageId is ignored unless operation is 1; the reply's page_id is handed to the
            // callback for the next call.
            req.page_id.set(pageId);
        }

        paging.operation.set(operation);
        paging.num.set(20);

        req.page_param.set(paging);

        return sendRequest(req, 65290, 4, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                LMPBHomeShortVideo.HomeRecommendShortVideoDetailRsp rsp = new LMPBHomeShortVideo.HomeRecommendShortVideoDetailRsp();
                try {
                    rsp.mergeFrom(data);

                    if (rsp.ret_info.err_code.get() == 0) {
                        List<PBShortVideoElement.ShortVideoListItem> retlist = rsp.list.get();
                        ArrayList<PageKeyParams> entranceInfoList = new ArrayList<PageKeyParams>();

                        for (int i = 0; i < retlist.size(); i++) {
                            // Type 1 entries become selected videos with preload source 2 and the
                            // cached show-label option. Type 2 entries become pinned topic cards
                            // at position 102, and other types are skipped. All entries carry the
                            // hot-page page key.
                            if(retlist.get(i).type.get() == 1) {
                                VOOVShortVideoEntranceInfo vvinfo = new VOOVShortVideoEntranceInfo(retlist.get(i).short_video_info);

                                vvinfo.setSelected(true);
                                vvinfo.setPreloadSource(RoomSwitchPreloadSource.makeSource(2));
                                vvinfo.setExtraInfo(LoadOptions.createCachedShowLabel());
                                vvinfo.setPosition2(2);
                                vvinfo.setPageKey("HOTSHORTVIDEOPAGE");
                                entranceInfoList.add(vvinfo);
                            } else if (retlist.get(i).type.get() == 2) { // 话题
                                TagActivityInfo info = new TagActivityInfo(retlist.get(i).tag_activity);

                                info.setPosition(102);
                                info.setPageKey("HOTSHORTVIDEOPAGE");
                                info.setPinned(true);
                                entranceInfoList.add(info);
                            }
                        }

                        if (null != callback) {
                            BaseListTimeStampParams pageInfo = new BaseListTimeStampParams(rsp.page_info.get());

                            callback.onRequestFeatureSubShortVideoSuccess(entranceInfoList, operation, pageInfo, rsp.page_id.get());
                        }
                    } else {
                        if(null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onRequestFeatureSubShortVideoFailed(LanguageHelper.getString(R.string.ID_COMMON_DELETE_FAILED));
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onRequestFeatureSubShortVideoTimeout();
            }
        });
    }

    /**
     * 获取用户点赞过的短视频列表
     * @param requestTag
     * @param op
     * @param itemId
     * @param index
     * @param callback
     * @return
     */
    @Override
    public int requestLikedShortVideos(RequestTag requestTag, long op, final int operation, final String itemId, final int index, final CommentCallback callback) {
        // Liked-list variant with an empty page key. In requestLikeList, that empty key selects
        // the cached show-label option and the SHORT_VIDEO_LIKED_PAGE key.
        return requestLikeList(requestTag, op, operation, itemId, index, callback, "");
    }

    @Override
    public int requestLikeList(RequestTag requestTag, long op, final int operation, final String itemId, final int index, final CommentCallback callback, final String pageKey) {
        // Loads the videos a user liked, 15 per page. op is the user id: it is narrowed to int for
        // uin and also stored on each entry as its sort index.
        PBShortVideoEntrance.GetShortVideoLikedListReq  req = new PBShortVideoEntrance.GetShortVideoLikedListReq();
        req.uin.set((int)op);

        PBList.ListOperationParam paging = new PBList.ListOperationParam();

        if(operation == 1) { // load more
            PBList.ListPageInfo page = new PBList.ListPageInfo();
            page.item_id.set(itemId);
            page.item_ts.set(index);
            paging.last_page_info.set(page);
        }

        paging.operation.set(operation);
        paging.num.set(15);

        req.page_param.set(paging);

        return sendRequest(req, 65290, 35, requestTag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBShortVideoEntrance.GetShortVideoLikedListRsp rsp = new PBShortVideoEntrance.GetShortVideoLikedListRsp();
                try {
                    rsp.mergeFrom(data);

                    // The page info is built before the error check, from whatever page_info the
                    // reply holds. The same object goes to every entry and to the callback.
                    final BaseListTimeStampParams pageInfo = new BaseListTimeStampParams(rsp.page_info.get());

                    if (rsp.ret_info.err_code.get() == 0) {
                        List<PBShortVideoElement.ShortVideoEntranceInfo> retlist = rsp.list_item.get();
                        ArrayList<PageKeyParams> entranceInfoList = new ArrayList<PageKeyParams>();

                        for (int i = 0; i < retlist.size(); i++) {
                            VOOVShortVideoEntranceInfo info = new VOOVShortVideoEntranceInfo(retlist.get(i).get());

                            // The me-page like key and the profile page key get the minimal load
                            // option. Any other key, including an empty one, gets cached
                            // show-label.
                            if ("MEPAGE-LIKE".equals(pageKey) || "PROFILEPAGE".equals(pageKey)) {
                                info.setExtraInfo(LoadOptions.createMinimal());
                            } else {
                                info.setExtraInfo(LoadOptions.createCachedShowLabel());
                            }
                            // Liked entries use position2 3, while the other entry lists in this
                            // class that set it use 2.
                            info.setPosition2(3);
                            info.setSortIndex((int)op);
                            info.setTimeStampParams(pageInfo);
                            // An empty pageKey falls back to SHORT_VIDEO_LIKED_PAGE. Any other key
                            // is kept as given.
                            info.setPageKey(StringUtil.isEmpty(pageKey)?"SHORT_VIDEO_LIKED_PAGE":pageKey);
                            entranceInfoList.add(info);
                        }

                        if (null != callback) callback.onSuccess(entranceInfoList, operation, pageInfo);
                    } else {
                        if (null != callback) callback.onFailed("");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();

                    if (null != callback) callback.onFailed("");
                }
            }

            @Override
            public void onError(int err) {
                if (null != callback) callback.onFailed("");
            }

            @Override
            public void onTimeout() {
                if (null != callback) callback.onTimeout();
            }
        });
    }

    @Override
    public void cancelAllRequests() {
        // Copies the licence asset into the app's external files directory on the TaskExecutor,
        // and only when the file is not already there. An existing copy is never overwritten.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File externalDir = CustomApplication.getInstance().getExternalFilesDir(null);
    
                // getExternalFilesDir returns null when shared storage is unavailable, and then
                // nothing is copied.
                if (externalDir != null) {
                    String dir = externalDir.getAbsolutePath();
                    File destFile = new File(dir + File.separator + "TXUgcSDK.licence");
    
                    if (!destFile.exists()) {
                        try {
                            FileUtil.copyAsset(CustomApplication.getInstance(), "TXUgcSDK.licence", dir);
                         } catch (IOException e) {
                            // A failed copy is only logged, and the caller is not told.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean hasPendingRequest() {
        // Reports whether the licence file copied by cancelAllRequests is present, checking the
        // file system synchronously on the caller's thread. A null external directory yields
        // false. Because the copy runs asynchronously, this can return false right after
        // cancelAllRequests.
        File externalDir = CustomApplication.getInstance().getExternalFilesDir(null);
        boolean exists = false;
        
        if (externalDir != null) {
            String dir = externalDir.getAbsolutePath();
            File destFile = new File(dir + File.separator + "TXUgcSDK.licence");
            exists = destFile.exists();
        }

        return exists;
    }
}
