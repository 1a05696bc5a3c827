/*
 * Registers itself as the handler for one config-center module and checks each downloaded version
 * before it is accepted. When the center hands over a signature, updateConfig looks in that
 * signature's directory for a camera config file and reports success or failure back to the
 * center. getLocalPath then asks the center for its latest resource path. Fetch failures from the
 * center are only logged.
 */
package com.tencent.livemaster.deviceconfig;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DeviceConfigManager extends RequestManager implements DeviceConfigService {

    private String cachedPath = "";

    public DeviceConfigManager() {
        // Registration happens in the constructor with the config provider, so the module can
        // receive callbacks as soon as the instance is built.
        LiveServiceLocator.getConfigProvider().registerModule(getConfigKey(), this);
    }

    @Override
    public String getConfigPath() {
        return "DeviceConfig";
    }

    @Override
    public String getConfigKey() {
        return "1003";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getLocalPath() {
        String path = ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(), getConfigKey());

        return path;

    }

    @Override
    public void updateConfig(String signature) {
        // The success or failure report carries the same version, key and signature that were used
        // to find the directory, so the center can match the result to that download.
        if (hasValidCameraConfig(ServiceLocator.getConfigCenterService().getSignatureDir(getVersion(), getConfigKey(), signature))) {
            ServiceLocator.getConfigCenterService().onValidateSuccess(getVersion(), getConfigKey(), signature);
        } else {
            ServiceLocator.getConfigCenterService().onValidateFailed(getVersion(), getConfigKey(), signature);
        }
    }

    @Override
    public void onConfigUpdated(String version, String content) {

    }

    @Override
    public void onConfigFailed(int errorCode, String msg) {
        Logger.debug("DeviceConfigManager",
                String.format("errorCode = %d, msg = %s", errorCode, msg));
    }

    @Override
    public void onConfigNoUpdate(String key) {

    }

    @Override
    public void onUpdateFailed(String key) {

    }

    @Override
    public void onPartialUpdateFailed(String key) {

    }

    /**
     * 判断camera config路径下是否于有效的配置文件
     */
    private boolean hasValidCameraConfig(String path) {
        // Starts false, so an empty path or a missing file both return false without reading
        // anything.
        boolean flag = false;
        if (!StringUtil.isEmpty(path)) {

            File cameraConfigFile = new File(path + "/camera_config.json");

            if (cameraConfigFile.exists()) {

                try {
                    FileInputStream fileInputStream = new FileInputStream(cameraConfigFile);

                    String targetJson = FileUtil.readStream(fileInputStream);

                    // Only emptiness is checked and the content is not parsed, so any non-empty
                    // file passes; for example, a file holding just "{}" returns true.
                    if (StringUtil.isEmpty(targetJson)) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    flag = false;
                }
            }
        }
        return flag;
    }
}
