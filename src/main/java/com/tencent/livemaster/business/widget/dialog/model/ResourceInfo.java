/*
 * Describes a widget resource that is ready to use: its id, its checksum, the folder that holds
 * its files, and whether that folder is inside the app's bundled assets (isLocal true) or on the
 * file system. All fields are set once in the constructor and are only read after that.
 */
package com.tencent.livemaster.business.widget.dialog.model;

public class ResourceInfo {

    private String id;
    private String fileMd5;
    private String saveDir;
    private boolean isLocal;

    public ResourceInfo(String id, String fileMd5, String saveDir, boolean isLocal) {
        this.id = id;
        this.fileMd5 = fileMd5;
        this.saveDir = saveDir;
        this.isLocal = isLocal;
    }

    public String getId() {
        return id;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getSaveDir() {
        return saveDir;
    }

    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public String toString() {
        return "id : " + id + ",fileMd5 : " + fileMd5 + ",saveDir : " + saveDir +",isLocal : " + isLocal;
    }
}
