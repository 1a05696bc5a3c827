/*
 * Collects LogConfig constructor values through chained setters and creates the config in build.
 * setConsoleLog, setFileLog, setLogPath, setLogLevel and setKeepCount forward to the plainer
 * setters.
 */
package com.tencent.ibg.tcbusiness.log;

public class LogConfigBuilder {
    /**
     * Unset fields keep Java defaults of false, 0 and a null directory. Set the directory before
     * Logger writes or lists files, because Logger builds a File from it.
     */
    private boolean enabled;
    private int maxFiles;
    private int minLevel;
    private boolean writeToFile;
    private String directory;

    public LogConfigBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public LogConfigBuilder setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
        return this;
    }

    public LogConfigBuilder setMinLevel(int minLevel) {
        this.minLevel = minLevel;
        return this;
    }

    public LogConfigBuilder setWriteToFile(boolean writeToFile) {
        this.writeToFile = writeToFile;
        return this;
    }

    public LogConfigBuilder setDirectory(String directory) {
        this.directory = directory;
        return this;
    }

    public LogConfigBuilder setConsoleLog(boolean enabled) {
        return setEnabled(enabled);
    }

    public LogConfigBuilder setFileLog(boolean writeToFile) {
        return setWriteToFile(writeToFile);
    }

    public LogConfigBuilder setLogPath(String directory) {
        return setDirectory(directory);
    }

    public LogConfigBuilder setLogLevel(int minLevel) {
        return setMinLevel(minLevel);
    }

    public LogConfigBuilder setKeepCount(int maxFiles) {
        return setMaxFiles(maxFiles);
    }

    /**
     * Each call creates a new LogConfig with an empty tag set; tags are added to the result.
     */
    public LogConfig build() {
        return new LogConfig(this.enabled, this.maxFiles, this.minLevel, this.writeToFile, this.directory);
    }

}
