/*
 * Model for one comment on a short video. It is filled either from raw values by the two
 * positional constructors or from a protobuf comment record. The protobuf constructor also reads
 * the source comment (its id, text, author id and author name), the rich comment text and the
 * mentioned users, and turns each mentioned user into an AtUserRange. Equality and hashing use
 * only commentId, so two instances with the same id match in sets and maps whatever their other
 * fields hold.
 */
package com.tencent.livemaster.business.shortvideo.common.model;

import android.annotation.TargetApi;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.livemaster.pb.PBNewShortVideoElement;
import com.tencent.ibg.livemaster.pb.PBNewUserInfo;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShortVideoComment extends PageKeyHolder {

    private String commentId;
    private int commentTime;
    private String comment;
    private String avatarUrl;
    private String nickname;
    private String sourceCommentId;
    private String sourceMessage;
    private int sourceUserId;
    private String sourceUserName;
    private int level;
    private int gender;
    private String contextId;
    private int type;
    private int position;
    private int likeCount;
    private boolean liked;

    private String regexComment;
    /**
     * This list is never null: setAtUserRanges clears and refills it rather than replacing it, and
     * getAtUserRanges hands out this same list.
     */
    private List<AtUserRange> atUserRanges = new ArrayList<>(); //艾特的用户信息（userid, nickname)

    /**
     * Only the protobuf constructor sets this; the positional constructors leave it null.
     */
    private UserFullInfo userInfo;

    /**
     * Stores each argument in the field of the matching name, with sex going to gender; position
     * stays 0.
     */
    public ShortVideoComment(int type, int sex, String commentId, int commentTime, String content, String avatarUrl, String nickName, int level) {
        this.type = type;
        this.commentId = commentId;
        this.commentTime = commentTime;
        this.comment = content;
        this.nickname = nickName;
        this.avatarUrl = avatarUrl;
        this.level = level;
        this.gender = sex;
    }

    public ShortVideoComment(int type, int sex, String commentId, int commentTime, String content, String avatarUrl, String nickName, int level, int position) {
        this.type = type;
        this.commentId = commentId;
        this.commentTime = commentTime;
        this.comment = content;
        this.nickname = avatarUrl;
        this.avatarUrl = nickName;
        this.level = level;
        this.gender = sex;
        this.position = position;
    }

    /**
     * A null info leaves every field at its default and atUserRanges empty.
     */
    public ShortVideoComment(PBNewShortVideoElement.ShortVideoCommentInfo info, String contextId, int position) {
        if (info != null) {
            this.type = info.type.get();
            this.contextId = contextId;
            this.position = position;
            // Wraps the comment's author in a UserFullInfo, which the assignments below read from.
            this.userInfo = new UserFullInfo(info.user_info.get(), 1);
            this.commentId = info.comment_id.get();
            this.commentTime = info.comment_ts.get();
            this.comment = info.comment.get();
            liked = info.is_like.get();
            likeCount = info.like_count.get();
            this.sourceCommentId = info.source_comment.get().comment_id.get();
            this.sourceMessage = info.source_comment.get().msg.get();
            this.nickname = userInfo.getHeadKey();
            this.avatarUrl = userInfo.getNickname();
            this.gender = userInfo.getUid();
            // level stays 0 when the author has no authentication data; otherwise it takes the
            // authentication type.
            if (userInfo.getAuthen() != null) {
                this.level = userInfo.getAuthen().authenType;
            }

            // Wraps the source comment's author separately to get that author's uid and nickname.
            UserFullInfo sourceUser = new UserFullInfo(info.source_comment.get().user_info.get(), 1);
            this.sourceUserId = sourceUser.getUid();
            this.sourceUserName = sourceUser.getNickname();
            this.regexComment = info.comment_ext.regex_comment.get();

            List<PBNewUserInfo.UserInfo> userInfos = info.comment_ext.at_user_infos.get();
            // Adds one range per mentioned user, built from the uid and nickname and kept in the
            // order received. A null or empty list adds none.
            if (!CollectionUtil.isNullOrEmpty(userInfos)) {
                // Inside this loop the loop variable hides the userInfo field.
                for (PBNewUserInfo.UserInfo userInfo: userInfos) {
                    atUserRanges.add(new AtUserRange(userInfo.uid.get(), userInfo.base.get().nickname.get()));
                }
            }
        }
    }

    public int getGender() {
        return gender;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(int commentTime) {
        this.commentTime = commentTime;
    }

    public String getComment() {
        return comment;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        // Whatever StringUtil.isEmpty treats as empty comes back as "".
        return StringUtil.isEmpty(avatarUrl) ? "" : avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getLevel() {
        return level;
    }

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getSourceCommentId() {
        return sourceCommentId;
    }

    public void setSourceCommentId(String sourceCommentId) {
        this.sourceCommentId = sourceCommentId;
    }

    public String getSourceMessage() {
        return sourceMessage;
    }

    public void setSourceMessage(String sourceMessage) {
        this.sourceMessage = sourceMessage;
    }

    public int getPosition() {
        return position;
    }

    public String getRegexComment() {
        return regexComment;
    }

    public void setRegexComment(String regexComment) {
        this.regexComment = regexComment;
    }

    public List<AtUserRange> getAtUserRanges() {
        return atUserRanges;
    }

    public void setAtUserRanges(List<AtUserRange> atUserRanges) {
        // Clears first and then copies the elements in, so this object keeps its own list and
        // later changes to the argument list do not reach it. A null or empty argument leaves the
        // list empty.
        this.atUserRanges.clear();
        if (!CollectionUtil.isNullOrEmpty(atUserRanges)) {
            this.atUserRanges.addAll(atUserRanges);
        }
    }

    /**
     * java.util.Objects needs API level 19, which this annotation marks.
     */
    @TargetApi(19)
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShortVideoComment shortVideoComment = (ShortVideoComment) o;

        // Compares only commentId, so two comments with null ids count as equal.
        return Objects.equals(commentId, shortVideoComment.commentId);
    }

    @TargetApi(19)
    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hash(commentId);
    }
}
