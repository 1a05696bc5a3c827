/*
 * Holds a set of display flags for a list item, built only through the static factories because
 * every constructor is private. The six-argument constructor sets enabled, cached, reversed,
 * sticky, autoRefresh and showLabel, while position, footer, header and strict keep their field
 * defaults (0, true, false, false). Only createStrict uses the seven-argument form that also sets
 * strict. After creation, position, footer, header and showLabel can still be changed through
 * setters, and the alias getters below read the same fields under the short video cell names.
 */
package com.tencent.livemaster.business.home.model.options;

public class LoadOptions {
    private boolean enabled = true;
    private int position = 0;
    private boolean cached = true;
    private boolean reversed = false;
    private boolean sticky = false;
    private boolean footer = true;
    private boolean autoRefresh = true;
    private boolean header = false;
    private boolean showLabel = true;
    private boolean strict = false;

    /**
     * Leaves every field at its declared default.
     */
    private LoadOptions() {
    }

    /**
     * Arguments follow this order, not the field declaration order, so a factory's booleans map in
     * turn to enabled, cached, reversed, sticky, autoRefresh and showLabel.
     */
    private LoadOptions(boolean enabled, boolean cached, boolean reversed, boolean sticky, boolean autoRefresh, boolean showLabel) {
        this.enabled = enabled;
        this.cached = cached;
        this.reversed = reversed;
        this.sticky = sticky;
        this.autoRefresh = autoRefresh;
        this.showLabel = showLabel;
    }

    private LoadOptions(boolean enabled, boolean cached, boolean reversed, boolean sticky, boolean autoRefresh, boolean showLabel, boolean isStrict) {
        this.enabled = enabled;
        this.cached = cached;
        this.reversed = reversed;
        this.sticky = sticky;
        this.autoRefresh = autoRefresh;
        this.showLabel = showLabel;
        this.strict = isStrict;
    }

    public static LoadOptions createDefault() {
        // Gives the same flag values as createStandard.
        return new LoadOptions(true, true, false, false, true, true);
    }

    public static LoadOptions createStrict() {
        return new LoadOptions(true, true, false, false, true, true, true);
    }

    public static LoadOptions createNone() {
        // Every flag is false, so showLabel is off too; position and footer still keep their
        // defaults.
        return new LoadOptions(false, false, false, false, false, false);
    }

    public static LoadOptions createMinimal() {
        // Differs from createNone only in showLabel: enabled, cached, reversed, sticky and
        // autoRefresh are false and showLabel is true.
        return new LoadOptions(false, false, false, false, false, true);
    }

    public static LoadOptions createNoCache() {
        return new LoadOptions(true, false, false, false, true, true);
    }

    public static LoadOptions createCachedOnly() {
        // Only cached and autoRefresh are true.
        return new LoadOptions(false, true, false, false, true, false);
    }

    public static LoadOptions createCachedShowLabel() {
        return new LoadOptions(false, true, false, false, false, true);
    }

    public static LoadOptions createStandard() {
        return new LoadOptions(true, true, false, false, true, true);
    }

    /**
     * Returns void, so it cannot be chained like setFooter and setHeader.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isSticky() {
        return sticky;
    }

    /**
     * Returns this so the call can be chained onto a factory result, as in
     * createDefault().setFooter(false).
     */
    public LoadOptions setFooter(boolean footer) {
        this.footer = footer;
        return this;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public LoadOptions setHeader(boolean header) {
        this.header = header;
        return this;
    }

    /**
     * Overrides whatever the factory chose for showLabel, so the time label can be switched per
     * item after creation.
     */
    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public boolean isStrict() {
        return strict;
    }

    /*
     * The short video cells read the flags under these names: the first five constructor flags
     * switch the user info, the video icon, the description, the cover mask and the like count
     * (showLabel switches the time label); position holds the layout type that sizes the item.
     */
    public int getItemWidth() {
        return position;
    }

    public boolean isShowUserInfo() {
        return enabled;
    }

    public boolean isShowVideoIcon() {
        return cached;
    }

    public boolean isShowDesc() {
        return reversed;
    }

    public boolean isShowMask() {
        return sticky;
    }

    public boolean isShowLikeNum() {
        return autoRefresh;
    }
}
