package com.tencent.android.tpush;

/**
 * Stand-in for the XG push SDK's message (the SDK is not published): what a push broadcast carried.
 */
public class XGPushTextMessage {
    private final String title;
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
