package com.tencent.ibg.voov.livecore.live.config;

import android.os.Build;

/**
 * Plain config bean. Every field is read and written through its getter and setter, and the
 * defaults below apply to each new instance.
 */
public class LiveConfig {
    /**
     * True on API 18 (Jelly Bean MR2) and later. Fixed at class load and used as the default for
     * useFastPath.
     */
    public static final boolean IS_SDK_18_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    protected int offset;
    protected int startOffset = 0;
    protected int pageIndex = 0;
    protected boolean forceRefresh = false;
    protected boolean autoLoad = true;
    protected int limit;
    protected boolean cacheEnabled = true;
    protected int minItems;
    protected int maxItems;
    protected int retryCount = 15;
    protected int lastId;
    protected boolean useFastPath = IS_SDK_18_OR_LATER;
    protected int flags;
    protected boolean debug = false;
    protected int connectTimeout = 1000;
    protected int readTimeout = 1000;
    protected int threshold = 150;
    /**
     * Private, unlike the other fields, so subclasses reach it only through getVersion and
     * setVersion.
     */
    private int version;

    /**
     * Compares through the getters rather than the fields, so a subclass that overrides a getter
     * also changes equality. A null or non-LiveConfig argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof LiveConfig && this.getPageIndex() == ((LiveConfig) obj).getPageIndex()
                && this.isAutoLoad() == ((LiveConfig) obj).isAutoLoad()
                && this.getStartOffset() == ((LiveConfig) obj).getStartOffset()
                && this.getConnectTimeout() == ((LiveConfig) obj).getConnectTimeout()
                && this.getReadTimeout() == ((LiveConfig) obj).getReadTimeout()
                && this.getThreshold() == ((LiveConfig) obj).getThreshold()
                && this.isUseFastPath() == ((LiveConfig) obj).isUseFastPath()
                && this.isForceRefresh() == ((LiveConfig) obj).isForceRefresh()
                && this.isDebug() == ((LiveConfig) obj).isDebug() && this.getMinItems() == ((LiveConfig) obj).getMinItems()
                && this.getLimit() == ((LiveConfig) obj).getLimit()
                && this.isCacheEnabled() == ((LiveConfig) obj).isCacheEnabled()
                && this.getMaxItems() == ((LiveConfig) obj).getMaxItems()
                && this.getOffset() == ((LiveConfig) obj).getOffset() && this.getLastId() == ((LiveConfig) obj).getLastId()
                && this.getFlags() == ((LiveConfig) obj).getFlags()
                && this.getRetryCount() == ((LiveConfig) obj).getRetryCount()
                && this.getVersion() == ((LiveConfig) obj).getVersion();
    }

    /**
     * Standard 31-multiplier hash over the getters. Booleans add 1 or 0, and int overflow simply
     * wraps, which is harmless for a hash.
     */
    @Override
    public int hashCode() {
        int result = getPageIndex();
        result = 31 * result + (isAutoLoad() ? 1 : 0);
        result = 31 * result + getStartOffset();
        result = 31 * result + getConnectTimeout();
        result = 31 * result + getReadTimeout();
        result = 31 * result + getThreshold();
        result = 31 * result + getRetryCount();
        result = 31 * result + (isUseFastPath() ? 1 : 0);
        result = 31 * result + (isForceRefresh() ? 1 : 0);
        result = 31 * result + (isDebug() ? 1 : 0);
        result = 31 * result + (isCacheEnabled() ? 1 : 0);
        result = 31 * result + getMinItems();
        result = 31 * result + getLimit();
        result = 31 * result + getMaxItems();
        result = 31 * result + getOffset();
        result = 31 * result + getLastId();
        result = 31 * result + getFlags();
        result = 31 * result + getVersion();
        return result;
    }

    /**
     * Builds the copy through the setters. The result is always a plain LiveConfig, even when
     * called on a subclass instance.
     */
    public LiveConfig copy() {
        LiveConfig copy = new LiveConfig();
        // getPageIndexValue returns the same field as getPageIndex.
        copy.setPageIndex(this.getPageIndexValue());
        copy.setAutoLoad(this.isAutoLoad());
        copy.setStartOffset(this.getStartOffset());
        copy.setConnectTimeout(this.getConnectTimeout());
        copy.setReadTimeout(this.getReadTimeout());
        copy.setThreshold(this.getThreshold());
        copy.setUseFastPath(this.isUseFastPath());
        copy.setForceRefresh(this.isForceRefresh());
        copy.setDebug(this.isDebug());
        copy.setMinItems(this.getMinItems());
        copy.setLimit(this.getLimit());
        copy.setCacheEnabled(this.isCacheEnabled());
        copy.setRetryCount(this.getRetryCount());
        copy.setMaxItems(this.getMaxItems());
        copy.setOffset(this.getOffset());
        copy.setLastId(this.getLastId());
        copy.setFlags(this.getFlags());
        copy.setVersion(this.getVersion());
        return copy;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isUseFastPath() {
        return useFastPath;
    }

    public void setUseFastPath(boolean useFastPath) {
        this.useFastPath = useFastPath;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public int getMinItems() {
        return minItems;
    }

    public void setMinItems(int minItems) {
        this.minItems = minItems;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public int getPageIndexValue() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public void setMaxItems(int maxItems) {
        this.maxItems = maxItems;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLastId() {
        return lastId;
    }

    public void setLastId(int lastId) {
        this.lastId = lastId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
