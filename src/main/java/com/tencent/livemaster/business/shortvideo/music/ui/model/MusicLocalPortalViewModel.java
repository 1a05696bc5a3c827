/*
 * Local-music entry row tagged TYPE_LOCAL_PORTAL. Its enabled flag and its divider flag both start
 * true and are changed only through their setters.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.model;

public class MusicLocalPortalViewModel extends MusicItemViewModel {
    private boolean enabled = true;
    /**
     * Whether the entry draws its divider line; shown by default.
     */
    private boolean showDivider = true;

    public MusicLocalPortalViewModel() {
        super(TYPE_LOCAL_PORTAL);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
