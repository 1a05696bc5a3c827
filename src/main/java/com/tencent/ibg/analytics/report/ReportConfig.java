/*
 * Holds the settings ReportManager reads when deciding when to flush and whom to give batches to;
 * instances come only from Builder.build, which copies the builder's fields once.
 */
package com.tencent.ibg.analytics.report;

public class ReportConfig {
    private String tag;

    //缓冲项 达到此数量才上报
    private int batchSize;
    //是否保留历史上报过的数据
    private boolean keepEvents;

    private ReportCallback listener;

    public int getBatchSize() {
        return batchSize;
    }

    public boolean getKeepEvents() {
        return keepEvents;
    }

    public ReportCallback getListener() {
        return listener;
    }

    private ReportConfig(Builder builder) {
        tag = builder.tag;

        batchSize = builder.batchSize;
        keepEvents = builder.keepEvents;

        listener = builder.listener;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String tag;

        /**
         * Builder has no setter for this, so every config built through it keeps a batch size of
         * 10.
         */
        private int batchSize = 10;
        /**
         * Defaults to false, so unless it is set, each flush empties the queue.
         */
        private boolean keepEvents;

        private ReportCallback listener;

        private Builder() {
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setKeepEvents(boolean keepEvents) {
            this.keepEvents = keepEvents;
            return this;
        }

        /**
         * If this stays null, ReportManager still flushes on schedule, but a flush only clears or
         * keeps the queue and uploads nothing.
         */
        public Builder setListener(ReportCallback listener) {
            this.listener = listener;
            return this;
        }

        public ReportConfig build() {
            return new ReportConfig(this);
        }
    }
}
