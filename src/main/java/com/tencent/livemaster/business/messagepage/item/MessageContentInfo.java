/*
 * Holds the body of a private message: its type code, its text and, for invites, the protobuf
 * invite sub-message.
 */
package com.tencent.livemaster.business.messagepage.item;

import com.tencent.ibg.livemaster.pb.PBPrivateMessage;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;

public class MessageContentInfo {

    private int type;

    private String text;

    public MessageContentInfo() {
    }

    public MessageContentInfo(PBPrivateMessage.MessageContent messageContent) {
        setType(messageContent.message_type.get());
        // Newlines in the protobuf text are passed through TextUtil.normalizeNewlines before
        // storing; type and invite are stored as read.
        setText(TextUtil.normalizeNewlines(messageContent.text_content.get()));
        setInvite(messageContent.invite.get());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Null unless set by the protobuf constructor or setInvite; the view holders read its type
     * field for invite messages.
     */
    private PBPrivateMessage.MessageMultiRoomInvite invite = null;

    public PBPrivateMessage.MessageMultiRoomInvite getInvite() {
        return invite;
    }

    public void setInvite(PBPrivateMessage.MessageMultiRoomInvite invite) {
        this.invite = invite;
    }
}
