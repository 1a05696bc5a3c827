/*
 * Fills one chat row from a PrivateMessage with the sender's avatar, the message body, a time
 * label and, when the layout has one, a status icon. bind stores the message, sets the status icon
 * and its resend listener, then fills the avatar, the body and the time. setStatus shows a
 * spinning loader while the message is sending, a warning icon on failure, and a coin once it is
 * sent with a nonzero pay amount. A click on the failure icon posts a MessageEvent on the
 * EventBus.
 */
package com.tencent.livemaster.business.messagepage.item;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.messagepage.privatemsg.MessageEvent;
import com.tencent.livemaster.business.messagepage.privatemsg.MessageItemBinder;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMsgConstants;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.util.TimeFormatter;

public class StatusViewHolder extends RecyclerView.ViewHolder implements MessageItemBinder {

    private TextView timeView;
    private AuthenticationIcon headerIcon;
    private TextView contentText;
    private ImageView statusIcon;
    private PrivateMessage message;

    public StatusViewHolder(View itemView) {
        super(itemView);

        timeView = itemView.findViewById(R.id.pri_msg_time_tv);
        headerIcon = itemView.findViewById(R.id.pri_msg_header_img);
        contentText = itemView.findViewById(R.id.pri_msg_content);
        statusIcon = itemView.findViewById(R.id.pri_msg_status);
    }

    @Override
    public void bind(final PrivateMessage item) {
        message = item;

        // Some layouts have no status view, so findViewById returns null and the icon steps are
        // skipped.
        if (statusIcon != null) {
            setStatus(item.getStatus(), item.getPayAmount() != 0);
            // The listener reads the message field at click time, so a recycled row acts on its
            // latest bind. Only status 1 posts a MessageEvent with that message and reports the
            // resend analytics event; other statuses ignore the click.
            statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 发送失败时点击重发
                    if (message.getStatus() == 1) {
                        MessageEvent messageEvent = new MessageEvent();
                        messageEvent.message = message;
                        EventBus.getInstance().post(messageEvent);
                        AnalyticsUtil.reportEvent("PRIVATEMSGCHATPAGE-RESEND");
                    }
                }
            });
        }
        // Avatar, badge and profile link all come from the sender's info and uid.
        headerIcon.setHeadImage(UrlTemplates.buildHpUrl(item.getSenderName(), 156), R.drawable.default_head_img);
        headerIcon.setAuthenticationType(item.getSenderId(), false);
        headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.jumpToActivity(itemView.getContext(), item.getUid(), item.getSenderName());
            }
        });

        if (item.getContent().getType() == PrivateMsgConstants.TYPE_TEXT) {
            contentText.setText(item.getContent().getText());
        } else if (item.getContent().getType() == PrivateMsgConstants.TYPE_MULTI_ROOM_INVITE){
            // The invite title is filled with the logged-in user's nickname, not with a field of
            // the message.
            String contentInvite = String.format(LanguageHelper.getString(R.string.ID_MULTICHAT_INVITE_TITLE), ServiceLocator.getLoginService().getUserFullInfo().getNickname());
            contentInvite += "\n" + LanguageHelper.getString(R.string.ID_MULTICHAT_INVITE_ITEM_BTN_JOIN_ROOM);

            Spannable sp = new SpannableString(contentInvite);
            // Splits at the first newline, as in CoinViewHolder: indexOf + 1 keeps the newline in
            // the title range.
            sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, contentInvite.indexOf("\n")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(LanguageHelper.getDimensionPixelSize(R.dimen.text_size_M)), 0, contentInvite.indexOf("\n")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD400")), contentInvite.indexOf("\n")+1, contentInvite.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(LanguageHelper.getDimensionPixelSize(R.dimen.text_size_S)), contentInvite.indexOf("\n")+1, contentInvite.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentText.setText(sp);
        } else {
            contentText.setText(LanguageHelper.getString(R.string.ID_PRIVATE_MESSAGE_UNSUPPORT_MSG));
        }

        setTime(item.getTimestamp(), item.isRead());
    }

    /**
     * There is no zero check here, so a zero timestamp is still formatted and is shown once read;
     * seconds are widened to long before the multiply.
     */
    private void setTime(int createTime, boolean isRead) {

        timeView.setVisibility(isRead ? View.VISIBLE : View.GONE);

        String otherTime = TimeFormatter.formatChatTime((long) createTime * 1000L);
        timeView.setText(otherTime);
    }

    /**
     * The icon is made clickable only while status is 0; showCoin decides visibility only for
     * status 2.
     */
    private void setStatus(int status, boolean showCoin) {

        statusIcon.setClickable(status == 0);
        // The animation is loaded on every call and skipped if loading returns null; the linear
        // interpolator keeps its rate constant.
        final Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.recycle_loading);
        if (animation != null) {
            //LinearInterpolator为匀速效果，Accelerate_DecelerateInterpolator为加速后减速
            animation.setInterpolator(new LinearInterpolator());
        }

        // Any status other than 0, 1 or 2, such as the default -1, matches no case and leaves the
        // icon's image, visibility and animation as they were.
        switch (status) {
            case 0: // 发送中
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.loading_pri_msg);

                if (animation != null){
                    statusIcon.startAnimation(animation);
                }
                break;
            case 1: // 发送失败
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.icon_com_warning_privatemessage_nor);
                statusIcon.clearAnimation();
                break;
            case 2: // 已发送
                statusIcon.setVisibility(showCoin ? View.VISIBLE : View.GONE);
                statusIcon.setImageResource(R.drawable.icon_com_coin15px_nor);
                statusIcon.clearAnimation();
                break;
        }
    }
}
