/*
 * Holds the settings Logger reads on every call. enabled controls console output. writeToFile,
 * minLevel and the tag set together decide file output, and maxFiles and directory control log
 * file rotation.
 */
package com.tencent.ibg.tcbusiness.log;

import java.util.HashSet;

public class LogConfig {

    private boolean enabled;
    private int maxFiles;
    // keep a array of tags to write file
    private HashSet<String> tags;
    // minimum log level to file
    private int minLevel;
    // whether to write log to file
    private boolean writeToFile;
    // path to save log
    private String directory;

    public LogConfig(boolean enabled, int maxFiles, int minLevel, boolean writeToFile, String directory) {

        this.enabled = enabled;
        this.maxFiles = maxFiles;
        this.minLevel = minLevel;
        this.writeToFile = writeToFile;
        this.directory = directory;

        // Starts empty, and Logger writes a file line only for a tag in this set, so no file
        // output happens until tags are added.
        tags = new HashSet<String>();

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getMaxFiles() {
        return this.maxFiles;
    }

    public int getMinLevel() {
        return this.minLevel;
    }

    public boolean isWriteToFile() {
        return this.writeToFile;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public void setWriteToFile(boolean writeToFile) {
        this.writeToFile = writeToFile;
    }

    /**
     * Returns the live set, so changes made through it reach Logger directly.
     */
    public HashSet<String> getTags() {
        return this.tags;
    }

    public String getDirectory() {
        return this.directory;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * setLevel, getLogDir, registerTags and setEnabledModules only forward to the methods they
     * call.
     */
    public void setLevel(int minLevel) {
        setMinLevel(minLevel);
    }

    public String getLogDir() {
        return getDirectory();
    }

    public void registerTags(String... tags) {
        addTags(tags);
    }

    public void setEnabledModules(String... tags) {
        addTags(tags);
    }

    public void addTags(String... tags) {
        for (int i = 0; i < tags.length; i++) {
            this.tags.add(tags[i]);
        }
    }
}
