/*
 * Manages the Hippy JavaScript bundles delivered through the config center. For each update
 * signature, it reads a descriptor JSON from the downloaded directory and checks that the
 * descriptor targets Android. It then compares the MD5 of the named bundle file with the one in
 * the descriptor before accepting the download. Callers get the base and index bundle paths under
 * the latest resource path, or an empty string when a file is absent. An optional listener is told
 * when a bundle is verified.
 */
package com.tencent.livemaster.hippyconfig;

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

public class HippyConfigManager extends RequestManager implements HippyConfigService {

    private BundleReadyListener bundleReadyListener;

    public HippyConfigManager() {
        // Registers under this module's key at construction, so validation callbacks can arrive as
        // soon as the instance exists.
        ServiceLocator.getConfigCenterService().registerModule(getConfigKey(), this);
    }

    @Override
    public String getBaseBundlePath() {
        // The file name is appended with no separator added, so the resource path is used exactly
        // as the center returns it.
        String path = ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(), getConfigKey())+"base.android.jsbundle";
        // Returns "" rather than the path of a missing file, so callers must test for an empty
        // string, not for file existence.
        if (!new File(path).exists()) {
            path = "";
        }
        return path;
    }

    @Override
    public String getIndexBundlePath() {
        // Same rule as the base bundle: returns the index bundle path, or "" when that file is
        // missing.
        String path = ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(), getConfigKey())+"index.android.jsbundle";
        if (!new File(path).exists()) {
            path = "";
        }
        return path;
    }


    @Override
    public String getConfigPath() {
        return "Hippy";
    }

    @Override
    public String getConfigKey() {
        return "1102";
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
        // The signature's directory is checked first, and the success or failure report carries
        // the same version, key and signature.
        if (isBundleValid(ServiceLocator.getConfigCenterService().getSignatureDir(getVersion(), getConfigKey(), signature))) {
            ServiceLocator.getConfigCenterService().onValidateSuccess(getVersion(), getConfigKey(), signature);
        } else {
            ServiceLocator.getConfigCenterService().onValidateFailed(getVersion(), getConfigKey(), signature);
        }
    }

    /**
     * 判断bundle文件是否有效
     */
    private boolean isBundleValid(String targetPath) {
        // Every failed step leaves this false: an empty path, a missing descriptor, a non-Android
        // platform, an empty file name, an MD5 mismatch or a JSON parse error.
        boolean flag = false;
        if (!StringUtil.isEmpty(targetPath)) {
            // The descriptor file is expected directly inside the signature directory.
            File file = new File(targetPath + "/" + "react_native_config.json");
            if (file.exists()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(file);
                    String targetJson = this.readStream(fileInputStream);
                    JSONObject targetJSONObject = new JSONObject(targetJson);
                    if (targetJSONObject != null) {
                        HippyBundleInfo hippyBundleInfo = new HippyBundleInfo(targetJSONObject);
                        // A descriptor whose platform is not exactly "android" is skipped, and the
                        // result stays false.
                        if("android".equals(hippyBundleInfo.getBundlePlatform())){
                            String fileName = hippyBundleInfo.getBundleFileName();
                            if (StringUtil.isEmpty(fileName)) {
                                flag = false;
                            } else {
                                // The bundle file sits next to the descriptor; for example, a
                                // descriptor file name of index.android.jsbundle gives
                                // targetPath/index.android.jsbundle.
                                File targetBundleFile = new File(targetPath + "/" + fileName);
                                Logger.d("HippyCpnfigManager", " bundle file = " + targetBundleFile.getAbsolutePath());
                                String serviceMd5 = hippyBundleInfo.getBundleMd5();
                                Logger.d("HippyCpnfigManager", " serviceMd5 = " + serviceMd5);
                                // The result depends only on FileUtil's hash comparison of the
                                // bundle file against the descriptor's MD5 string.
                                boolean validateFlag = FileUtil.isFileMd5Match(targetBundleFile, serviceMd5);
                                Logger.d("HippyCpnfigManager", " validateFlag = " + validateFlag);
                                flag = validateFlag;
                                // The listener is notified only on a successful match and only
                                // when one is set; it runs synchronously here, before the center
                                // is told of the success.
                                if(validateFlag&&bundleReadyListener!=null) {
                                    bundleReadyListener.onBundleReady();
                                }
                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    flag = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return flag;
    }

    /**
     * 从输入流中读取字符串
     */
    private String readStream(InputStream is) {
        // Stays null when the input is null or reading fails, so callers can get null back.
        String ret = null;
        if (is != null) {
            InputStreamReader inputStreamReader;
            BufferedReader bufferedReader;
            try {
                inputStreamReader = new InputStreamReader(is, "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String str;
                // readLine strips line terminators, so the lines are joined with no breaks; for
                // example, the two lines "{" and "}" become "{}".
                while ((str = bufferedReader.readLine()) != null) {
                    stringBuilder.append(str);
                }
                // On success the reader, the wrapper and the stream are closed in that order; the
                // finally block closes the stream again quietly, so an exception path still
                // releases it.
                bufferedReader.close();
                inputStreamReader.close();
                is.close();
                ret = stringBuilder.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Util.closeQuietly(is);
            }
        }
        return ret;
    }

    @Override
    public void onConfigUpdated(String version, String content) {

    }

    @Override
    public void onConfigFailed(int errorCode, String msg) {
        // Config fetch failures are only logged here and are not retried.
        com.tencent.ibg.tcbusiness.log.Logger.info("HippyCpnfigManager",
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

}
