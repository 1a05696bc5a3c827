/*
 * Keeps the list of web resource packages available on the device and works out which ones need
 * downloading. The constructor loads the list from a JSON array. It tries stored slot 1 first,
 * then the slot named by the stored previous-version index, then a bundled asset file. The
 * in-memory list and the JSON array are kept in step: saveAvailableModel updates the list, and
 * persistModel updates the array and writes it to slot 1 on a background task. getModelsToDownload
 * compares server entries against the list by id and md5.
 */
package com.tencent.livemaster.business.widget.dialog.web;

import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.widget.dialog.model.DownloadTask;
import com.tencent.livemaster.business.widget.dialog.model.ResourceInfo;
import com.tencent.livemaster.business.widget.dialog.model.WebResourceEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地可用的 web 资源库
 */
public class WebResourceRepository extends RequestManager implements WebWidgetRepository {

    /**
     * Written and updated under this object's lock. getAvailableModels hands out this list itself,
     * so later saves show up through the caller's reference.
     */
    private ArrayList<ResourceInfo> availableModels;    // 本地可用的模型
    /**
     * The JSON form of the same entries. persistModel edits it by id and stores its full text, so
     * it must stay aligned with availableModels.
     */
    private JSONArray configArray;
    private final String tag = WebResourceRepository.class.getSimpleName();

    public WebResourceRepository() {
        loadAvailableModels();
        if (availableModels != null && availableModels.size() > 0) {
            Logger.info("WEB_DOWNLOAD_MODULE", "local available web mode size : " + availableModels.size());
            for (ResourceInfo resourceInfo : availableModels) {
                Logger.info("WEB_DOWNLOAD_MODULE", "local available web mode info : " + resourceInfo.toString());
            }
        }
    }

    private void loadAvailableModels() {
        synchronized (this) {
            availableModels = readLocalModels();
        }
    }

    /**
     * An entry is kept only when it is a JSON object with a non-null id and a non-empty md5 and
     * dir_path. Each element is checked on its own, so one malformed element does not drop the
     * rest.
     */
    private ArrayList<ResourceInfo> readLocalModels() {

        configArray = readConfigArray();
        ArrayList<ResourceInfo> modelsList = new ArrayList<>();

        if (configArray != null) {
            for (int i = 0; i < configArray.length(); i++) {
                try {
                    JSONObject jsonObject = configArray.getJSONObject(i);
                    if (jsonObject != null
                            && JsonUtil.getString(jsonObject, "id", null) != null
                            && !StringUtil.isEmpty(JsonUtil.getString(jsonObject, "md5"))
                            && !StringUtil.isEmpty(JsonUtil.getString(jsonObject, "dir_path"))) {
                        ResourceInfo info = new ResourceInfo(JsonUtil.getString(jsonObject, "id"),
                                JsonUtil.getString(jsonObject, "md5"),
                                JsonUtil.getString(jsonObject, "dir_path"),
                                JsonUtil.getBoolean(jsonObject, "is_local"));
                        modelsList.add(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.info(tag, "【size】 available local web res-list size is : " + modelsList.size());
        return modelsList;
    }


    private JSONArray readConfigArray() {
        // Slot 1 holds the current config. When it is missing or cannot be parsed, the code falls
        // back in order and copies whatever it finds into slot 1.
        String localConfig = getCachedConfig(1);
        JSONArray jsonArray = JsonUtil.parseJsonArray(localConfig);
        if (jsonArray != null) {
            Logger.debug(tag, "【content】web available json array : " + jsonArray.toString());
        } else {
            // 读取上一版本的缓存
            int index = StoreManager.getInt("key_web_download_version_pre", 0);
            localConfig = getCachedConfig(index);
            jsonArray = JsonUtil.parseJsonArray(localConfig);
            if (jsonArray == null) {
                // 没有缓存，再读assets
                localConfig = readAssetConfig();
                jsonArray = JsonUtil.parseJsonArray(localConfig);
                if (jsonArray != null) {
                    Logger.debug(tag, "【content】web available json array : " + jsonArray.toString());
                    saveCachedConfig(1, jsonArray.toString());
                }
            } else {
                Logger.debug(tag, "【content】web available json array : " + jsonArray.toString());
                saveCachedConfig(1, jsonArray.toString());
            }
        }
        return jsonArray;
    }

    private String getCachedConfig(int index) {
        String config = null;
        // Index 0 means no slot. Store keys are the prefix plus the index, so index 2 reads
        // key_web_download_available2.
        if (index != 0) {
            config = StoreManager.getString("key_web_download_available" + index, null);
        }
        return config;
    }

    private String readAssetConfig() {
        String json;
        try {
            json = FileUtil.readStream(AppContext.getContext().getAssets().open("web/configure.json"));
        } catch (IOException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    private void saveCachedConfig(final int index, final String localConfig) {
        // Runs on TaskExecutor, so the caller does not wait for the store write.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StoreManager.putString("key_web_download_available" + index, localConfig);
            }
        });
    }

    @Override
    public synchronized ArrayList<ResourceInfo> getAvailableModels() {
        return availableModels;
    }

    @Override
    public void saveAvailableModel(ResourceInfo resourceInfo) {
        synchronized (this) {
            // An entry without an id or a save directory is ignored silently.
            if (resourceInfo == null || StringUtil.isEmpty(resourceInfo.getId()) || StringUtil.isEmpty(resourceInfo.getSaveDir())) {
                return;
            }
            // An existing id is replaced in place, so this method never adds a second entry for an
            // id already in the list. A new id is appended.
            for (int i = 0; i < availableModels.size(); i++) {
                if (availableModels.get(i).getId().equals(resourceInfo.getId())) {
                    availableModels.set(i, resourceInfo);
                    persistModel(resourceInfo);
                    return;
                }
            }
            availableModels.add(resourceInfo);
            persistModel(resourceInfo);
        }
    }

    private void persistModel(ResourceInfo resourceInfo) {

        try {
            JSONObject newJSONObject = new JSONObject();
            newJSONObject.put("id",resourceInfo.getId());
            newJSONObject.put("md5",resourceInfo.getFileMd5());
            newJSONObject.put("dir_path",resourceInfo.getSaveDir());
            newJSONObject.put("is_local",resourceInfo.isLocal());

            // Applies the same replace-or-append rule to the JSON array, then writes the whole
            // array to slot 1.
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject jsonObject = configArray.getJSONObject(i);
                if (JsonUtil.getString(jsonObject, "id").equals(resourceInfo.getId())) {
                    configArray.put(i, newJSONObject);
                    saveCachedConfig(1, configArray.toString());
                    return;
                }
            }
            configArray.put(newJSONObject);
            saveCachedConfig(1, configArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 服务器的资源列表，本地没有的模型
    @Override
    public ArrayList<DownloadTask> getModelsToDownload(List<WebResourceEntry> modelEntries) {
        synchronized (this) {
            // Returns null while the list is unset. Otherwise an empty result means every server
            // entry is already present.
            if (availableModels == null) {
                return null;
            }

            ArrayList<DownloadTask> downloadTasks = new ArrayList<>();
            for (int i = 0; i < modelEntries.size(); ++i) {
                if (!isModelAvailable(modelEntries.get(i))) {
                    // The task key joins id and md5 with a hyphen. Entry id banner with md5 abc
                    // yields banner-abc, and a new md5 for the same id yields a different key.
                    DownloadTask downloadTask =
                            new DownloadTask(modelEntries.get(i).getId() + "-" + modelEntries.get(i).getMd5(),
                                    modelEntries.get(i).getId(), modelEntries.get(i).getMd5(), modelEntries.get(i).getUrl());
                    downloadTasks.add(downloadTask);
                }
            }
            return downloadTasks;
        }
    }

    private boolean isModelAvailable(WebResourceEntry modelEntry) {
        if (modelEntry != null) {
            for (int i = 0; i < availableModels.size(); ++i) {
                Logger.debug(tag, "【content】: mAvailableModel id : " + availableModels.get(i).getId());
                // A model counts as available only when both id and md5 match, so a server entry
                // with a changed md5 is downloaded again. TextUtils.equals treats two null md5
                // values as equal.
                if (modelEntry.getId().equals(availableModels.get(i).getId())
                        && TextUtils.equals(modelEntry.getMd5(), availableModels.get(i).getFileMd5())) {
                    return true;
                }
            }
        }

        return false;
    }
}
