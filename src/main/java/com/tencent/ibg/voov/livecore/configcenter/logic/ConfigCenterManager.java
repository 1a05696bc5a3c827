/*
 * Coordinates config updates for registered modules. Each module registers a ConfigCenter callback
 * under a bid, and a config query runs at construction, on return to the foreground and on demand,
 * sent as a MSG_QUERY_CONFIG message. Server notices arrive in onConfigUpdate, which builds a
 * ZipConfigModuleTask and starts a download only when the module is registered, no blocking task
 * is running and the signature differs from the stored one. Validation callbacks save the accepted
 * signature, push a monitoring event and clear the running entry; on failure the downloaded files
 * are also deleted in the background. The two concurrent maps are the state shared across these
 * threads.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import android.os.Handler;
import android.os.Message;

import com.tencent.ibg.tcbusiness.appstate.AppStateListener;
import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCenterManager extends RequestManager implements Handler.Callback, AppStateListener, ConfigCenterService, ConfigUpdateObserver {
    private static final String TAG = ConfigCenterManager.class.getName();
    /**
     * startQuery and startUpdate send MSG_QUERY_CONFIG through it.
     */
    private ConfigMessageHandler messageHandler;
    /**
     * Registered modules keyed by bid. The whole map is passed to queryConfigs, and a later
     * registration under the same bid replaces the earlier one.
     */
    private ConcurrentHashMap<String, ConfigCenter> moduleCallbacks;
    /**
     * Holds at most one task per bid. An entry blocks new downloads for that bid until
     * removeRunningTask or canStartTask drops it.
     */
    private ConcurrentHashMap<String, BaseConfigModuleTask> runningTasks;

    /**
     * Registers for foreground changes and queues a first query right away.
     */
    public ConfigCenterManager() {
        moduleCallbacks = new ConcurrentHashMap<String, ConfigCenter>();
        runningTasks = new ConcurrentHashMap<String, BaseConfigModuleTask>();
        messageHandler = new ConfigMessageHandler(this);
        Logger.debug("CONFIG_CENTER_MODULE", "ConfigCenterManager init");
        AppStateManager.getInstance().addListener(this);
        startQuery();
    }

    /**
     * Returns the live map rather than a copy, so callers see later registrations.
     */
    @Override
    public Map<String, ConfigCenter> getCallbacks() {
        return moduleCallbacks;
    }

    /**
     * 模块注册时机: 各模块按自己的时机，把自己的数据结构和信息，丢到map中
     *
     * @param bid
     * @param module
     */
    @Override
    public void registerModule(String bid, ConfigCenter module) {
        Logger.debug("CONFIG_CENTER_MODULE", "register bid =" + bid);
        moduleCallbacks.put(bid, module);
    }

    /**
     * 触发配置拉取，从moduleCallbacks中去取得模块对应的数据结构，调用logic进行拉取
     */
    @Override
    public void startUpdate() {
        Logger.debug("CONFIG_CENTER_MODULE", "startUpdate");
        // Dropping a pending query first means several startUpdate calls made before the message
        // is handled produce one query.
        messageHandler.removeMessages(MSG_QUERY_CONFIG);
        messageHandler.sendEmptyMessage(MSG_QUERY_CONFIG);
    }

    @Override
    public void triggerUpdate(String bid) {
        // An unregistered bid is ignored. Unlike startUpdate, the query runs directly on the
        // calling thread instead of through the message.
        if (moduleCallbacks == null || moduleCallbacks.get(bid) == null) {
            return;
        }
        // A one-entry map limits queryConfigs to this single module.
        Map<String, ConfigCenter> modules = new HashMap<String, ConfigCenter>();
        modules.put(bid, moduleCallbacks.get(bid));

        LiveServiceLocator.getConfigLogic().queryConfigs(modules, this);
    }

    private void startQuery() {
        Logger.debug("CONFIG_CENTER_MODULE", "startQuery");
        messageHandler.sendEmptyMessage(MSG_QUERY_CONFIG);
    }

    static final int MSG_QUERY_CONFIG = 0;

    @Override
    public boolean handleMessage(Message msg) {
        Logger.debug(TAG, "handleMessage msg =" + msg.what);
        switch (msg.what) {
            case MSG_QUERY_CONFIG:
                LiveServiceLocator.getConfigLogic().queryConfigs(moduleCallbacks, this);
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * 判断模块版本是否更新，若是，则启动模块更新任务
     * 比对服务器下发的签名与模块本地的签名，不同时启动模块更新任务
     *
     * @param task
     */
    private void checkModuleVersion(BaseConfigModuleTask task) {
        // Exits quietly on a null task, an empty bid or signature, an unregistered module, or a
        // bid that already has a running task.
        if (task == null) {
            return;
        }
        String downloadBid = task.getBid();
        String serverSignature = task.getSignature();

        if (StringUtil.isEmpty(downloadBid) || StringUtil.isEmpty(serverSignature)) {
            Logger.debug("CONFIG_CENTER_MODULE", "server bid or  bversion is null");
            return;
        }

        if (moduleCallbacks.get(downloadBid) == null) {
            Logger.debug("CONFIG_CENTER_MODULE", "no module register to configCenterManager serverBid=" + downloadBid);
            return;
        }
        if (runningTasks.containsKey(downloadBid)) {
            Logger.debug("CONFIG_CENTER_MODULE", "the module task is doing, serverBid =" + downloadBid);
            return;
        }

        // The module's getLocalPath value is compared as its current signature. An empty value
        // means nothing is installed, so the download starts without comparing.
        String localSignature = moduleCallbacks.get(downloadBid).getLocalPath();

        if (StringUtil.isEmpty(localSignature)) {
            Logger.debug("CONFIG_CENTER_MODULE", "the localBversion is null , serverBid = " + downloadBid);
            startDownload(task);
            return;
        }
        Logger.debug("CONFIG_CENTER_MODULE", "module version change serverBid=" + downloadBid + " localSignature=" + localSignature + "  serverSignature=" + serverSignature);

        // Example: server signature s1 and local value s1 means up to date and nothing happens;
        // local value s0 leads to startDownload.
        if (serverSignature.equals(localSignature)) {
            Logger.debug("CONFIG_CENTER_MODULE", "module version no change serverBid=" + downloadBid + " localSignature=" + localSignature + "  serverSignature=" + serverSignature);
            return;
        }
        startDownload(task);
    }

    /**
     * 记录运行中的任务，执行下载动作
     *
     * @param task
     */
    private void startDownload(BaseConfigModuleTask task) {
        // The task goes into runningTasks before the request is made, so a second notice for the
        // bid during the download is turned away. The task itself is passed as the download
        // listener.
        String downloadBid = task.getBid();
        String downloadUrl = task.getDownloadUrl();
        runningTasks.put(downloadBid, task);
        // Because dataReady stays false, the destination is the zip path set in onConfigUpdate.
        String path = task.isDataReady() ? task.getContent() : task.getDownloadPath();
        LiveServiceLocator.getConfigDownloadRequester().downloadConfig(downloadBid, downloadUrl, path, task);
    }

    /**
     * 模块下载、校验完成，从运行map中移除
     *
     * @param bid
     */
    @Override
    public void removeRunningTask(String bid) {
        // A bid with no entry is ignored.
        if (runningTasks.containsKey(bid)) {
            runningTasks.remove(bid);
        }
    }

    @Override
    public String getSignatureDir(int moduleType, String bid, String signature) {
        return ConfigPaths.getSignatureDirPath(moduleType, bid, signature);
    }

    @Override
    public String getLatestResourcePath(int moduleType, String bid) {
        // Returns the unpacked directory for the stored signature. It returns an empty string when
        // no signature was saved (stored default "0") or when that directory no longer exists on
        // disk.
        String filePath = "";
        if ("0".equals(getLatestSignature(moduleType, bid))) {
            return "";
        } else {
            // Example: stored signature s1 for type 1 and bid b gives
            // <files>/config/cfg/v1_b/signature_s1/.
            filePath = ConfigPaths.getSignatureDirPath(moduleType, bid, getLatestSignature(moduleType, bid));
            Logger.debug("CONFIG_CENTER_MODULE", "getLatestResourcePath bid =" + bid + " filePath =" + filePath);
            File file = new File(filePath);
            if (file.exists()) {
                return filePath;
            } else {
                return "";
            }
        }
    }

    @Override
    public String getLatestSignature(int moduleType, String bid) {
        return ConfigPaths.getSignatureVersion(moduleType, bid);
    }

    @Override
    public void onValidateSuccess(final int moduleType, final String bid, String signature) {
        // Saving the signature lets later getLatestSignature and getLatestResourcePath calls
        // return the new resource. The bid is freed through the config provider from
        // LiveServiceLocator.
        Logger.debug("CONFIG_CENTER_MODULE", "validateResource Success   bid=" + bid + " signature=" + signature);
        reportValidateSuccess(bid, signature);
        ConfigPaths.saveSignatureVersion(moduleType, bid, signature);
        LiveServiceLocator.getConfigProvider().removeRunningTask(bid);
    }

    @Override
    public void onValidateSuccessWithData(int moduleType, String bid, String signature, String data) {
        Logger.debug("CONFIG_CENTER_MODULE", "validateResource Success   bid=" + bid + " signature=" + signature + " data=" + data);
        // Also stores data under the separate signature_data key, which
        // ConfigPaths.getSignatureData reads.
        ConfigPaths.saveSignatureVersion(moduleType, bid, signature);
        ConfigPaths.saveSignatureData(moduleType, bid, data);
        reportValidateSuccess(bid, signature);
        LiveServiceLocator.getConfigProvider().removeRunningTask(bid);
    }

    @Override
    public void onValidateFailed(final int moduleType, final String bid, final String signature) {
        // The unpacked directory and zip for the failed signature are deleted in the background,
        // and the running entry is cleared only after the deletion has run.
        Logger.verbose("CONFIG_CENTER_MODULE", "validateResource Faile   bid=" + bid + " signature=" + signature);
        reportValidateFailure(bid, signature);
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                final String home = getSignatureDir(moduleType, bid, signature);
                final String zipPath = ConfigPaths.getSignatureZipPath(moduleType, bid, signature);
                FileUtil.deleteDirectory(home);
                FileUtil.deleteFile(zipPath);
                LiveServiceLocator.getConfigProvider().removeRunningTask(bid);
            }
        });
    }

    @Override
    public void onAppStateChange(boolean front) {
        // Only the move to the foreground starts a refresh; going to the background does nothing.
        if (front) {
            Logger.debug("CONFIG_CENTER_MODULE", "ConfigCenterManager  onAppStateChange");
            startUpdate();
        }
    }

    /**
     * 从服务器收到配置更新通知后的回调
     *
     * @param bid
     * @param moduleKey
     * @param moudleVersionNum
     * @param downloadUrl
     * @param finalSignature
     */
    @Override
    public void onConfigUpdate(String bid, String moduleKey, String moudleVersionNum, String downloadUrl,
                               String finalSignature) {
        //组装下载任务
        BaseConfigModuleTask task = new ZipConfigModuleTask();
        task.setBid(String.valueOf(bid));
        task.setModuleName(moduleKey);
        task.setSignature(moudleVersionNum);
        task.setDownloadUrl(downloadUrl);
        task.setLocalSignature(finalSignature);

        // moduleVersion defaults to 1 when the bid has no registered module, and otherwise comes
        // from the module's getVersion, choosing the v<version>_<bid> directory. Example: version
        // 2, bid 10, signature s gives zip .../v2_10/signature_s.zip and data dir
        // .../v2_10/signature_s/. moudleVersionNum is the server signature, and finalSignature
        // becomes the MD5 the zip must match.
        ConfigCenter module = moduleCallbacks.get(bid);
        int moduleVersion = 1;
        if (module != null) {
            task.setCallback(module);
            moduleVersion = module.getVersion();
        }
        task.setModuleType(moduleVersion);
        task.setDownloadPath(ConfigPaths.getSignatureZipPath(moduleVersion, task.getBid(), task.getSignature()));
        task.setDataPath(ConfigPaths.getSignatureDirPath(moduleVersion, task.getBid(), task.getSignature()));

        // canStartTask runs first and may remove a failed or timed-out task, so the running check
        // in checkModuleVersion then passes.
        if (canStartTask(bid, moudleVersionNum)) {
            checkModuleVersion(task);
        }
    }

    private boolean canStartTask(String bid, String moudleVersionNum) {
        // Returns true when no task exists for the bid, or when the existing one ended in a
        // failure or timeout, in which case its entry is removed. Example: a task in UNZIP_FAILED
        // is removed and true is returned; a task in DOWNLOAD_ING or FINISH gives false and stays
        // in the map.
        boolean canStartTask = false;
        BaseConfigModuleTask task = runningTasks.get(bid);
        if (task == null) {
            canStartTask = true;
        } else {
            Logger.debug("CONFIG_CENTER_MODULE", "ConfigModuleTask status=" + task.getStatus());
            switch (task.getStatus()) {
                case INIT:
                case DOWNLOAD_ING:
                case DOWNLOAD_SUCCESS:
                case UNZIP_ING:
                case UNZIP_SUCCESS:
                case VALIDATE_SUCCESS:
                case FINISH:
                    canStartTask = false;
                    break;
                case DOWNLOAD_FAILED:
                case VALIDATE_FAILED:
                case UNZIP_FAILED:
                case VALIDATE_FILES_TIMEOUT:
                    runningTasks.remove(bid);
                    canStartTask = true;
                    break;
            }
        }
        return canStartTask;
    }

    @Override
    public void onConfigUpdateDataSuccess(String bid, String moduleKey, String moudleVersionNum, String json) {
        // Config delivered as JSON goes straight to the module, with no download and no task.
        Logger.debug("CONFIG_CENTER_MODULE", "ConfigModuleTask onConfigUpdateDataSuccess= bid =" + bid + "  packageId=" + moduleKey + " signature=" + moudleVersionNum + " content =" + json);
        ConfigCenter module = moduleCallbacks.get(bid);
        if (module != null) {
            module.onConfigUpdated(moudleVersionNum, json);
        }
    }

    @Override
    public void onConfigUpdateError(String moduleKey) {
        // moduleKey is used as the bid lookup key here and in onConfigUpdateCompleted.
        ConfigCenter module = moduleCallbacks.get(moduleKey);
        if (module != null) {
            module.onPartialUpdateFailed(moduleKey);
        }
    }

    @Override
    public void onConfigUpdateCompleted(String moduleKey) {
        ConfigCenter module = moduleCallbacks.get(moduleKey);
        if (module != null) {
            module.onConfigNoUpdate(moduleKey);
        }
    }

    @Override
    public void clearAllConfigs() {
        // Tells every registered module that the update failed, passing its own bid; stored
        // signatures and files are left as they are.
        for (Map.Entry<String, ConfigCenter> callback : moduleCallbacks.entrySet()) {
            if (callback.getValue() != null) {
                callback.getValue().onUpdateFailed(callback.getKey());
            }
        }
    }

    /**
     * Both report methods push client_config_pull_report and differ only in error_code: 0 for
     * success, 1004 for failure.
     */
    private void reportValidateSuccess(String bid, String signature) {
        MonitorEvent event = new MonitorEvent("client_config_pull_report");
        event.putAttr("error_code", BaseConfigModuleTask.ErrorCode.VALIDATE_FILE_SUCCESS.value())
                .putAttr("bizid", bid)
                .putAttr("signature", signature);
        event.push();
    }

    private void reportValidateFailure(String bid, String signature) {
        MonitorEvent event = new MonitorEvent("client_config_pull_report");
        event.putAttr("error_code", BaseConfigModuleTask.ErrorCode.VALIDATE_FILE_FAILED.value())
                .putAttr("bizid", bid)
                .putAttr("signature", signature);
        event.push();
    }
}
