/*
 * Builds the on-disk layout and stored keys for config modules. Every path sits under
 * <filesDir>/config/cfg in a v<moduleVersion>_<bid> directory that holds signature_<sig>.zip and
 * its unpacked signature_<sig>/ directory. Each module's current signature and optional data are
 * kept in StoreManager under signature_v<version>_<name> and signature_data_v<version>_<name>.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

import java.io.File;

/**
 * 配置中心中指定了的目录结构，此类用于管理目录
 *
 */
public class ConfigPaths {
    private static final String TAG = ConfigPaths.class.getName();

    /**
     * App files directory with a trailing separator, filled in on the first getConfigPath call.
     */
    private static String basePath = "";

    public static String getConfigRootDir() {
        return getConfigPath("config/cfg");
    }

    /**
     * 获取zip包的路径
     */
    public static String getSignatureZipPath(int moduleVersion, String bid, String signature) {
        // Example: version 1, bid 10, signature ab gives
        // <files>/config/cfg/v1_10/signature_ab.zip.
        return String.format("%s/signature_%s.zip", getVersionDirPath(moduleVersion, bid), signature);
    }


    /**
     * 获取zip解压后的目录
     */
    public static String getSignatureDirPath(int moduleVersion, String bid, String signature) {
        return String.format("%s/signature_%s/", getVersionDirPath(moduleVersion, bid), signature);
    }


    public static String getVersionDirPath(int moduleVersion, String bid) {
        return String.format("%s/v%d_%s", getConfigRootDir(), moduleVersion, bid);
    }

    /**
     * 通过模块名字获取包的signature
     *
     * @param name
     * @return
     */
    public static String getSignatureVersion(int moduleVersion, String name) {
        // Returns "0" when nothing was saved, and getLatestResourcePath treats that as no
        // resource.
        return StoreManager.getString(String.format("signature_v%d_%s", moduleVersion, name), "0");
    }

    public static void saveSignatureVersion(int moduleVersion, String name, String signature) {
        StoreManager.putString(String.format("signature_v%d_%s", moduleVersion, name), signature);
    }

    public static String getSignatureData(int moduleVersion, String name) {
        return StoreManager.getString(String.format("signature_data_v%d_%s", moduleVersion, name), "");
    }

    public static void saveSignatureData(int moduleVersion, String name, String data) {
        StoreManager.putString(String.format("signature_data_v%d_%s", moduleVersion, name), data);
    }

    public static String getConfigPath(String subPath) {
        if (StringUtil.isEmpty(basePath)) {
            basePath = FileUtil.getFilesDir(AppContext.getContext());
            // Adds a separator when the files directory lacks one, so appending config/cfg forms a
            // child path.
            if (!basePath.endsWith("/")) {
                basePath += File.separator;
            }
        }
        return basePath + subPath;
    }
}
