package com.tencent.livemaster.business.home.ui.tabMenu;

/**
 * Plain data for one tab: visibility flags for the title, red dot and arrow, the title text and a
 * tab id.
 */
public class TabMenuItem {
    public TabMenuItem(String title) {
        // Title-only tab: title shown, no dot, no arrow, tab id -1.
        this(true, false, false, title, -1);
    }

    public TabMenuItem(boolean showTitle, boolean showRedDot, boolean showArrow, String title, int tabId) {
        this(showTitle, showRedDot, showArrow, title);
        this.tabId = tabId;
    }


    /**
     * Leaves tabId at Java's default 0, unlike the title-only constructor, which sets -1.
     */
    public TabMenuItem(boolean showTitle, boolean showRedDot, boolean showArrow, String title) {
        titleVisible = showTitle;
        redDotVisible = showRedDot;
        this.arrowVisible = showArrow;
        this.title = title;
    }

    public boolean isTitleVisible(){
        return titleVisible;
    }

    public boolean isRedDotVisible(){
        return redDotVisible;
    }

    public boolean isArrowVisible(){
        return arrowVisible;
    }

    public String getTitle(){
        return title;
    }

    public int getTabId(){
        return tabId;
    }

    boolean titleVisible;

    boolean redDotVisible;

    boolean arrowVisible;

    String title;

    int tabId;
}
