/*
 * Tab items expose an id for lookup and an icon style used as view type.
 */
package com.tencent.livemaster.business.live.plugin.mutiltabplugin;

public abstract class TabItem {
    public abstract String getId();
    public abstract int getIconStyle();
}
