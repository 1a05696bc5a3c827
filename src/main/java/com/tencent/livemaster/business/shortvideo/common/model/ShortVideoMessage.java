/*
 * Wraps one short-video message record received as a protobuf object in a plain model whose fields
 * the UI reads through getters. The constructor copies each scalar field out of the protobuf
 * message, taking the uid from the nested user_info entry. The full user object is not read from
 * the message, so userInfo stays null until a caller supplies it with setUserInfo.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import com.tencent.ibg.livemaster.pb.PBNewShortVideoMessage;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

public class ShortVideoMessage extends PageKeyHolder {
    private int uid;
    private String messageId;
    private String videoId;
    private String coverUrl;
    private int showRedDot;
    /**
     * Holds the raw message_type number exactly as the server sent it; no mapping to named cases
     * happens here.
     */
    private int messageType;
    private String title;
    /**
     * Holds the int timestamp copied as-is from the protobuf; no unit conversion is applied.
     */
    private int timestamp;
    private String comment;
    private int likeCount;
    /**
     * The constructor never fills this field; setUserInfo is the only place it gets a value, so
     * getUserInfo returns null until then.
     */
    private UserFullInfo userInfo;
    private String commentId;

    /**
     * Each field is read with get() on the matching protobuf field, and the uid is read through
     * user_info, so the nested user entry must be readable for construction to finish.
     */
    public ShortVideoMessage(PBNewShortVideoMessage.ShortVideoMessage shortVideoMessage) {
        setUid(shortVideoMessage.user_info.get().uid.get());
        setMessageId(shortVideoMessage.message_id.get());
        setVideoId(shortVideoMessage.video_id.get());
        setCoverUrl(shortVideoMessage.cover_url.get());
        setShowRedDot(shortVideoMessage.is_show_red_dot.get());
        setMessageType(shortVideoMessage.message_type.get());
        setTitle(shortVideoMessage.title.get());
        setTimestamp(shortVideoMessage.timestamp.get());
        setComment(shortVideoMessage.comment.get());
        setLikeCount(shortVideoMessage.like_count.get());
        setCommentId(shortVideoMessage.comment_id.get());
    }

    public int getUid() {
        return uid;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getShowRedDot() {
        return showRedDot;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getTitle() {
        return title;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getComment() {
        return comment;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public UserFullInfo getUserInfo() {
        return userInfo;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setShowRedDot(int showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setUserInfo(UserFullInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
