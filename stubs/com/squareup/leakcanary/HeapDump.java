package com.squareup.leakcanary;

import java.io.File;

/**
 * Stand-in for LeakCanary's heap dump record (its analyzer is not served): the dumped file and
 * the key of the watched reference.
 */
public class HeapDump {
    public final File heapDumpFile;
    public final String referenceKey;

    public HeapDump(File heapDumpFile, String referenceKey) {
        this.heapDumpFile = heapDumpFile;
        this.referenceKey = referenceKey;
    }
}
