/*
 * Shows one short-video message row and routes taps on it. bind stores the message and fills in
 * the avatar, badge, red dot, title, text, relative time and cover; the click handlers later read
 * that stored message. A tap on the row posts a ShortVideoMsgEvent, reports analytics, then opens
 * the comment dialog, the video player or a store page depending on the message type. Taps on the
 * avatar or title open the sender's profile; a tap on the cover posts the event and opens the
 * player. Until bind receives a non-null message, every handler does nothing.
 */
package com.tencent.livemaster.business.messagepage.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.PageKeyParams;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMessage;
import com.tencent.livemaster.business.shortvideo.ui.SVPlayerLauncher;
import com.tencent.livemaster.business.shortvideo.watch.plugin.ShortVideoCommentDialog;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.util.TimeFormatter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoMsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Taken from the row view; used to launch the player and the store intent.
     */
    private Context context;

    private AuthenticationIcon userIcon;

    private ImageView redDot;

    private TextView title;

    private TextView comment;

    private TextView timestamp;

    private NetworkBaseImageView cover;

    /**
     * Last message passed to bind. It stays null until the first non-null bind, and bind(null)
     * keeps the previous message.
     */
    private ShortVideoMessage video;

    public ShortVideoMsgViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        userIcon = itemView.findViewById(R.id.short_video_msg_user_icon);
        redDot = itemView.findViewById(R.id.short_video_msg_red_dot);
        title = itemView.findViewById(R.id.short_video_msg_title);
        comment = itemView.findViewById(R.id.short_video_msg_comment);
        timestamp = itemView.findViewById(R.id.short_video_msg_timestamp);
        cover = itemView.findViewById(R.id.short_video_msg_video_cover);

        // These three child views share onClick, which tells them apart by view id; the row itself
        // gets its own listener below.
        userIcon.setOnClickListener(this);
        title.setOnClickListener(this);
        cover.setOnClickListener(this);
        itemView.setOnClickListener(v -> {
            if (video != null) {
                if (video.getMessageType() == 1) {}
                ShortVideoMsgEvent shortVideoMsgEvent = new ShortVideoMsgEvent();
                shortVideoMsgEvent.video = video;
                EventBus.getInstance().post(shortVideoMsgEvent);
                // Analytics payload carrying only the video id; a JSON failure is printed and the
                // event is still reported.
                JSONObject object = new JSONObject();
                try {
                    object.put("video_id", video.getVideoId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AnalyticsUtil.reportEvent(LanguageHelper.getString(R.string.SubShortVideoMsgFragment), object);
                // Type 2 taps are also reported under a fixed key with type "like".
                if (video.getMessageType() == 2) {
                    JSONObject likeObject = new JSONObject();
                    try {
                        likeObject.put("type", "like");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalyticsUtil.reportEvent("SHORTVIDEOMESSAGEPAGE-ITEM", likeObject);
                }
                // Types 1, 4, 5 and 6 open the comment dialog; types 2, 3 and 7 open the player on
                // this video.
                switch (video.getMessageType()) {
                    case 1:
                    case 4:
                    case 5:
                    case 6:
                        // Passes the row's context, which showCommentDialog casts to
                        // FragmentActivity.
                        showCommentDialog(itemView.getContext());
                        break;
                    case 2:
                    case 3:
                    case 7:
                        openVideoList(new VOOVShortVideoEntranceInfo(video.getVideoId()));
                        break;
                    default:
                        // 未知的消息类型：打开应用市场中本应用的页面
                        if (context != null) {
                            openMarket(context.getApplicationContext().getPackageName());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Wraps the single entry in a list and starts the player at index 0 of that list. A null entry
     * opens nothing.
     */
    private void openVideoList(PageKeyParams params) {
        if (params == null)
            return;
        ArrayList<PageKeyParams> entranceInfos = new ArrayList<>();
        entranceInfos.add(params);
        if (entranceInfos.size() == 0) {
            return;
        }
        SVPlayerLauncher.launchFromPosition(context, 0, entranceInfos);
    }

    public void openMarket(String market){
        try {
            if(!TextUtils.isEmpty(market)) {
                Uri uri = Uri.parse("market://details?id="+market);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Restricts the intent to the Play Store app. NEW_TASK allows starting from a
                // non-activity context such as the application context passed above.
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no app handles the intent, the exception is caught and printed, so the tap
                // simply does nothing.
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be a FragmentActivity, because its support fragment manager hosts the
     * dialog.
     */
    private void showCommentDialog(final Context context) {
        ShortVideoCommentDialog dialog= ShortVideoCommentDialog.newInstance(video.getVideoId(),0, "", "", 0, 0);
        // Scrolls the dialog to the comment this message refers to.
        dialog.requestScrollToComment(video.getCommentId());
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "short_video_comment_dialog");

        EventReporter.create("page_view")
                .setEventKey("comment_list_fullscreen_page") // save the pageId to event key
                .setVideoId(video.getVideoId())
                .report();
    }

    /**
     * A null message is ignored, so the row keeps whatever it showed before.
     */
    public void bind(ShortVideoMessage video) {
        if (video != null) {
            this.video = video;
            String headUrl = "";
            UserFullInfo userInfo = video.getUserInfo();
            if (userInfo != null) {
                headUrl = UrlTemplates.buildHpUrl(userInfo.headKey, 80);
                // Without auth info on the user, the badge falls back to type 0.
                userIcon.setAuthType(userInfo.getAuthen() != null ? userInfo.getAuthen().getAuthenType() : 0, false);
            } else {
                userIcon.setAuthType(0, false);
            }
            // When user info is missing, headUrl stays empty and the default head image is shown
            // instead.
            userIcon.setImageUrl(headUrl, R.drawable.default_head_img);
            // The red dot is visible only when the flag equals 1; any other value hides it.
            redDot.setVisibility(video.getShowRedDot() == 1 ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(video.getTitle())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(video.getTitle());
            }
            // The message comment is the default text; the switch below replaces it for types 2
            // and 3 and for unknown types.
            comment.setText(video.getComment());
            switch (video.getMessageType())
            {
                case 1:
                case 4:
                case 5:
                case 6:
                case 7:
                    break;
                case 2:
                    // A like count of 0 or 1 shows the plain like string; a count of 5 goes
                    // through the plural format with 5.
                    if (video.getLikeCount() <= 1) {
                        comment.setText(LanguageHelper.getString(R.string.ID_SHORTVIDEO_DO_LIKE));
                    } else {
                        comment.setText(PluralStringResolver.format(R.string.ID_SHORTVIDEO_DO_LIKE_COUNT_FMT, video.getLikeCount()));
                    }
                    break;
                case 3://合拍
                    comment.setText(LanguageHelper.getString(R.string.ID_SHORTVIDEO_DUET_MESSAGE));

                    break;
                default:
                    comment.setText(LanguageHelper.getString(R.string.ID_SHORTVIDEO_MESSAGE_DEFAULT_CONTENT));
                    break;
            }

            // Shows the timestamp as relative time rather than a fixed date.
            timestamp.setText(TimeFormatter.formatRelativeTime(video.getTimestamp()));
            cover.loadImage(video.getCoverUrl(), R.drawable.default_ic_middle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.short_video_msg_user_icon:
            // Both views open the sender's profile. The head URL is passed along only when user
            // info produced one; otherwise the uid alone is sent.
            case R.id.short_video_msg_title:
                if (video != null) {
                    String headUrl = "";
                    if (null != video.getUserInfo()) {
                        headUrl = UrlTemplates.buildHpUrl(video.getUserInfo().headKey, 80);
                    }
                    if (TextUtils.isEmpty(headUrl)) {
                        UserProfileActivity.jumpToActivity(itemView.getContext(), video.getUid());
                    } else {
                        UserProfileActivity.jumpToActivity(itemView.getContext(), video.getUid(), headUrl);
                    }
                }
                break;
            case R.id.short_video_msg_video_cover:
                if (video != null) {
                    ShortVideoMsgEvent shortVideoMsgEvent =new ShortVideoMsgEvent();
                    shortVideoMsgEvent.video = video;
                    EventBus.getInstance().post(shortVideoMsgEvent);
                    // Unlike a tap on the row, a cover tap skips analytics and the type dispatch
                    // and always opens the player.
                    openVideoList(new VOOVShortVideoEntranceInfo(video.getVideoId()));
                }
                break;
        }
    }
}
