/*
 * Declares the request surface for short-video features: feeds, entrances, sub-video lists,
 * comments, likes, messages, topic tags, sharing, upload, signing and publishing. Each request
 * method takes a RequestTag and a callback type declared beside it, and returns an int. The
 * interface extends TaggedCanceller and adds cancelAllRequests, cancelRequest and
 * hasPendingRequest, so in-flight requests can be dropped or checked through the same object.
 */
package com.tencent.livemaster.business.shortvideo.common;

import android.support.annotation.NonNull;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedCanceller;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMessage;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.impl.CosUploadConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理短视频请求
 *
 */

public interface ShortVideoRequestApi extends TaggedCanceller{

    /**
     * There are two failure methods: onFailed carries a message and onFailure carries none;
     * success delivers PageKeyHolder models with an operation value and BaseListTimeStampParams.
     */
    interface FeedCallback {
        void onFailed(String errorMsg);
        void onFailure();
        void onSuccess(ArrayList<PageKeyHolder> modelList, int operation, BaseListTimeStampParams timeStampParams);
    }

    /**
     * Besides userId, the position is given by operation, itemId and pushIndex, and this call also
     * takes a pageKey string.
     */
    int requestFeedPage(RequestTag requestTag, int userId, int operation, String itemId, int pushIndex,
            FeedCallback callback, String pageKey);

    /**
     * A timeout is reported separately from onFailed, which is the only method carrying a message.
     */
    interface EntranceCallback {
        void onFailed(String errorMsg);
        void onTimeout();
        void onSuccess(ArrayList<VOOVShortVideoEntranceInfo> entranceInfos, int operation, BaseListTimeStampParams timeStampParams);
    }

    /**
     * Takes a location string instead of a user id; the list comes back as
     * VOOVShortVideoEntranceInfo items.
     */
    int requestEntranceInfo(RequestTag requestTag, String location, int operation, String itemId, int pushIndex, EntranceCallback callback);

    /**
     * Shared by requestFeatureSubVideos and requestSubShortVideosByTag; the success list is marked
     * non-null.
     */
    interface FeatureSubCallback {

        void onRequestFeatureSubShortVideoSuccess(@NonNull ArrayList<PageKeyParams> responseList, int operation,
                                                  BaseListTimeStampParams timeStampParams);

        void onRequestFeatureSubShortVideoFailed(String errorInfo);

        void onRequestFeatureSubShortVideoTimeout();

    }

    int requestFeatureSubVideos(RequestTag requestTag, String location, int operation, String itemId, int pushIndex, FeatureSubCallback callback);
    /**
     * Pages with operation, itemId and index like the other list calls, but selects by a type
     * string and a params string instead of a location.
     */
    int requestSubShortVideosByTag(RequestTag requestTag, String type, String params, int operation, String itemId, int index, FeatureSubCallback callback);

    /**
     * Used by fetchComments; success hands back ShortVideoComment items plus the operation and
     * timestamp params.
     */
    interface HotListCallback {
        void onFailed(String errorMsg);
        void onTimeout();
        void onSuccess(List<ShortVideoComment> comments, int operation, BaseListTimeStampParams timeStampParams);
    }

    int fetchComments(RequestTag requestTag, String videoId, int operation, String itemId, int pushIndex,
                       HotListCallback callback);

    /**
     * Has the same three methods as FeatureSubCallback, but success also receives an int pageId;
     * requestSubShortVideos takes a pageId too.
     */
    interface SubVideoCallback {
        void onRequestFeatureSubShortVideoSuccess(ArrayList<PageKeyParams> responseList, int operation,
                BaseListTimeStampParams timeStampParams, int pageId);
        void onRequestFeatureSubShortVideoFailed(String errorInfo);
        void onRequestFeatureSubShortVideoTimeout();
    }

    int requestSubShortVideos(RequestTag requestTag, String location, int operation, String itemId,
            int pushIndex, int pageId, SubVideoCallback callback);

    /**
     * Unlike the other list requests, this pages by a page index and returns
     * PBList.ListReturnDataInfo.
     */
    int requestShortVideoList(RequestTag requestTag, int op, String region, int index,ShortVideoListCallback callback);

    /**
     * Success carries the returned ListReturnDataInfo in place of BaseListTimeStampParams.
     */
    interface ShortVideoListCallback {
        void onRequestShortVideoListSuccess(ArrayList<PageKeyParams> responseList, int operation,
                                            PBList.ListReturnDataInfo returnDataInfo);

        void onRequestShortVideoListFailed(String errorInfo);

        void onRequestShortVideoListTimeout();
    }

    /**
     * The page position is an item id and an int index.
     */
    int requestMessageList(RequestTag requestTag, String itemId, int index, int operation, RecommendUserCallback callback);

    /**
     * Used by requestMessageList; success delivers ShortVideoMessage items, and there is no
     * timeout method.
     */
    interface RecommendUserCallback {
        void onSuccess(ArrayList<ShortVideoMessage> responseList, int operation, BaseListTimeStampParams timeStampParams);

        void onFailed(String msg);
    }

    /**
     * A plain holder of a text and a count in public mutable fields.
     */
    class ShortVideoItem {
        public String text;
        public int count;
    }

    /**
     * The callback of requestTopicTags; tags arrive as plain strings, and onCancel is separate
     * from onFailed.
     */
    interface TopicTagCallback {
        void onCancel();
        void onSuccess(List<String> tags);
        void onFailed(String msg);
    }

    int requestTopicTags(RequestTag requestTag, int limit, TopicTagCallback callback);

    /**
     * onResult passes only a boolean and onCancel has no argument, so a caller that needs the
     * video or comment id must keep it itself.
     */
    interface LikeCallback {
        void onCancel();
        void onResult(boolean liked);
        void onFailed(String errorMsg);
    }

    /**
     * The request sends both anchorId and isLike. onResult delivers a liked flag.
     */
    int updateLikeState(RequestTag requestTag, int userId, String videoId, String commentId,
                        int anchorId, boolean isLike, LikeCallback callback);

    /**
     * Used by likeShortVideo; it has the same three methods and signatures as LikeCallback.
     */
    interface PrivacyCallback {
        void onCancel();
        void onResult(boolean liked);
        void onFailed(String errorMsg);
    }

    /**
     * Unlike updateLikeState, this call takes no comment id or anchor id.
     */
    int likeShortVideo(RequestTag requestTag, int userId, String videoId, boolean isLike, PrivacyCallback callback);

    /**
     * Used by publishComment; all three methods receive the ShortVideoComment, and onAddWithTag
     * adds a tag string. No failure method is declared.
     */
    interface PublishCallback {
        void onAdd(ShortVideoComment comment);
        void onAddWithTag(ShortVideoComment comment, String tag);
        void onRemove(ShortVideoComment comment);
    }

    /**
     * Takes the comment object plus a separate regexComment string and the AtUserRange list.
     */
    int publishComment(RequestTag requestTag, int anchorUid,
                          String videoId, ShortVideoComment comment,
                          String regexComment,
                          List<AtUserRange> atUserRanges, PublishCallback callback);

    /**
     * A deleted message is reported through onDeleted, anything else through onFailed.
     */
    interface StickerCallback {
        void onDeleted();
        void onFailed(String errorMsg);
    }

    int deleteShortVideoMessage(RequestTag requestTag, String messageId, StickerCallback callback);

    /**
     * Used by deleteShortVideo; errors carry an int code and a message, and success carries a list
     * of strings.
     */
    interface StickerListCallback {
        void onCancel();
        void onSuccess(List<String> datas);
        void onError(int code, String msg);
    }

    int deleteShortVideo(RequestTag requestTag, String videoId,
                            StickerListCallback callback);

    /**
     * onFailed passes the video id with the server's code and text.
     */
    interface EntranceInfoCallback {
        void onSuccess(VOOVShortVideoEntranceInfo info);
        void onTimeout(String videoId);
        void onFailed(String videoId, int errorCode, String errorMsg);
    }

    /**
     * Looks up one entrance by video id; the id is repeated to onTimeout and onFailed, so a shared
     * callback can tell which lookup ended.
     */
    int queryEntrance(RequestTag requestTag, String videoId,
                      EntranceInfoCallback callback);

    /**
     * Used by clearAllMessages; success is onEmpty, which has no argument.
     */
    interface DraftCallback {
        void onEmpty();
        void onClearFailed(String msg);
    }

    int clearAllMessages(RequestTag requestTag, DraftCallback callback);


    /**
     * onFailed has no argument, while onError carries a message.
     */
    interface DetailCallback {
        void onSuccess(ShortVideoComment comment);

        void onFailed();

        void onError(String msg);
    }

    /**
     * Fetches one comment, identified by videoId and commentId.
     */
    int fetchComment(RequestTag requestTag, String videoId, String commentId,
                                DetailCallback callback);

    interface ShareUrlCallback {
        void onQueryShortVideoShareUrlFail(String msg);

        void onQueryShortVideoShareUrlSuccess(String path);
    }

    int queryShareUrl(RequestTag requestTag, String vid, int anchor_id,
                      ShareUrlCallback callback);

    /**
     * Success carries a CosUploadConfig; a failure carries its error code.
     */
    interface UploadCallback {
        void onCancel();
        void onSuccess(CosUploadConfig config);
        void onFailed(int errorCode);
    }

    /**
     * Takes no file or video argument; the result is the CosUploadConfig passed to onSuccess.
     */
    int uploadVideo(RequestTag requestTag, UploadCallback callback);

    /**
     * The result arrives as the secret id and signature strings.
     */
    interface ReportCallback {
        void onCancel();
        void onResult(String secretId, String signature);
        void onFailed(int errorCode);
    }

    /**
     * Sends filename, sha and userSig; results go to ReportCallback.
     */
    int requestSignature(RequestTag requestTag, String filename, String sha, String userSig,
                         ReportCallback callback);

    /**
     * Used by both requestLikedShortVideos and requestLikeList.
     */
    interface CommentCallback {
        void onSuccess(ArrayList<PageKeyParams> datas, int operation, BaseListTimeStampParams timeStampParams);
        void onFailed(String msg);
        void onTimeout();
    }

    /**
     * op is a long here, separate from the int operation.
     */
    int requestLikedShortVideos(RequestTag requestTag, long op, int operation, String itemId,
            int index, CommentCallback callback);

    /**
     * Same as requestLikedShortVideos, plus a page key.
     */
    int requestLikeList(RequestTag requestTag, long op, int operation, String itemId,
            int index, CommentCallback callback, String pageKey);

    /**
     * A publish reports the video id, and a failure its error code.
     */
    interface PublishProgressCallback {
        void onCancel();
        void onPublished(String videoId);
        void onFailed(int errorCode);
    }

    /**
     * Sends the video and cover URLs with tags, musicId, a float duration, width and height, file
     * sha, plain and rich descriptions, AtUserRange list, upload region, interact vid and type,
     * and screenshotStartTsMs.
     */
    int publishShortVideoWithOptions(RequestTag requestTag, String videoId,
                                     String videoUrl,
                                     String coverUrl, String tags,
                                     String musicId,
                                     float duration,
                                     int width, int height,
                                     String fileSha, String description,
                                     String richDescription,
                                     List<AtUserRange> atUserRanges,
                                     String uploadRegion, String interactVid,
                                     int interactType, int screenshotStartTsMs,
                                     PublishProgressCallback callback);


    void cancelAllRequests();

    /**
     * Takes a plain String tag, while the requests themselves take a RequestTag.
     */
    void cancelRequest(String mTag);

    boolean hasPendingRequest();
}
