/*
 * Loads sticker definitions from an android_config.json file and validates newly downloaded
 * sticker packages for config key "1007". The constructor registers the manager with the config
 * provider. updateConfig parses the new package only to check it, reports the result back to the
 * provider and then empties the cached list. getStickers reloads lazily whenever that list is
 * empty, reading from the latest resource path or, when there is none, from the app's asset copy,
 * so a validated update shows up on the next read.
 */
package com.tencent.livemaster.beautyfilter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

/**
 * @brief 贴纸配置管理器
 */
public class StickerConfigManager extends RequestManager
        implements StickerConfig{
//------digest--------
    private static final String TAG = "StickersConfigManager";
    private ArrayList<StickerItem> stickers;
    private String savedPath = "";
    private String configPath = "";

//----------init----------
    public StickerConfigManager(){
        stickers = new ArrayList<StickerItem>();
        savedPath = LiveServiceLocator.getConfigProvider().getLatestResourcePath(getVersion(), "1007");
        configPath = LiveServiceLocator.getConfigProvider().getLatestResourcePath(getVersion(), "1007");
        // Registers under the same key that getConfigKey returns, "1007", which also names the
        // resource paths used throughout this class.
        LiveServiceLocator.getConfigProvider().registerModule(getConfigKey(),this);
    }

    @Override
    public void refresh() {
    }

//---------abstract--------
    @Override
    public String getConfigPath() {
        return "stickers";
    }

    @Override
    public String getConfigKey() {
        return "1007";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getLocalPath() {
        return LiveServiceLocator.getConfigProvider().getLatestResourcePath(getVersion(), "1007");
    }

    @Override
    public void updateConfig(String newLocalPath) {
        // The JSON is read from the signature directory derived from the new path, not from
        // newLocalPath itself.
        String newConfigPath = LiveServiceLocator.getConfigProvider().getSignatureDir(getVersion(), "1007", newLocalPath);
        boolean loadSuccess = loadStickersFromDir(newConfigPath);

        if(loadSuccess) {
            //新贴纸配置可以解析
            LiveServiceLocator.getConfigProvider().onValidateSuccess(getVersion(), "1007", newLocalPath);
        }
        else {
            //新贴纸配置无法解析
            LiveServiceLocator.getConfigProvider().onValidateFailed(getVersion(), "1007", newLocalPath);
        }

        // Emptying the cache makes the next getStickers call reload from the latest resource path,
        // whether or not validation passed.
        clearStickers();
    }

    @Override
    public void onConfigUpdated(String curVersion, String oldVersion) {

    }

    @Override
    public void onConfigFailed(int errorCode, String errMsg) {
        Logger.d(TAG, String.format("errorCode = %d, msg = %s", errorCode, errMsg));
    }

    @Override
    public void onConfigNoUpdate(String version) {

    }

    @Override
    public void onUpdateFailed(String errMsg) {

    }

    @Override
    public void onPartialUpdateFailed(String version) {

    }

    //------override-------
    @Override
    public ArrayList<StickerItem> getStickers() {
        // An empty list means not loaded yet, so a config that yields no stickers is read again on
        // every call.
        if(stickers.size() == 0){
            loadStickers();
        }
        return stickers;
    }

    private void clearStickers(){
        stickers.clear();
    }

    //-----private methods-----------------
    private boolean loadStickersFromDir(String path){
        // Used for validation only. Success needs a non-empty path, an existing
        // android_config.json, non-empty text and a non-null parsed array, and an empty array "[]"
        // still counts as success. The items are built into a local list, leaving the cached
        // stickers untouched.
        boolean isSuccess = false;
        if(!StringUtil.isEmpty(path)) {
            File file = new File(path+"/android_config.json");
            if(file.exists()){
                try {
                    InputStream is = new FileInputStream(file);
                    String str = FileUtil.readStream(is);
                    if (!StringUtil.isEmpty(str)) {
                        JSONArray jsonArray = JsonUtil.parseJsonArray(str);
                        if (jsonArray != null) {
                            List<StickerItem> stickers = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
                                StickerItem sticker = new StickerItem(jsonObject);
                                stickers.add(sticker);
                            }
                            isSuccess = true;
                        }
                    }
                }catch (FileNotFoundException e){
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    private void loadStickers(){
        InputStream is = null;
        // With no downloaded resource path, the asset copy inside the app is read instead.
        String oldPath = LiveServiceLocator.getConfigProvider().getLatestResourcePath(getVersion(), "1007");
        if(StringUtil.isEmpty(oldPath)){
            try {
                is = AppContext.getContext().getAssets()
                        .open("configresource/zip/stickers" + "/android_config.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            File file = new File(oldPath+"/android_config.json");
            if(file.exists()){
                try {
                    is = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            String str = FileUtil.readStream(is);
            if (!StringUtil.isEmpty(str)) {
                JSONArray jsonArray = new JSONArray(str);
                // A string that is not a JSON array throws in the JSONArray constructor, and an
                // empty array returns here; both happen before clear(), so the previously loaded
                // stickers stay in place.
                if(jsonArray == null || jsonArray.length() <= 0)
                    return;
                stickers.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
                    StickerItem sticker = new StickerItem(jsonObject);
                    stickers.add(sticker);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
