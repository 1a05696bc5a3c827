/*
 * Serves localized strings from a language config that the config center delivers as a string.json
 * file. The constructor registers the instance with the config center under its key, so the center
 * can drive the update callbacks. updateConfig parses the file in a signature directory and
 * reports whether validation passed. getString keeps the last parsed table in `strings` and reuses
 * it while `configPath` still matches the latest resource path. Otherwise it rereads the latest
 * file, or the bundled asset when no path exists, and falls back to the asset's entry for the key
 * or its default tip when the result is empty.
 */
package com.tencent.livemaster.language;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LanguageConfigManager extends RequestManager implements LanguageProvider{

    /**
     * Last parsed string table, shared by loadConfig and getString; null until one of them
     * succeeds.
     */
    private LanguageStrings strings;
    /**
     * Resource directory that getString last read `strings` from; comparing it with the latest
     * resource path decides whether `strings` can be reused.
     */
    private String configPath = "";

    public LanguageConfigManager() {
        ServiceLocator.getConfigCenterService().registerModule(getConfigKey(), this);
    }

    @Override
    public String getConfigPath() {
        return "Language";
    }

    @Override
    public String getConfigKey() {
        return "1005";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getLocalPath() {
        return ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(), getConfigKey());
    }

    @Override
    public void updateConfig(String signature) {
        // The parse result alone decides whether the config center is told the signature validated
        // or failed.
        boolean success = loadConfig(ServiceLocator.getConfigCenterService().getSignatureDir(getVersion(), getConfigKey(), signature));
        if (success) {
            ServiceLocator.getConfigCenterService().onValidateSuccess(getVersion(), getConfigKey(), signature);
        } else {
            ServiceLocator.getConfigCenterService().onValidateFailed(getVersion(), getConfigKey(), signature);
        }
    }

    @Override
    public void onConfigUpdated(String version, String content) {

    }

    /**
     * Returns true only when the path is non-empty, `<path>/string.json` exists and its content is
     * non-empty; on success it replaces `strings` but leaves `configPath` as it was.
     */
    private boolean loadConfig(String path){
        boolean result = false;
        if(!StringUtil.isEmpty(path)) {
            File file = new File(path + "/string.json");
            if (file.exists()) {
                try {
                    String jsonStr = FileUtil.readStream(new FileInputStream(file));
                    if (!StringUtil.isEmpty(jsonStr)) {
                        strings = new LanguageStrings(JsonUtil.parseJsonObject(jsonStr));
                        result = true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public void onConfigFailed(int errorCode, String msg) {
        Logger.d("BarrageConfigManager", String.format("errorCode = %d, msg = %s", errorCode, msg));
    }

    @Override
    public void onConfigNoUpdate(String s) {

    }

    @Override
    public void onUpdateFailed(String s) {

    }

    @Override
    public void onPartialUpdateFailed(String s) {

    }

    @Override
    public String getString(String key) {
        String result;

        // Cache hit: a table is loaded and came from the directory the config center currently
        // reports as latest.
        if(strings != null && configPath.equals(ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(), getConfigKey()))) {
            result = strings.getTip(key);
        } else {
            String path = ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(),getConfigKey());

            InputStream is = null;
            // No downloaded resource yet, so read the copy bundled in the app assets instead.
            if(StringUtil.isEmpty(path)) {
                try {
                    is = AppContext.getContext().getAssets().open("configresource/zip/languageconfig" + "/string.json");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                File file = new File(path + "/string.json");
                if (file.exists()) {
                    try {
                        // Records the directory being read so the next call can reuse the table
                        // parsed from it.
                        configPath = ServiceLocator.getConfigCenterService().getLatestResourcePath(getVersion(), getConfigKey());
                        is = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            String jsonStr = FileUtil.readStream(is);
            if (!StringUtil.isEmpty(jsonStr)) {
                strings = new LanguageStrings(JsonUtil.parseJsonObject(jsonStr));
                // A newly parsed table replaces `strings` for later calls even when the key is
                // missing from it.
                result = strings.getTip(key);;
            }else{
                // An empty file or stream leaves the result empty, which sends the lookup to the
                // asset fallback below.
                result = "";
            }
        }

        // fall back to the bundled asset strings
        if(StringUtil.isEmpty(result)){
            // The asset is reparsed on each fallback. The key is tried first, then the default
            // tip. For example, a key absent from both downloaded and bundled tables returns the
            // bundled text for key "1".
            try {
                InputStream is = AppContext.getContext().getAssets().open("configresource/zip/languageconfig" + "/string.json");
                String jsonStr = FileUtil.readStream(is);
                LanguageStrings assetStrings = new LanguageStrings(JsonUtil.parseJsonObject(jsonStr));
                result = assetStrings.getTip(key);
                if(StringUtil.isEmpty(result)){
                    result = assetStrings.getDefaultTip();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Can still be empty when the asset lookup fails or has no text.
        return result;
    }

}
