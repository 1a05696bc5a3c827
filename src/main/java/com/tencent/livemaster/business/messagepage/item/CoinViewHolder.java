/*
 * Fills one chat row from a PrivateMessage: the receiver's avatar, the message body, an optional
 * time label and a coin icon. The constructor looks up the four views once. bind stores the
 * message in a field, fills every view and sets the click listeners. The body is plain text for
 * text messages, a two-line styled invitation for multi-room invites, and a fixed
 * unsupported-message string for any other type.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.messagepage.privatemsg.MessageItemBinder;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMsgConstants;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.util.TimeFormatter;

public class CoinViewHolder extends RecyclerView.ViewHolder implements MessageItemBinder {

    private TextView timeView;
    private AuthenticationIcon headerIcon;
    private TextView contentText;
    private ImageView coinIcon;
    /**
     * Last bound message; the invite click listener reads this field at click time rather than the
     * bind argument.
     */
    private PrivateMessage message;

    public CoinViewHolder(View itemView) {
        super(itemView);

        timeView = itemView.findViewById(R.id.pri_msg_time_tv);
        headerIcon = itemView.findViewById(R.id.pri_msg_header_img);
        contentText = itemView.findViewById(R.id.pri_msg_content);
        coinIcon = itemView.findViewById(R.id.pri_msg_coin);
    }

    @Override
    public void bind(final PrivateMessage item) {
        message = item;
        // The avatar and badge come from the receiver's info, but a click opens the profile for
        // item.getUid(), labelled with the receiver's head key.
        headerIcon.setHeadImage(UrlTemplates.buildHpUrl(item.getReceiverName(),156), R.drawable.default_head_img);
        headerIcon.setAuthenticationType(item.getReceiverId(), false);
        headerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.jumpToActivity(itemView.getContext(), item.getUid(), item.getReceiverName());
            }
        });

        // Must follow the assignment to message, because setClickListener checks the content type
        // through that field, not through a parameter.
        setClickListener(contentText);
        if (item.getContent().getType() == PrivateMsgConstants.TYPE_TEXT) {
            contentText.setText(item.getContent().getText());
        } else if (item.getContent().getType() == PrivateMsgConstants.TYPE_MULTI_ROOM_INVITE){
            String contentInvite = String.format(LanguageHelper.getString(R.string.ID_MULTICHAT_INVITE_TITLE), item.getReceiverNickname());
            contentInvite += "\n" + LanguageHelper.getString(R.string.ID_MULTICHAT_INVITE_ITEM_BTN_JOIN_ROOM);

            Spannable sp = new SpannableString(contentInvite);
            // Each pair of spans splits at the first newline, and the +1 puts the newline in the
            // first range: for a 15-character title, the title spans cover 0 to 16 and the
            // join-label spans cover 16 to the end. A newline inside the title would move the
            // split earlier.
            sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, contentInvite.indexOf("\n")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(LanguageHelper.getDimensionPixelSize(R.dimen.text_size_M)), 0, contentInvite.indexOf("\n")+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD400")), contentInvite.indexOf("\n")+1, contentInvite.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(LanguageHelper.getDimensionPixelSize(R.dimen.text_size_S)), contentInvite.indexOf("\n")+1, contentInvite.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentText.setText(sp);
        } else {
            contentText.setText(LanguageHelper.getString(R.string.ID_PRIVATE_MESSAGE_UNSUPPORT_MSG));
        }

        setTime(item.getTimestamp(), item.isRead());
        // Any nonzero pay amount shows the coin, including a negative one.
        coinIcon.setVisibility(item.getPayAmount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * A zero timestamp hides the label; otherwise the label is visible only for read messages,
     * though its text is set either way. Seconds are widened to long before the multiply, since
     * 1,600,000,000 × 1000 overflows int.
     */
    private void setTime(int createTime, boolean isRead) {

        if(createTime == 0){//时间为0时不显示
            timeView.setVisibility(View.GONE);
        }else {
            timeView.setVisibility(isRead ? View.VISIBLE : View.GONE);

            String otherTime = TimeFormatter.formatChatTime((long) createTime * 1000L);
            timeView.setText(otherTime);
        }
    }

    /**
     * Only invite messages get a listener; other types get null, so a recycled row drops any
     * listener left from an earlier invite.
     */
    private void setClickListener(View view) {
        if (message.getContent().getType() == PrivateMsgConstants.TYPE_MULTI_ROOM_INVITE){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(message != null && message.getContent().getInvite().type.get() == PrivateMsgConstants.CLICKABLE_INVITE_TYPE){
                        if (v.getContext() != null) {
                        }

                    }
                }
            });
        } else {
            view.setOnClickListener(null);
        }
    }

}
