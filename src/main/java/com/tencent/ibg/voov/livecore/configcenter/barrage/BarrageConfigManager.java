/*
 * Keeps the barrage gift list for config key "1002". The constructor reads the saved version and
 * the latest resource directory, then registers itself with the config provider. updateConfig
 * checks a newly downloaded directory before switching to it, and getGifts lazily parses
 * barrage_config.json into a map keyed by gift id. The version, path and gifts fields are shared
 * state: updateConfig replaces them only when the check passes, and loadGifts reads from path when
 * it is set or from the bundled asset otherwise.
 */
package com.tencent.ibg.voov.livecore.configcenter.barrage;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.configcenter.logic.ConfigPaths;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarrageConfigManager extends RequestManager implements BarrageConfigProvider {

    /**
     * Gift id to gift. It stays empty until loadGifts or a passing validateConfig fills it, and
     * getGifts treats empty as not loaded yet.
     */
    private Map<Long, BarrageGift> gifts = new HashMap<>();
    private String version = "";
    /**
     * Resource directory holding barrage_config.json. An empty value makes loadGifts read the
     * bundled asset instead.
     */
    private String path = "";

    /**
     * Reads version and path before registering under the same key getConfigKey returns, so both
     * fields are set by the time the instance is registered.
     */
    public BarrageConfigManager() {
        version = ConfigPaths.getSignatureVersion(getVersion(), "1002");
        path = LiveServiceLocator.getConfigProvider().getLatestResourcePath(getVersion(), "1002");
        LiveServiceLocator.getConfigProvider().registerModule("1002", this);
        com.tencent.ibg.tcbusiness.log.Logger.info("GIFT_MODULE", String.format("barrage config - initialize \uff1aversion = %s, path = %s", version, path));
    }

    @Override
    public String getConfigPath() {
        return "Barrage";
    }

    @Override
    public String getConfigKey() {
        return "1002";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getLocalPath() {
        return ConfigPaths.getSignatureVersion(getVersion(), getConfigKey());
    }

    @Override
    public void updateConfig(String version) {
        // Builds the directory for the given version and commits it only when validateConfig
        // accepts every gift in it. Committing means persisting the version first, then updating
        // the fields. A rejected download leaves the previous version, path and gifts in place.
        // For example, a version whose file has one gift with an empty icon saves nothing.
        String path = ConfigPaths.getSignatureDirPath(getVersion(), "1002", version);
        boolean valid = validateConfig(path);
        if (valid) {
            ConfigPaths.saveSignatureVersion(getVersion(), "1002", version);
            this.version = version;
            this.path = path;
            com.tencent.ibg.tcbusiness.log.Logger.info("GIFT_MODULE", String.format("barrage config - update - validate success : version = %s, path = %s", this.version, this.path));
        } else {
            com.tencent.ibg.tcbusiness.log.Logger.error("GIFT_MODULE", "barrage config - update - error : validate fail");
            ConfigPaths.getSignatureDirPath(getVersion(), "1002", version);
        }
    }

    @Override
    public void onConfigUpdated(String version, String content) {
    }


    /**
     * Returns true only if path/barrage_config.json exists and holds a non-empty JSON array. Every
     * element must also have a non-zero gift id and type, plus a non-empty icon, preview color,
     * preview image, Android show image and name. On success it also replaces gifts with the
     * parsed map, so getGifts returns the new list without reloading. A missing file, an empty
     * array or malformed JSON returns false.
     */
    private boolean validateConfig(String path) {
        boolean valid = false;
        if (!StringUtil.isEmpty(path)){
            File file = new File(path + "/barrage_config.json");
            if (file.exists()){
                try {
                    InputStream inputStream = new FileInputStream(file);
                    String giftJson = FileUtil.readStream(inputStream);
                    if (!StringUtil.isEmpty(giftJson)){
                        JSONArray giftArray = new JSONArray(giftJson);
                        if (giftArray != null && giftArray.length() > 0){
                            Map<Long, BarrageGift> map = new HashMap<>();
                            for (int i = 0; i < giftArray.length(); i++) {
                                JSONObject giftJso = JsonUtil.getJsonObject(giftArray, i);
                                BarrageGift gift = new BarrageGift(giftJso);
                                if (gift.getGiftId() == 0 || gift.getGiftType() == 0 ||
                                        StringUtil.isEmpty(gift.getIcon()) || StringUtil.isEmpty(gift.getPreviewColor()) ||
                                        StringUtil.isEmpty(gift.getPreviewImg()) || StringUtil.isEmpty(gift.getShowImgAndroid()) ||
                                        StringUtil.isEmpty(gift.getGiftName())) {
                                    // One bad entry rejects the whole file, and the entries parsed
                                    // so far are dropped with the local map.
                                    return valid;
                                }
                                // When two entries share a gift id, the later one wins.
                                map.put(gift.getGiftId(), gift);
                            }
                            // Swaps in a new map object, whereas loadGifts refills the existing
                            // one in place.
                            gifts = map;
                            valid = true;
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return valid;
    }

    @Override
    public void onConfigFailed(int errorCode, String msg) {
        Logger.debug("BarrageConfigManager", String.format("errorCode = %d, msg = %s", errorCode, msg));
    }

    @Override
    public void onConfigNoUpdate(String configKey) {

    }

    @Override
    public void onUpdateFailed(String configKey) {

    }

    @Override
    public void onPartialUpdateFailed(String configKey) {

    }

    @Override
    public Map<Long, BarrageGift> getGifts() {
        // Reloads whenever the map is empty, so a source with no parsable gifts is read again on
        // every call.
        if (gifts.size() == 0)
            loadGifts();
        return gifts;
    }

    @Override
    public String getPath() {
        // Returns the directory last set by the constructor or by an updateConfig that passed
        // validation.
        return path;
    }

    /**
     * Picks the source by path: an empty path opens the bundled asset, otherwise it opens the file
     * under path if that file exists. Unlike validateConfig, it keeps every entry without checking
     * its fields, including gifts with id 0.
     */
    private void loadGifts(){
        InputStream inputStream = null;
        if (StringUtil.isEmpty(path)){
            try {
                inputStream = AppContext.getContext().getAssets().open("configresource/zip/barrage" + "/barrage_config.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(path + "/barrage_config.json");
            if (file.exists()){
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            String giftJson = FileUtil.readStream(inputStream);
            if (!StringUtil.isEmpty(giftJson)){
                JSONArray giftArray = new JSONArray(giftJson);
                if (giftArray != null && giftArray.length() > 0){
                    Map<Long, BarrageGift> map = new HashMap<>();
                    for (int i = 0; i < giftArray.length(); i++) {
                        JSONObject giftJso = JsonUtil.getJsonObject(giftArray, i);
                        BarrageGift gift = new BarrageGift(giftJso);
                        map.put(gift.getGiftId(), gift);
                    }
                    // Refills the current map object in place. An empty or unparsable source
                    // leaves the map unchanged.
                    gifts.clear();
                    gifts.putAll(map);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
