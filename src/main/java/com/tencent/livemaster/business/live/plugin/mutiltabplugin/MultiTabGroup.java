package com.tencent.livemaster.business.live.plugin.mutiltabplugin;

import java.util.ArrayList;

/**
 * One tab of a multi-tab picker: its title and icon style in the tab bar, the items of its page,
 * and how the page lays them out (layout type and span count, as MultiTabAdapter reads them).
 */
public class MultiTabGroup<T extends TabItem> {

    private final String title;
    private final ArrayList<T> items;
    private final int layoutType;
    private final int tabIconStyle;
    private final int spanCount;
    private final String id;

    public MultiTabGroup(String title, ArrayList<T> items, int layoutType, int tabIconStyle, int spanCount, String id) {
        this.title = title;
        this.items = items;
        this.layoutType = layoutType;
        this.tabIconStyle = tabIconStyle;
        this.spanCount = spanCount;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getTabIconStyle() {
        return tabIconStyle;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public String getId() {
        return id;
    }
}
