/*
 * Keeps two in-memory tables keyed by gift id: one holds resources parsed from unpacked gift
 * folders, the other holds gift config entries. It uses them to decide which gift resources to
 * download. On construction it parses the gifts the store has already cached, then subscribes to a
 * config event. Each config update, whether through updateGiftList or the event, merges the
 * entries into the config table and asks the store what is missing; priority gifts are fetched at
 * once and the rest are only flagged ready. Downloads run off the UI thread through the download
 * manager. A finished download's gift_config.json is parsed, saved to the store and added to the
 * resource table on the UI thread, then announced with a GiftHolder event; lookups check the
 * resource table first and fall back to the config entry.
 */
package com.tencent.ibg.voov.livecore.live.giftassets.download;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.configcenter.gift.GiftConfigEmpty;
import com.tencent.ibg.voov.livecore.configcenter.gift.GiftConfigList;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.GiftSource;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.giftassets.GiftResourceLoader;
import com.tencent.ibg.voov.livecore.live.gift.download.GiftCacheEntry;
import com.tencent.ibg.voov.livecore.live.gift.download.GiftDownloadInfo;
import com.tencent.ibg.voov.livecore.live.gift.download.SignedGiftRequest;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 礼物资源管理类/分发引擎
 *
 */
public class GiftResourceManager extends RequestManager implements GiftResourceLoader {

    /**
     * Holds either a GiftModel or a HonorResourceModel per gift id, and each lookup picks its kind
     * with instanceof. Entries are written during construction and later only from UI-thread
     * runnables.
     */
    private LongSparseArray<GiftSource> giftResourceMap = new LongSparseArray<>();               // gift resource info
    /**
     * Config entries are merged by gift id, so a later list overwrites the same id, and nothing
     * here removes them. Their ready flags are changed by checkLocalGifts and by the download
     * listener.
     */
    private LongSparseArray<GiftDownloadInfo> giftConfigMap = new LongSparseArray<>();           // gift config info

    /**
     * These fields are shared by every recursive copyAssets call and hold the streams of the file
     * copied most recently, so closeAssetStreams can close them after an IOException.
     */
    private InputStream assetInput;
    private OutputStream assetOutput;


    /**
     * Cached gifts are parsed before the listener is registered, so the resource table is filled
     * before any config event is handled.
     */
    public GiftResourceManager() {
        LiveServiceLocator.getGiftResourceStore();
        loadLocalGifts();//加载离线礼物
        EventBus.getInstance().register(GiftConfigEmpty.class, configListener);

    }

    /**
     * 检测是否存在尚未下载的礼物
     */
    private void checkLocalGifts(List<GiftDownloadInfo> configList){
        // 获取已下载的礼物信息
        GiftResourceStore store = LiveServiceLocator.getGiftResourceStore();

        // The store compares the config list with its cached entries; a null or empty result means
        // every configured gift is already present.
        ArrayList<SignedGiftRequest> items = store.getGiftsToDownload(configList);
        if (items == null || items.size() == 0) {
            Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_RESOURCE][check local gift with config gift list][result] no gifts need downloaded");
            return;
        }

        ArrayList<SignedGiftRequest> priorityList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++){
            SignedGiftRequest req = items.get(i);
            // A request whose gift id has no config entry is dropped: it is neither downloaded nor
            // flagged. Both callers fill the table from the same list first, so ids from that list
            // are found.
            GiftDownloadInfo giftDownloadInfo = giftConfigMap.get(req.getGiftId());
            if (giftDownloadInfo != null){
                // Only priority gifts are queued now; the others get ready set to true, which
                // later lets clearGift fetch them.
                if (giftDownloadInfo.isPriorityDownload()){
                    priorityList.add(req);
                }else{
                    //非优先下载的礼物只做标记，之后再按需下载
                    giftDownloadInfo.setReady(true);
                }
            }
        }

        //  需要下载的礼物信息
        Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_RESOURCE][check local gift with config gift list][result] gifts need downloaded [list size] " + priorityList.size());
        // The priority list may be empty, and downloadGifts ignores an empty list.
        downloadGifts(priorityList);
    }

    /**
     * 处理礼物配置文件更新
     */


    @Override
    public void updateGiftList(GiftConfigList configList) {
        // A null list or a null gift list leaves both tables untouched.
        if (configList!= null && configList.getGifts() != null) {

            for (int i = 0 ; i < configList.getGifts().size(); i++){
                GiftDownloadInfo giftItem = configList.getGifts().get(i);
                giftConfigMap.put(giftItem.getGiftId(), giftItem);
            }

            // The check runs after the merge so that checkLocalGifts finds this list's entries in
            // the config table.
            checkLocalGifts(configList.getGifts());

        }
    }



    /**
     * 资源下载接口
     */
    public void downloadGifts(final List<SignedGiftRequest> downloadItems) {

        // The list is captured and read later on a background thread, not copied here.
        if (downloadItems != null && downloadItems.size() != 0) {
            TaskExecutor.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Zips go to gifts/download and extracted folders to gifts/unzip, both under
                    // the app's files directory.
                    String downloadPath = String.format("%s/%s", FileUtil.getFilesDir(AppContext.getContext()), "gifts/download");
                    String unzipPath = String.format("%s/%s", FileUtil.getFilesDir(AppContext.getContext()), "gifts/unzip");

                    LinkedList<DownloadUnzipTask> downloadList = new LinkedList<>();

                    for (int i = 0; i < downloadItems.size(); i++){
                        SignedGiftRequest item = downloadItems.get(i);
                        // Paths come from the md5; for md5 "ab12" the zip is
                        // .../gifts/download/ab12.zip and the folder is .../gifts/unzip/ab12. Two
                        // gifts with the same md5 share both paths.
                        item.setZipPath(downloadPath + File.separator + item.getMd5() + ".zip");
                        item.setUnzipPath(unzipPath + File.separator + item.getMd5());

                        DownloadUnzipTask task = new DownloadUnzipTask(item.getMd5(), item.getUrl(), item.getZipPath(), item.getUnzipPath());
                        // The tag carries the gift id as a decimal string, which the listener
                        // turns back into a number with Long.valueOf, so it must stay numeric.
                        task.setTag(String.valueOf(item.getGiftId()));
                        downloadList.add(task);
                    }
                    // The whole queue goes to the manager in one call together with the shared
                    // downloadListener.
                    LiveServiceLocator.getDownloadManager().startDownload(DownloadState.SLOT_ACTIVE, downloadList, downloadListener);
                }
            });
        }
    }

    @Override
    public void releaseGift(long giftId) {
        // An id missing from the config table does nothing.
        GiftDownloadInfo info = giftConfigMap.get(giftId);
        if (info != null){
            List<SignedGiftRequest> downloadList = new ArrayList<>();
            // The request key joins id and md5; id 42 with md5 "ab12" gives "42-ab12". The md5 and
            // URL come from the current config entry.
            downloadList.add(new SignedGiftRequest(info.getGiftId() + "-" + info.getMd5(),
                    info.getGiftId(), info.getMd5(), info.getDownloadUrl()));
            downloadGifts(downloadList);
        }
    }

    @Override
    public void clearGift(long giftId) {
        GiftDownloadInfo info = giftConfigMap.get(giftId);
        // A fresh download is started only when the ready flag is true; otherwise the call has no
        // effect.
        if (info != null && info.isReady()){
            releaseGift(giftId);
        }
    }

    /**
     * 获取礼物资源
     */
    @Override
    public GiftModel getGiftInfo(long giftId) {
        // Returns the parsed GiftModel when one exists. Otherwise it builds a placeholder with
        // combo 1, the config name and the icon URL as preview, and returns null when neither is
        // available. A HonorResourceModel stored under the id is never returned here.
        GiftModel giftModel = null;

        if (giftResourceMap != null && giftResourceMap.size() > 0 && giftResourceMap.get(giftId) instanceof GiftModel){
            return (GiftModel)giftResourceMap.get(giftId);
        }

        GiftDownloadInfo info = giftConfigMap.get(giftId);
        // An empty icon URL gives no placeholder, so the method returns null.
        if (info != null && !TextUtils.isEmpty(info.getIconUrl())){
            giftModel = new GiftModel();
            giftModel.setGiftId(giftId);
            giftModel.setCombo(1);
            giftModel.setName(info.getName());
            giftModel.setPreviewUri(Uri.parse(info.getIconUrl()));
            return giftModel;
        }

        return giftModel;
    }

    @Override
    public boolean isGiftReady(long giftId, long giftType) {
        boolean isReady = true;
        /** 荣誉礼物 */
        HonorResourceModel resModel = LiveServiceLocator.getGiftResourceLoader().getHonorResource(giftId);
        // A gift counts as ready only if its honor resource is loaded and its type code equals the
        // giftType argument.
        if (resModel == null || resModel.getGiftTypeCode() != giftType) {
            // 资源未加载或不匹配
            Logger.debug("GIFT_MODULE", String.format("error - honor gift resource is not exist : gift id = %d", giftId));
            isReady = false;
        }
        return isReady;
    }

    @Override
    public boolean hasGift(long giftId, long giftType) {
        // giftType is not used; any model from getGiftInfo counts, including the config
        // placeholder.
        boolean hasGift = true;
        GiftModel giftModel = getGiftInfo(giftId);
        if (giftModel == null){//获取不到该礼物
            Logger.debug("GIFT_MODULE", String.format("error - normal gift resource is not exist : gift id = %d", giftId));
            hasGift = false;
        }
        return hasGift;
    }

    @Override
    public HonorResourceModel getHonorResource(long giftId) {
        // Returns null both when the id is absent and when its entry is a GiftModel.
        if (giftResourceMap != null && giftResourceMap.size() > 0 && giftResourceMap.get(giftId) instanceof HonorResourceModel){
            return (HonorResourceModel)giftResourceMap.get(giftId);
        }else{
            return null;
        }
    }

    @Override
    public Typeface loadTypeface(String fontUrl) {
        Typeface typeface = null;
        try {
            // The argument is joined to "fonts/" as a path inside the app assets; any failure is
            // caught and null is returned.
            typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), "fonts/" + fontUrl);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

    @Override
    public AnimationDrawable loadAnimation(long giftId, int type, String url) {
        AnimationDrawable animation = null;

        try {
            // Same loader as loadFrameAnimation but with first argument 1 instead of 2; an
            // IOException yields null.
            animation = GiftAnimationLoader.getAnimation(1, giftId, type, url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return animation;
    }

    @Override
    public AnimationDrawable loadFrameAnimation(long giftId, int type, String url) {
        AnimationDrawable animation = null;

        try {
            // Differs from loadAnimation only in passing 2 as the first argument.
            animation = GiftAnimationLoader.getAnimation(2, giftId, type, url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return animation;
    }

    private EventListener<GiftConfigEmpty> configListener = new EventListener<GiftConfigEmpty>() {
        @Override
        public void onEvent(GiftConfigEmpty configEmpty) {
            // The repository is re-read for whatever list it holds at event time, and that list
            // gets the same merge-then-check as updateGiftList.
            GiftConfigList configList = LiveServiceLocator.getConfigRepository().getGiftList();
            if (configList!= null && configList.getGifts() != null) {
                for (int index = 0 ; index < configList.getGifts().size(); index++){
                    GiftDownloadInfo giftItem = configList.getGifts().get(index);
                    giftConfigMap.put(giftItem.getGiftId(), giftItem);
                }

                checkLocalGifts(configList.getGifts());
            }
        }
    };

    /**
     * Both callbacks run on whichever thread the download manager uses. Parsing and zip deletion
     * happen there, while the store write and table insert are handed to the UI thread.
     */
    private DownloadManager.ResultListener downloadListener = new DownloadManager.ResultListener() {
        @Override
        public void onComplete(DownloadUnzipTask task) {
            if (task != null){
                // Code 0 is reported for this gift before its config is parsed.
                onDownloadFailed(0, Long.valueOf(task.getTag()), task.getMd5());

                // The entry points at the unpacked folder and is marked not local, so
                // parseGiftSource reads it from the file system instead of from assets.
                final GiftCacheEntry cacheEntry = new GiftCacheEntry(Long.valueOf(task.getTag()), task.getMd5(),
                        task.getUnzipDirectory(), false);

                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_RESOURCE][load GiftResInfo]: " + task.getTag());

                final GiftSource source = parseGiftSource(cacheEntry);

                // The zip is deleted whether or not parsing succeeded; only the unpacked folder is
                // kept.
                com.tencent.ibg.voov.livecore.qtx.utils.FileUtil.deleteFile(task.getDownloadPath());

                if (source != null){
                    Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_RESOURCE][load GiftResInfo]: " + source.toString() + " [result] success");

                    // The play type is set before the UI-thread handoff, so it is already in place
                    // when the model enters the table.
                    setHonorPlayType(cacheEntry, source);

                    TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 保存礼物资源记录
                            GiftResourceStore store = LiveServiceLocator.getGiftResourceStore();
                            store.saveGift(cacheEntry);
                            if (source != null){
                                giftResourceMap.put(source.getGiftId(), source);
                                Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_RESOURCE][update mGiftResInfoMap][map size] " + giftResourceMap.size());
                            }
                            // The event is posted after the table insert in the same runnable, so
                            // subscribers that call getGiftInfo or getHonorResource find the new
                            // gift. A failed parse posts nothing.
                            GiftHolder holder = new GiftHolder();
                            holder.gift = source;
                            EventBus.getInstance().post(holder);
                        }
                    });

                    // This runs on the callback thread without waiting for the UI runnable. ready
                    // becomes false when the downloaded md5 equals the configured one and true
                    // when they differ, so a later clearGift downloads the configured md5 again.
                    GiftDownloadInfo info = giftConfigMap.get(source.getGiftId());
                    if (info != null){
                        if (TextUtils.equals(info.getMd5(), cacheEntry.getMd5())){
                            info.setReady(false);
                        }else{
                            info.setReady(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode, DownloadUnzipTask task) {
            if (task != null){
                // The manager's error code is passed through along with the id parsed from the
                // tag.
                onDownloadFailed(errorCode, Long.valueOf(task.getTag()), task.getMd5());
            }
        }
    };


    /** 解析礼物资源数据 */
    private GiftSource parseGiftSource(GiftCacheEntry entry) {
        // Every failure returns null. A missing config file reports 1005 and then 1004, since it
        // falls through to the common null check. An id mismatch reports only 1006, a null Gson
        // result returns with no code, and every other failure reports 1004.
        if (entry == null) {
            return null;
        }

        GiftSource source;
        InputStream inputStream = null;
        String configPath;
        // 读取礼物配置信息
        if (entry.isLocal()) {
            try {
                // Local entries treat dirPath as a folder inside the APK assets; other entries
                // treat it as a file-system directory.
                configPath = entry.getDirPath() + "/gift_config.json";
                inputStream = AppContext.getContext().getAssets().open(configPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File configFile = new File(entry.getDirPath() + "/gift_config.json");
            if (configFile.exists()) {
                try {
                    inputStream = new FileInputStream(configFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                onDownloadFailed(1005, entry.getGiftId(), entry.getMd5());
            }
        }
        if (inputStream != null) {
            String configStr = com.tencent.ibg.voov.livecore.qtx.utils.FileUtil.readStream(inputStream);
            Logger.debug("GIFT_DOWNLOAD_MODULE",  "gift config string is :  " + configStr);
            if (!StringUtil.isEmpty(configStr)) {
                // Empty text or JSON that does not parse leaves source null and ends in the 1004
                // path.
                JSONObject configObj = JsonUtil.parseJsonObject(configStr);
                if (configObj != null) {
                    if (!isGiftIdMatched(entry, configObj)) {//配置表里的giftid与记录的giftid不一致
                        onDownloadFailed(1006, entry.getGiftId(), entry.getMd5());

                        Logger.wtf("GIFT_DOWNLOAD_MODULE",  "[GIFT_RESOURCE][GiftID] " + entry.getGiftId() +
                                " [result] check giftId With giftId in Json error");
                        return null;
                    }

                    // A missing gift_type defaults to 0, which matches no branch and is rejected.
                    long giftType = JsonUtil.getLong(configObj, "gift_type", 0L);
                    // 一般礼物
                    if (giftType == 101 || giftType == 401) {//标准礼物
                        // Types 101 and 401 become a GiftModel built from the JSON and the folder
                        // path, and 104 becomes a HonorResourceModel. Every other type is
                        // rejected.
                        GiftModel giftModel = new GiftModel(configObj, entry.getDirPath(), entry.isLocal());
                        source = giftModel;//将(GiftSource)replace给父类

                        // 礼物id解析失败
                        if (giftModel.getId() == 0 &&
                                giftModel.getType() == 0 &&
                                giftModel.getPreviewImgCount() == 0 &&
                                giftModel.getShowImgCount() == 0 &&
                                giftModel.getCombo() != 0 &&
                                giftModel.getCombo() != 1 &&
                                StringUtil.isEmpty(giftModel.getPreviewImgName()) &&
                                StringUtil.isEmpty(giftModel.getShowImgName()) &&
                                StringUtil.isEmpty(giftModel.getName())) {
                            source = null;
                        }
                    } else if (giftType == 104) {//荣誉类型
                        Gson gson = new Gson();
                        // Gson reads the raw config text, not the parsed JSONObject.
                        HonorResourceModel honorModel = gson.fromJson(configStr, HonorResourceModel.class);
                        source = honorModel;
                        Logger.debug("GIFT_DOWNLOAD_MODULE",  " HonorResourceModel : " + configStr);
                        if (honorModel == null) {
                            return null;//直接终止方法了
                        }

                        // Save path and local flag come from the cache entry, not from the JSON,
                        // so media paths resolve against where the files actually are.
                        honorModel.setSavePath(entry.getDirPath());
                        honorModel.setLocal(entry.isLocal());
                    } else {
                        source = null;
                    }
                } else {
                    source = null;
                }
            } else {
                source = null;
            }
        } else {
            source = null;
        }

        // 解析下载出错
        if (source == null) {
            Logger.wtf("GIFT_DOWNLOAD_MODULE", "[GIFT_RESOURCE][GiftID]" +
                    entry.getGiftId() + "[gift_config parse] failed");
            onDownloadFailed(1004, entry.getGiftId(), entry.getMd5());

            return null;
        }

        return source;
    }

    /**
     * 礼物的配置信息中保存的id与礼物记录的id是否匹配
     */
    private boolean isGiftIdMatched(GiftCacheEntry entry, JSONObject configObj) {
        long configGiftId = entry.getGiftId();
        // A missing gift_id defaults to 0, so it matches only an entry whose id is 0.
        long jsonGiftId = JsonUtil.getLong(configObj, "gift_id", 0L);
        return configGiftId == jsonGiftId;
    }



    /**
     * 加载本地礼物配置
     */
    private void loadLocalGifts(){
        // 获取礼物资源记录
        GiftResourceStore store = LiveServiceLocator.getGiftResourceStore();
        // Each cached entry is parsed synchronously inside the constructor, and entries that fail
        // to parse are skipped.
        ArrayList<GiftCacheEntry> giftHisList = store.getCachedGifts();//从缓存里面获取之前加载过的礼物id以及其地址
        //{id, md5, loc, islocal}

        for (int i = 0; i < giftHisList.size(); i++) {//有加载过的本地离线礼物
            GiftCacheEntry availableModel = giftHisList.get(i);
            // 检测本地资源文件
            GiftSource source = parseGiftSource(availableModel);//解析加载过的礼物的配置json文件并解析为我们需要的信息
            if (source != null) {
                setHonorPlayType(availableModel, source);
                // 荣誉礼物 local.设置非本地路径
                if (source.getGiftType() == 104L && availableModel.isLocal()) {
                    copyGiftAssets(availableModel, (HonorResourceModel) source);
                } else {
                    // Normal gifts, and honor gifts already on storage, are available as soon as
                    // construction ends.
                    giftResourceMap.put(giftHisList.get(i).getGiftId(), source);
                }
            }
        }

        Logger.info("GIFT_DOWNLOAD_MODULE", "[GIFT_RESOURCE][init GiftResInfoMap][map size] " + giftResourceMap.size());
    }


    private void setHonorPlayType(GiftCacheEntry availableModel, GiftSource source){
        // For type 104, video takes priority over web cache, and NONE is used when both are empty;
        // other types are left unchanged. The casts rely on parseGiftSource producing a
        // HonorResourceModel for every type-104 config.
        if (source.getGiftType() == 104L) {//荣誉礼物类型
            // 设置荣誉礼物播放模式
            if (!StringUtil.isEmpty(((HonorResourceModel) source).getVideo())) {
                ((HonorResourceModel) source).setPlayType(HonorResourceModel.PlayType.VideoView);
            } else if (!StringUtil.isEmpty(((HonorResourceModel) source).getWebCache())) {
                ((HonorResourceModel) source).setPlayType(HonorResourceModel.PlayType.WebView);
            } else {
                ((HonorResourceModel) source).setPlayType(HonorResourceModel.PlayType.NONE);
            }
            Logger.debug("GIFT_DOWNLOAD_MODULE", "model.getGiftId() : "+availableModel.getGiftId()+" setPlayType : "+((HonorResourceModel) source).getPlayType());
        }
    }

    /**
     * 拷贝非本地的荣誉礼物资源
     */
    private void copyGiftAssets(final GiftCacheEntry availableModel, final HonorResourceModel model){
        // Copying from assets runs on a background thread so that construction is not blocked.
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {

                String unzipPath = String.format("%s/%s", FileUtil.getFilesDir(AppContext.getContext()), "gifts/unzip");
                // The destination follows the same gifts/unzip/<md5> layout as downloaded gifts.
                String dstDirPath = unzipPath + File.separator + availableModel.getMd5();

                // 非本地LoadingGift拷贝到Storage目录下
                Logger.info("GIFT_DOWNLOAD_MODULE", "copyAssetsToStorage  : " + dstDirPath + " availableModel.getGiftId() ： " + availableModel.getGiftId() );
                // If the copy fails, neither the store record nor the resource table changes, so
                // the next start tries again from assets.
                if (!copyAssets(availableModel.getDirPath(), dstDirPath)) {
                    Logger.wtf("GIFT_DOWNLOAD_MODULE", "copyAssetsToStorage failed : " + dstDirPath);
                    return;
                }

                // 更新礼物资源记录
                GiftCacheEntry newEntry = new GiftCacheEntry(availableModel.getGiftId(), availableModel.getMd5(), dstDirPath, false);//将该下载的文件的路径信息更新
                GiftResourceStore store = LiveServiceLocator.getGiftResourceStore();
                store.saveGift(newEntry);

                // 用新地址替换
                model.setLocal(false);
                model.setSavePath(dstDirPath);
                // The URIs are refreshed after the save path changes, so they point into the new
                // directory.
                model.refreshUris();

                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The model enters the table only on the UI thread, matching the other
                        // writes to this table.
                        giftResourceMap.put(availableModel.getGiftId(), model);
                    }
                });
            }
        });
    }

    /**
     * 将assets中的文件或目录拷贝到目标路径
     */
    private boolean copyAssets(String src, String dst) {
        // An empty list from AssetManager.list is treated as a file and anything else as a
        // directory. The results are ANDed, so one failed file makes the whole call false while
        // the remaining files are still copied.
        boolean copied = true;
        try {
            String[] files = AppContext.getContext().getAssets().list(src);

            if (files.length > 0) {
                final File srcFile = new File(dst);
                if (!srcFile.exists()) {
                    srcFile.mkdirs();
                }
                for (String file : files) {
                    // An empty src stands for the asset root, where the child path is the bare
                    // name rather than a path joined with a separator.
                    if (!StringUtil.isEmpty(src)) {
                        copied &= copyAssets(src + File.separator + file, dst + File.separator + file);
                    } else {
                        copied &= copyAssets(file, dst + File.separator + file);
                    }
                }
            } else {//说明存在文件
                Logger.debug("GIFT_DOWNLOAD_MODULE",  " copyAssetsToDst srcPath : " + src + " dstPath : " + dst);
                // Each file is opened, copied and closed before the next recursion, so the shared
                // stream fields hold one file at a time.
                assetInput = AppContext.getContext().getAssets().open(src);
                byte[] buffer = new byte[1024 * 4];
                int length;

                File targetFile = new File(dst);
                // An existing target is deleted and recreated so that stale content is replaced
                // rather than appended to.
                if (targetFile.exists()) {//存在即删除再新建
                    targetFile.delete();
                }

                targetFile.getParentFile().mkdirs();
                targetFile.createNewFile();

                assetOutput = new FileOutputStream(targetFile);
                // The loop ends when read returns -1 at end of stream, or 0.
                while ((length = assetInput.read(buffer)) > 0) {
                    assetOutput.write(buffer, 0, length);
                }

                assetInput.close();

                assetOutput.flush();
                assetOutput.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            copied = false;
            // Closes the streams of the file that failed so they do not stay open.
            closeAssetStreams();
        }
        return copied;
    }

    private void closeAssetStreams() {
        // Each close has its own try, so a failure closing the input still lets the output be
        // closed.
        try {
            if (assetInput != null) {
                assetInput.close();
            }
        } catch (IOException ignored) {
        }
        try {
            if (assetOutput != null) {
                assetOutput.close();
            }
        } catch (IOException ignored) {
        }
    }

    private void onDownloadFailed(int errorCode, long giftId, String md5){

    }


}
