/*
 * Keeps the list of downloaded gifts, each with an id, an MD5 and a directory, in memory and as a
 * JSON array stored through StoreManager under the version-1 key. The constructor loads that
 * array, falling back to an earlier version's key and then to a bundled asset, and parses the
 * valid entries into the list. getGiftsToDownload turns every configured gift whose id and MD5
 * pair is not in the list into a download request. saveGift replaces or appends an entry by gift
 * id, in both the list and the JSON array, and writes the whole array back on a background task.
 * Public methods synchronize on this instance.
 */
package com.tencent.ibg.voov.livecore.live.giftassets.download;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.live.gift.download.GiftCacheEntry;
import com.tencent.ibg.voov.livecore.live.gift.download.GiftDownloadInfo;
import com.tencent.ibg.voov.livecore.live.gift.download.SignedGiftRequest;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物下载及管理模块：存储当前可用的礼物列表，由 {@link #saveGift(GiftCacheEntry)} 更新
 */

public class GiftAvailableStore extends RequestManager implements GiftResourceStore {

    /**
     * The stored key is this prefix plus a version number, so version 1 reads and writes
     * key_gift_download_available1.
     */
    private final static String AVAILABLES = "key_gift_download_available"; //可用gift保存内容的Key

    /**
     * Mirror of the stored array. It holds every stored item, including items readAvailableModels
     * rejected; saveAvailableModel edits it and stores its full text.
     */
    private JSONArray savedJson;
    /**
     * Parsed valid entries; readAvailableModels always returns a list, so this is non-null after
     * construction.
     */
    private ArrayList<GiftCacheEntry> availableModels;

    /**
     * Reads storage, and possibly the bundled asset, on the constructing thread.
     */
    public GiftAvailableStore() {
        loadAvailableGifts();
    }

    /************************
     * 功能1：可用gift的数据请求
     */
    //可用gift数据加载
    private void loadAvailableGifts() {
        synchronized (this) {
            availableModels = readAvailableModels();
            if (availableModels != null) {
                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][load available gifts] [mAvailableModels size] " + availableModels.size());
            }
        }
    }

    //当前可用gift的数据更新，适用于(请求可用gift)(下载成功一个gift)
    private void saveAvailableModel(GiftCacheEntry model) {
        try {
            //更新sp缓存数据
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gift_id", model.getGiftId()); //gift 的id
            jsonObject.put("md5", model.getMd5());
            jsonObject.put("dir_path", model.getDirPath()); //gift 路径
            jsonObject.put("is_local", model.isLocal());

            Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][saveAvailableModel]] " + availableModels.size() + model.getGiftId() + "  " + model.getMd5() + " " + model.getDirPath());

            // Matches by gift_id only, so a new MD5 for a stored gift overwrites its entry in
            // place.
            for (int i = 0; i < savedJson.length(); i++) {
                if (JsonUtil.getLong(savedJson.getJSONObject(i), "gift_id") == model.getGiftId()) {
                    savedJson.put(i, jsonObject);
                    saveToPreferences(1, savedJson.toString());
                    return;
                }
            }
            // No stored item had this id, so the object is appended at the end.
            savedJson.put(jsonObject);
            saveToPreferences(1, savedJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][save available gifts][status] failed [reason] JSONException [mAvailableModels size] " + availableModels.size());
        }
    }

    /**
     * 依据gift和本地缓存来判断, 并把未下载的gift转化成下载对象
     */
    @Override
    public ArrayList<SignedGiftRequest> getGiftsToDownload(List<GiftDownloadInfo> downloadGifts) {
        synchronized (this) {
            if (availableModels == null) return null;
            Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][check unDownloaded gifts][current available gifts size] " + availableModels.size() + " [all gifts of ConfigCenter size] " + downloadGifts.size());
            ArrayList<SignedGiftRequest> unavailableModel = new ArrayList<>();
            for (int i = 0; i < downloadGifts.size(); i++) {
                GiftDownloadInfo downloadGift = downloadGifts.get(i);
                if (downloadGift != null && !isGiftAvailable(downloadGift)) {
                    // The first argument joins id and MD5, so gift 42 with MD5 abc gives 42-abc.
                    unavailableModel.add(
                            new SignedGiftRequest(
                                    downloadGift.getGiftId() + "-" + downloadGift.getMd5(),
                                    downloadGift.getGiftId(),
                                    downloadGift.getMd5(),
                                    downloadGift.getDownloadUrl()
                            )
                    );
                }
            }
            return unavailableModel;
        }
    }

    //判断下载的礼物id和md5 是否在可用列表中
    private boolean isGiftAvailable(GiftDownloadInfo downloadGift) {
        boolean isExisted = false;
        if (downloadGift != null) {
            for (int i = 0; i < availableModels.size(); i++) {
                if (downloadGift.getGiftId() == availableModels.get(i).getGiftId() && TextUtils.equals(downloadGift.getMd5(), availableModels.get(i).getMd5())) {
                    isExisted = true;
                    Logger.debug("GIFT_DOWNLOAD_MODULE", " gift : " + downloadGift.getGiftId() + " " + downloadGift.getMd5() + " isAvailable");
                    break;
                }
            }
            if (!isExisted) {
                Logger.debug("GIFT_DOWNLOAD_MODULE", " gift : " + downloadGift.getGiftId() + " " + downloadGift.getMd5() + " not Available");
            }
        }
        return isExisted;
    }

    @Override
    public synchronized ArrayList<GiftCacheEntry> getCachedGifts() {
        // Returns the internal list itself, so callers see later changes made by saveGift.
        return availableModels;
    }

    @Override
    public void saveGift(GiftCacheEntry giftCacheEntry) {
        boolean isExisted = false;
        synchronized (this) {
            // A null entry, an id of 0 or an empty directory path is ignored and changes nothing.
            if (giftCacheEntry == null || giftCacheEntry.getGiftId() == 0 || StringUtil.isEmpty(giftCacheEntry.getDirPath())) {
                return;
            }
            Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][update AvailableModelList][current available gifts ID ] " + giftCacheEntry.getGiftId() + "  model.getSaveDir() : " + giftCacheEntry.getDirPath());
            // An entry with the same gift id is replaced at its position; otherwise the new entry
            // is added at the end.
            for (int i = 0; i < availableModels.size(); i++) {
                if (availableModels.get(i).getGiftId() == giftCacheEntry.getGiftId()) {
                    availableModels.set(i, giftCacheEntry);
                    isExisted = true;
                    Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][update AvailableModelList][current available gifts size] " + availableModels.size() + " ID : " + giftCacheEntry.getGiftId());
                    break;
                }
            }
            if (!isExisted) {
                availableModels.add(giftCacheEntry);
                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][update AvailableModelList][current available gifts size] " + availableModels.size());
            }
            // Persists only after the in-memory list is updated.
            saveAvailableModel(giftCacheEntry);
        }
    }

    /**
     * Also sets savedJson as a side effect. The returned list holds only items whose gift_id is
     * not -1 and whose md5 and dir_path are non-empty.
     */
    private ArrayList<GiftCacheEntry> readAvailableModels(){
        //读取缓存
        savedJson = readSavedJsonArray();

        //解析为可用gift列表
        ArrayList<GiftCacheEntry> temp = new ArrayList<>();
        if (savedJson != null) {
            for (int i = 0; i < savedJson.length(); i++) {
                // A JSONException from an element that is not an object skips only that element.
                try {
                    JSONObject item = savedJson.getJSONObject(i);
                    if (item != null && JsonUtil.getLong(item, "gift_id") != -1 && !StringUtil.isEmpty(JsonUtil.getString(item, "md5")) && !StringUtil.isEmpty(JsonUtil.getString(item, "dir_path"))) {
                        GiftCacheEntry giftCacheEntry = new Gson().fromJson(item.toString(), GiftCacheEntry.class);
                        Logger.debug("GIFT_DOWNLOAD_MODULE", " loadAvailableModel  GiftAvailableModel string : " + item.toString());
                        temp.add(giftCacheEntry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return temp;
    }

    //获取当前可用gift对象的缓存列表
    private JSONArray readSavedJsonArray() {
        String currentText = readSavedText(1);
        Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][currentText][source] Assets" + currentText);
        JSONArray resultArray = JsonUtil.parseJsonArray(currentText);
        if (resultArray != null) {
            Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][load available gifts][source] Sp of current version [gift version] " + 1);
        } else {
            //step2: 读取上一版本的sp数据
            int preVersion = StoreManager.getInt("key_gift_download_version_pre", 0);
            // A stored earlier version of 0, which is also the default, means no earlier key is
            // read.
            String preText = readSavedText(preVersion);
            resultArray = JsonUtil.parseJsonArray(preText);
            if (resultArray != null) {
                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][load available gifts][source] Sp of pre version [gift version] " + preVersion);
                saveToPreferences(1, resultArray.toString());  //update sp
            } else {
                //step3: 读取assets默认数据
                String defaultText = readDefaultAssetText(); //读取本地assets 里面的数据
                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][defaultText][source] Assets" + defaultText);
                resultArray = JsonUtil.parseJsonArray(defaultText);
                if (resultArray != null) {
                    saveToPreferences(1, resultArray.toString());  //update sp
                } else {
                    resultArray = new JSONArray();
                }
                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][load available gifts][source] Assets");
            }

        }
        return resultArray;
    }

    /**
     * Version 0 returns null without reading storage.
     */
    private String readSavedText(int version) {
        return version != 0 ? StoreManager.getString(AVAILABLES + version, null) : null;
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    private String readDefaultAssetText() {
        String text = null;
        try {
            InputStream inputStream = AppContext.getContext().getAssets().open("gifts/available/available.json");
            text = FileUtil.readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * The write runs later on TaskExecutor. json is the text captured at call time, so later edits
     * to savedJson do not change this write.
     */
    private void saveToPreferences(final int version, final String json) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StoreManager.putString(AVAILABLES + version, json);
                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_AVAILABLE][save available gifts][result] success");
            }
        });
    }

}
