/*
 * Renders one comment row and handles three taps: the avatar opens a profile page, the row posts a
 * VideoInfo on the EventBus, and the like icon goes through login before calling like() or
 * unlike(). bind() copies the comment's like state into isLiked and likeCount, which drive the
 * icon and counter. like() and unlike() send one updateLikeState request at a time, guarded by
 * requesting, and likeCallback applies the result. Because the holder is recycled, likeComment
 * records which comment a request belongs to, so a reply that arrives after the row was rebound
 * still updates the right model.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.DisplayUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.format.CountFormatter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;
import com.tencent.livemaster.business.shortvideo.util.AtUserTextHelper;
import com.tencent.livemaster.business.shortvideo.watch.model.VideoInfo;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.util.TimeFormatter;

import java.util.List;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private AuthenticationIcon headerIcon;
    private TextView nameText;
    private TextView contentText;
    private TextView timeText;
    private ImageView likeImage;
    private TextView likeCountText;

    private View replyLayout;
    private TextView replyNameText;
    private TextView replyContentText;
    private TextView authorText;
    private TextView replyAuthorText;
    private View nameLayout;
    private View contentLayout;
    private View timeLayout;

    /**
     * Set by bind() and null until the first bind with a non-null comment; the avatar click and
     * both report methods check for that.
     */
    private ShortVideoComment comment;
    /**
     * Taken from getContextId(); it is sent as the video id in reports and like requests, and
     * like() and unlike() do nothing while it is null.
     */
    private String commentId;

    private int likeIconNormal = R.drawable.icon_comment_like_nor;
    private int likeIconSelected = R.drawable.icon_comment_like_sel;
    private Boolean isLiked;
    private int likeCount;

    /**
     * True from sending a like or unlike until likeCallback runs any of its three branches; while
     * it is set, further taps send nothing.
     */
    private boolean requesting;

    /**
     * The comment the pending like or unlike was sent for.
     */
    private ShortVideoComment likeComment;

    /**
     * On success the count moves one step toward the new state, e.g. 12 with liked=true becomes
     * 13, in the comment the request was sent for, and in the row while it still shows that
     * comment. Failure and cancel leave the icon and count unchanged.
     */
    private ShortVideoRequestApi.LikeCallback likeCallback = new ShortVideoRequestApi.LikeCallback() {
        @Override
        public void onResult(boolean liked) {
            // This is a reference comparison, so the row's fields change only if the row still
            // holds the same comment object.
            if (likeComment == comment) {
                isLiked = liked;
                likeCount = liked ? likeCount + 1 : likeCount - 1;

                updateLikeIcon(isLiked);
                updateLikeCount(likeCount);
            }
            likeComment.setLikeCount(liked ? likeComment.getLikeCount() + 1 : likeComment.getLikeCount() - 1);
            likeComment.setLiked(liked);
            requesting = false;
        }

        @Override
        public void onFailed(String msg) {
            requesting = false;
        }

        @Override
        public void onCancel() {
            requesting = false;
        }
    };

    /**
     * Each child view is looked up once here. The listeners read comment when they are clicked, so
     * they always act on whatever bind() set last.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        headerIcon = itemView.findViewById(R.id.item_header);
        nameText = itemView.findViewById(R.id.item_name);
        contentText = itemView.findViewById(R.id.item_comment);
        timeText = itemView.findViewById(R.id.item_time);
        likeImage = itemView.findViewById(R.id.comment_like_image);
        likeCountText = itemView.findViewById(R.id.comment_like_count_tv);

        replyLayout = itemView.findViewById(R.id.item_reply_comment_layout);
        replyNameText = itemView.findViewById(R.id.item_reply_name);
        replyContentText = itemView.findViewById(R.id.item_reply_comment);
        authorText = itemView.findViewById(R.id.item_author);
        replyAuthorText = itemView.findViewById(R.id.item_reply_author);
        nameLayout = itemView.findViewById(R.id.item_name_layout);
        contentLayout = itemView.findViewById(R.id.item_comment_layout);
        timeLayout = itemView.findViewById(R.id.item_time);

        headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comment != null) {
                    reportProfileClick();
                    UserProfileActivity.jumpToActivity(v.getContext(), comment.getGender(), comment.getNickname());
                }
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VideoInfo is filled from the comment and the row: videoId gets
                // getAvatarUrl(), duration gets getGender(), title gets the comment id, coverUrl
                // gets the text, and width gets the row's vertical offset in the window.
                VideoInfo vinfo = new VideoInfo();
                vinfo.videoId = comment.getAvatarUrl();
                vinfo.duration = comment.getGender();
                vinfo.title = comment.getCommentId();
                vinfo.coverUrl = comment.getComment();
                vinfo.width = computeOffsetY(v);
                // Total height of the item: its own margin and padding plus the name and comment rows with theirs
                vinfo.height = ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin + v.getPaddingTop()
                                + ((ViewGroup.MarginLayoutParams) nameLayout.getLayoutParams()).topMargin + ((ViewGroup.MarginLayoutParams) nameLayout.getLayoutParams()).bottomMargin + nameLayout.getPaddingTop() + nameLayout.getPaddingBottom()
                                + ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).topMargin + ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).bottomMargin + contentLayout.getPaddingTop() + contentLayout.getPaddingBottom()
                                + nameLayout.getHeight() + contentLayout.getHeight();

                // As an example of the height above, a 10 px top margin, 5 px top padding, a 40 px
                // name row and a 60 px comment row, with no margins or padding on those rows, give
                // 115. All three layouts must have MarginLayoutParams, or the casts throw.
                EventBus.getInstance().post(vinfo);
            }
        });

        likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle runs only from onLoginSuccess. The current isLiked value picks
                // unlike() or like() at that moment, and only a like is reported.
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        if (isLiked) {
                            unlike();
                        } else {
                            reportLikeClick();
                            like();
                        }
                    }
                }).login(itemView.getContext());
            }
        });
    }

    /**
     * Sends a click_event with commentId as the video id, getPosition() as the anchor id and
     * getGender() as the user id. Nothing is sent before the first bind.
     */
    private void reportProfileClick() {
        if (comment != null) {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.VIDEO_COMMENT_AVATAR)
                    .setVideoId(commentId)
                    .setAnchorId(comment.getPosition())
                    .setCommentId(comment.getCommentId())
                    .setUserId(comment.getGender())
                    .report();
        }
    }

    /**
     * Sends the same fields as reportProfileClick under the like event key.
     */
    private void reportLikeClick() {
        if (comment != null) {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.VIDEO_COMMENT_LIKE)
                    .setVideoId(commentId)
                    .setAnchorId(comment.getPosition())
                    .setCommentId(comment.getCommentId())
                    .setUserId(comment.getGender())
                    .report();
        }
    }

    /**
     * Returns the view's top in window coordinates. If that reads 0, it falls back to getTop()
     * plus the status bar height; for example, a top of 300 with a 60 px status bar gives 360. A
     * null view gives 0.
     */
    private int computeOffsetY(View view) {

        int[] location = new int[2];

        location[0] = location[1] = 0;

        if (view != null) {
            view.getLocationInWindow(location);
            if (location[1] == 0) {
                location[1] = view.getTop() + DisplayUtil.getStatusBarHeight(view.getContext());
            }
        }
        return location[1];
    }

    /**
     * A null comment returns early and leaves the row showing what it held before. Otherwise
     * comment and commentId are set first, because the listeners, reports and like requests all
     * read them.
     */
    public void bind(ShortVideoComment data) {
        if (data == null) {
            return;
        }
        comment = data;
        commentId = comment.getContextId();
        headerIcon.setHeadImage(UrlTemplates
                .buildHpUrl(data.getNickname(), 80), R.drawable.default_head_img);
        headerIcon.setAuthenticationLegacy(data.getLevel(), R.drawable.icon_com_authentication_small, false);
        nameText.setText(data.getAvatarUrl());
        likeCount = data.getLikeCount();
        likeCountText.setText(CountFormatter.formatCount(likeCount));
        isLiked = data.isLiked();
        updateLikeIcon(isLiked);
        updateLikeCount(likeCount);

        // Type 2 shows the quoted source comment and any other type hides it. Both branches set
        // visibility because a recycled row keeps the visibility it had for its previous comment.
        if (comment.getType() == 2) {
            replyLayout.setVisibility(View.VISIBLE);
            replyNameText.setText(comment.getSourceUserName());
            replyContentText.setText(comment.getSourceMessage());
            // The reply's author mark shows when the source user id equals getPosition(), which is
            // the value reported as the anchor id.
            if (comment.getPosition() == comment.getSourceUserId()) {
                replyAuthorText.setVisibility(View.VISIBLE);
            } else {
                replyAuthorText.setVisibility(View.GONE);
            }
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        // The author mark shows when getGender(), the value reported as the user id, equals
        // getPosition().
        if (comment.getPosition() == comment.getGender()) {
            authorText.setVisibility(View.VISIBLE);
        } else {
            authorText.setVisibility(View.GONE);
        }

        contentText.setText(data.getComment());

        bindContent(contentText, data);

        // A comment time of 0 shows the just-now string instead of a relative time.
        if (data.getCommentTime() != 0) {
            timeText.setText(TimeFormatter.formatRelativeTime(data.getCommentTime()));
        } else {
            timeText.setText(LanguageHelper.getString(R.string.ID_COMMON_TIME_JUSTNOW));
        }
    }

    /**
     * Replaces the plain text set by bind() only when the regex text is non-empty, at least one
     * at-user range exists, and the regex text differs from the plain comment. For example, a
     * comment with no ranges keeps its plain text.
     */
    private void bindContent(TextView textView, ShortVideoComment data) {
        String originComment = data.getComment();
        String regexComment = data.getRegexComment();
        List<AtUserRange> atUserRanges = data.getAtUserRanges();

        if (!StringUtil.isEmpty(regexComment) && !CollectionUtil.isNullOrEmpty(atUserRanges) && !regexComment.equals(originComment)) {
            AtUserTextHelper.setTextFromJson(context, textView, regexComment, data.getAtUserRanges());
        }
    }

    private void updateLikeIcon(boolean isLiked) {
        likeImage.setImageResource(isLiked ? likeIconSelected : likeIconNormal);
    }

    private void updateLikeCount(int count) {
        if (likeCountText != null) {
            likeCountText.setText(CountFormatter.formatCount(count));
        }
    }

    /**
     * Sends a like only when the user is logged in, no request is pending, the row is not already
     * liked and commentId is set. In every other case it returns without a sound or message.
     */
    public void like() {
        if (!ServiceLocator.getLoginService().isLoggedIn()) {
            //未登录不做点赞
            return;
        }

        if (requesting) {
            return;
        }

        if (isLiked) {
            return;
        }

        if (commentId == null) {
            return;
        }

        //发起服务器请求
        likeComment = comment;
        // likeComment is set just before the call so the callback can update that comment even if
        // the row is rebound in the meantime. The uid is cast to int for the request.
        ServiceLocator.getShortVideoCommonService().updateLikeState(
                RequestTag.fromObject(this),
                (int) ServiceLocator.getLoginService().getUid(),
                commentId,
                comment.getCommentId(),
                comment.getGender(),
                true,
                likeCallback
        );
        requesting = true;
    }

    /**
     * Mirrors like() with false as the new state. It has no login check of its own; the click
     * listener calls it only after a successful login.
     */
    public void unlike() {
        if (requesting) {
            return;
        }

        if (!isLiked) {
            return;
        }

        if (commentId == null) {
            return;
        }

        //发起服务器请求
        likeComment = comment;
        ServiceLocator.getShortVideoCommonService().updateLikeState(
                RequestTag.fromObject(this),
                (int) ServiceLocator.getLoginService().getUid(),
                commentId,
                comment.getCommentId(),
                comment.getGender(),
                false,
                likeCallback
        );
        requesting = true;
    }
}
