package com.tencent.livemaster.business.unread.state.model;

/**
 * Flags of the message (3000001), chat (3000002) and dot (3000003) badges, and the counts of the
 * first two.
 */
public class UnreadState {

    private boolean messageVisible;
    private boolean chatVisible;
    private boolean dotVisible;
    private int messageCount;
    private int chatCount;

    public UnreadState(boolean messageVisible, boolean chatVisible, boolean dotVisible) {
        this.messageVisible = messageVisible;
        this.chatVisible = chatVisible;
        this.dotVisible = dotVisible;
    }

    public void setVisible(int bizid, boolean visible) {
        switch (bizid) {
            case 3000001:
                messageVisible = visible;
                break;
            case 3000002:
                chatVisible = visible;
                break;
            case 3000003:
                dotVisible = visible;
                break;
            default:
                break;
        }
    }

    /**
     * Only 3000001 and 3000002 carry counts; other ids are ignored.
     */
    public void setCount(int bizid, int count) {
        if (bizid == 3000001) {
            messageCount = count;
        } else if (bizid == 3000002) {
            chatCount = count;
        }
    }

    public boolean hasAnyVisible() {
        return messageVisible || chatVisible || dotVisible;
    }

    public int getTotalCount() {
        return messageCount + chatCount;
    }

    public boolean isMessageVisible() {
        return messageVisible;
    }

    public boolean isChatVisible() {
        return chatVisible;
    }

    public boolean isDotVisible() {
        return dotVisible;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getChatCount() {
        return chatCount;
    }
}
