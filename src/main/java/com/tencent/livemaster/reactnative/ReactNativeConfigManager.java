/*
 * Validates React Native bundles that the config center delivers under key "1100", version 2. When
 * the center calls updateConfig, the manager gets the signature directory for the key it was given
 * and reads react_native_config.json there. It then checks that the named Android bundle file
 * matches the stated MD5 and reports success or failure back to the center. A listener, if set, is
 * told each time validation passes, before the center is.
 */
package com.tencent.livemaster.reactnative;

import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.internal.Util;

public class ReactNativeConfigManager extends RequestManager implements ReactNativeConfig {

    /**
     * Notified from isBundleValid on a passed check. Nothing in this class assigns it, so it stays
     * null unless set elsewhere.
     */
    private ReactBundleListener listener;

    public ReactNativeConfigManager() {
        // The literal "1100" here and in updateConfig must stay equal to getConfigKey, or
        // registration and validation reports will use different keys.
        ServiceLocator.getConfigCenterService().registerModule("1100", this);
    }

    @Override
    public String getConfigPath() {
        return "ReactNative";
    }

    @Override
    public String getConfigKey() {
        return "1100";
    }

    @Override
    public int getVersion() {
        return 2;
    }

    @Override
    public String getLocalPath() {
        // Asks the center for the newest resource path stored for this key at version 2.
        return ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(), getConfigKey());
    }

    @Override
    public void updateConfig(String sConfigKey) {
        // The sConfigKey from the center is passed as the third argument both when fetching the
        // directory and when reporting the result.
        if (isBundleValid(ServiceLocator.getConfigCenterService().getSignatureDir(getVersion(), "1100", sConfigKey))) {
            ServiceLocator.getConfigCenterService().onValidateSuccess(getVersion(), "1100", sConfigKey);
        } else {
            ServiceLocator.getConfigCenterService().onValidateFailed(getVersion(), "1100", sConfigKey);
        }
    }

    @Override
    public void onConfigUpdated(String sConfigKey, String sConfigValue) {

    }

    @Override
    public void onConfigFailed(int errorCode, String errorMsg) {
        // Only logs the error code and message at info level. No retry is made here.
        com.tencent.ibg.tcbusiness.log.Logger.info("ReactConfigManager", String.format("errorCode = %d, msg = %s", errorCode, errorMsg));
    }

    @Override
    public void onConfigNoUpdate(String sConfigKey) {

    }

    @Override
    public void onUpdateFailed(String sConfigKey) {

    }

    @Override
    public void onPartialUpdateFailed(String sConfigKey) {

    }

    /**
     * Returns true only when the path is non-empty, the config file exists and parses, the
     * platform is "android", the bundle name is non-empty and the file's MD5 matches. Any other
     * case, including FileNotFoundException or JSONException, returns false.
     */
    private boolean isBundleValid(String path) {
        boolean validateFlag = false;
        if (!StringUtil.isEmpty(path)) {
            // The bundle description is expected to sit next to the bundle in the same directory.
            File configFile = new File(path + "/" + "react_native_config.json");
            if (configFile.exists()) {
                try {
                    InputStream in = new FileInputStream(configFile);
                    JSONObject bundleInfoObject = new JSONObject(readStream(in));
                    if (bundleInfoObject != null) {
                        ReactBundleInfo reactBundleInfo = new ReactBundleInfo(bundleInfoObject);
                        if ("android".equals(reactBundleInfo.getPlatform())) {
                            String bundleName = reactBundleInfo.getFileName();
                            if (!StringUtil.isEmpty(bundleName)) {
                                // For example, bundleFileName "index.android.bundle" resolves to
                                // path + "/index.android.bundle".
                                File target = new File(path + "/" + bundleName);
                                Logger.debug("ReactConfigManager", " bundle file = " + target.getAbsolutePath());
                                validateFlag =  FileUtil.isFileMd5Match(target, reactBundleInfo.getMd5());
                                Logger.debug("ReactConfigManager", " validateFlag = " + validateFlag);
                                if (validateFlag) {
                                    if (listener != null) {
                                        // Runs on the thread that called updateConfig, before the
                                        // center hears of the success.
                                        listener.onBundleValidated();
                                    }
                                }
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return validateFlag;
    }


    /**
     * Reads the whole stream as UTF-8 and returns it, or null if reading fails. Lines are joined
     * without their terminators, which a JSON parser accepts because valid JSON has no raw newline
     * inside a string.
     */
    private String readStream(InputStream in) {
        String content = null;
        if (in != null) {
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(in, "UTF-8");
                BufferedReader reader = new BufferedReader(inputStreamReader);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                inputStreamReader.close();
                in.close();
                content = sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the stream even when reading throws. After a normal read it is closed
                // again, which has no effect on a stream that is already closed.
                Util.closeQuietly(in);
            }
        }
        return content;
    }
}
