package com.tencent.livemaster.business.share;

/**
 * One share target in the share dialog: its type code (dispatched by BaseShareDialog), label and
 * icon.
 */
public class ShareItem {

    private final int type;
    private final String name;
    private final int iconRes;

    public ShareItem(int type, String name, int iconRes) {
        this.type = type;
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
