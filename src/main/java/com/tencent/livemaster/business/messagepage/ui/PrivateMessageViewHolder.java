package com.tencent.livemaster.business.messagepage.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.messagepage.item.ChatListItem;
import com.tencent.livemaster.business.messagepage.item.MessageContentInfo;
import com.tencent.livemaster.business.messagepage.privatemsg.PrivateMsgConstants;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;
import com.tencent.util.TimeFormatter;

/**
 * Binds one private message session row: sender avatar and nick, unread badge, time of the last
 * message, send state icon and a preview of the last message.
 */
public class PrivateMessageViewHolder extends RecyclerView.ViewHolder {
    private AuthenticationIcon avatar;
    private TextView nick;
    private TextView redDot;
    private TextView receivedTime;
    private ImageView coinIcon;
    private TextView content;

    public PrivateMessageViewHolder(View itemView) {
        super(itemView);

        avatar = itemView.findViewById(R.id.private_msg_sender_head_img);
        nick = itemView.findViewById(R.id.private_msg_sender_nick);
        redDot = itemView.findViewById(R.id.private_msg_red_dot);
        receivedTime = itemView.findViewById(R.id.private_msg_received_time);
        coinIcon = itemView.findViewById(R.id.private_msg_coin_icon);
        content = itemView.findViewById(R.id.private_msg_content);
    }

    public void bindData(PageKeyHolder holder) {
        // Anything that is not a ChatListItem is ignored, so the row keeps whatever it
        // showed before.
        if (holder == null || !(holder instanceof ChatListItem))
            return;

        ChatListItem  msgItem = (ChatListItem)holder;
        UserFullInfo userInfo = msgItem.getChatterInfo();
        // Empty defaults still let a session with no user info clear the nick and fall back to the
        // default head image. The auth type is only updated when user info exists.
        String headUrl = "";
        String userName = "";
        if (userInfo != null) {
            // Requests the size 80 variant of the face URL.
            headUrl = UrlTemplates.buildHpUrl(userInfo.headKey, 80);
            userName = userInfo.getNickname();
            avatar.setAuthType(userInfo.getAuthen() != null ? userInfo.getAuthen().getAuthenType() : 0, false);
        }

        avatar.setImageUrl(headUrl, R.drawable.default_head_img);
        nick.setText(userName);

        // A count of 5 shows "5", 100 shows the dots, and zero or below hides the badge.
        if (msgItem.getUnreadCount() > 0) {
            // 将未读条数大于99的显示为三个点。
            String unreadCntTxt = msgItem.getUnreadCount() > 99 ? "···" : String.valueOf(msgItem.getUnreadCount());
            redDot.setText(unreadCntTxt);
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        // The session must have a last message; it is read here and below without a null check.
        receivedTime.setText(TimeFormatter.formatRelativeTime(msgItem.getLastMessage().getTimestamp()));

        // 私信状态处理.
        if (msgItem.getLastMessage().getStatus() == 1) {
            coinIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_com_warning_privatemessage_nor));
            coinIcon.setVisibility(View.VISIBLE);
        } else if (msgItem.getLastMessage().getStatus() == 0) {
            coinIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_private_msg_sending));
            coinIcon.setVisibility(View.VISIBLE);
        } else {
            coinIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.icon_com_coin15px_nor));
            coinIcon.setVisibility(msgItem.getLastMessage().getPayAmount() > 0 ? View.VISIBLE : View.GONE);
        }

        // 设置Message Content
        MessageContentInfo contentInfo = msgItem.getLastMessage().getContent();
        // Empty text, so a recycled row does not keep an older preview.
        if (contentInfo == null) {
            content.setText("");
        } else if (contentInfo.getType() == PrivateMsgConstants.TYPE_TEXT){
            // The preview is flattened to one line, with a space as the separator.
            String txt = TextUtil.replaceNewlines(contentInfo.getText(), " ");
            content.setText(txt);
        } else if (contentInfo.getType() == PrivateMsgConstants.TYPE_MULTI_ROOM_INVITE) {
            // The sender is our own nick when we sent the last message. Otherwise it is the peer's
            // nick, which is empty if the user info was missing.
            String senderName = msgItem != null && msgItem.getLastMessage() != null && msgItem.getLastMessage().isSelf() ? ServiceLocator.getLoginService().getUserFullInfo().getNickname() : userName;
            // The invite title with the sender name, then the join button label on a second line.
            String invite = String.format(LanguageHelper.getString(R.string.ID_MULTICHAT_INVITE_TITLE), senderName) + '\n' + LanguageHelper.getString(R.string.ID_MULTICHAT_INVITE_ITEM_BTN_JOIN_ROOM);
            content.setText(invite);
        }
        else {
            // All other content types show the generic unsupported text.
            content.setText(LanguageHelper.getString(R.string.ID_PRIVATE_MESSAGE_UNSUPPORT_MSG));
        }
    }
}
