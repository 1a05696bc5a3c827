/*
 * Enumerates the live page kinds; each constant carries a fixed page-key string, returned by
 * getPageKey, that maps the type to a page identifier.
 */
package com.tencent.livemaster.live.uikit.plugin.base;

public enum LiveType
{
    TYPE_HOST_LIVE("ANCHORPAGE"),
    TYPE_AUDIENCE_LIVE("AUDIENCEPAGE"),
    TYPE_AUDIENCE_BIG_LIVE("BIGLIVE_AUDIENCEPAGE"),
    TYPE_REPLAY("REPLAYPAGE"),
    TYPE_SHORT_VIDEO("SHORTVIDEO"),
    TYPE_MULTI_CHAT("MULTI_CHAT");

    private String mPageKey;

    private LiveType(String pageKey)
    {
        mPageKey = pageKey;
    }

    public String getPageKey()
    {
        return mPageKey;
    }
}
