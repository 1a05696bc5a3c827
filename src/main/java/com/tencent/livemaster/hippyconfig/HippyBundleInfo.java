/*
 * Holds four string fields read from a Hippy bundle descriptor JSON: the target platform, the
 * bundle file name, the expected MD5 and the version. The validator uses the platform to reject
 * non-Android bundles, and it uses the name and the MD5 to locate and verify the bundle file.
 */
package com.tencent.livemaster.hippyconfig;

import com.tencent.ibg.tcutils.util.JsonUtil;

import org.json.JSONObject;

public class HippyBundleInfo {

    private String bundlePlatform;
    private String bundleFileName;
    private String bundleMd5;
    private String version;

    public HippyBundleInfo(JSONObject jsonObject) {
        setBundlePlatform(JsonUtil.getString(jsonObject, "bundlePlatform"));
        setBundleFileName(JsonUtil.getString(jsonObject, "bundleFileName"));
        // The JSON key is "bundleMD5" in upper case, while the field is bundleMd5.
        setBundleMd5(JsonUtil.getString(jsonObject, "bundleMD5"));
        setVersion(JsonUtil.getString(jsonObject,"version"));
    }

    public String getBundlePlatform() {
        return bundlePlatform;
    }

    public void setBundlePlatform(String bundlePlatform) {
        this.bundlePlatform = bundlePlatform;
    }

    public String getBundleFileName() {
        return bundleFileName;
    }

    public void setBundleFileName(String bundleFileName) {
        this.bundleFileName = bundleFileName;
    }

    public String getBundleMd5() {
        return bundleMd5;
    }

    public void setBundleMd5(String bundleMd5) {
        this.bundleMd5 = bundleMd5;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
