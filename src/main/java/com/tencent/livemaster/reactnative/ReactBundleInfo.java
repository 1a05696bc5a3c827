/*
 * Describes a React Native bundle: its target platform, its file name and its expected MD5. These
 * are read from a JSON object when the object is built.
 */
package com.tencent.livemaster.reactnative;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class ReactBundleInfo {
    private String platform;
    private String fileName;
    private String md5;

    /**
     * Reads the string fields "bundlePlatform", "bundleFileName" and "bundleMD5".
     * ReactNativeConfigManager requires the platform to equal "android" and compares the MD5
     * against the bundle file on disk.
     */
    public ReactBundleInfo(JSONObject jo) {
        setPlatform(JsonUtil.getString(jo, "bundlePlatform"));
        setFileName(JsonUtil.getString(jo, "bundleFileName"));
        setMd5(JsonUtil.getString(jo, "bundleMD5"));
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
