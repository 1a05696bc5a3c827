/*
 * Holds the state of one module's config download: ids, server and local signatures, and the
 * download and data paths, all set before a download starts, plus a status that subclasses move
 * forward as download, validation and unzip proceed. The listener methods forward success and
 * failure to the abstract onDownloadSuccess and onDownloadFailed hooks. A downloader therefore
 * sees only the ConfigTaskListener view, while each subclass supplies the handling. The callback
 * field is the registered module that gets told about results.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import com.tencent.ibg.voov.livecore.configcenter.ConfigCenter;

/**
 * 配置更新处理类，继承该类可实现不同的处理逻辑
 */

public abstract class BaseConfigModuleTask implements ConfigTaskListener {

    /**
     * ConfigCenterManager.canStartTask reads these values. The failed states and
     * VALIDATE_FILES_TIMEOUT let a newer update replace the task; every other state blocks it.
     */
    public enum STATUS {
        INIT, // 初始化
        DOWNLOAD_ING, //下载中
        DOWNLOAD_SUCCESS, //下载成功
        DOWNLOAD_FAILED, //下载失败
        VALIDATE_SUCCESS, //校验成功
        VALIDATE_FAILED, //校验失败
        UNZIP_ING,//解压中
        UNZIP_SUCCESS,//解压缩成功
        UNZIP_FAILED,//解压缩失败
        /**
         * Set by the subclass timeout handler when the task has not reached FINISH in time.
         */
        VALIDATE_FILES_TIMEOUT,
        FINISH //任务完成
    }

    /**
     * Numeric codes passed to the module's failure callback and to monitoring events; 0 marks a
     * successful file validation and failures start at 1000.
     */
    public enum ErrorCode {
        VALIDATE_FILE_SUCCESS(0), //校验成功
        DOWNLOAD_URL_FAILED(1000), // url不正确
        DOWNLOAD_FAILED(1001), //下载失败
        VALIDATE_ZIP_FAILED(1002), //压缩文件校验失败
        UNZIP_FAILED(1003), //解压缩失败
        VALIDATE_FILE_FAILED(1004), //文件校验失败
        RENAME_FAILED(1005), //重命名失败
        MODULE_IS_NULL(1006), //下载完后回调后，回调对象没有注册。
        MERGER_PATCH_FAILED(1007), //合并patch包失败。
        VALIDATE_MERGER_FAILED(1008), //合并patch包，校验失败。
        VALIDATE_LOCAL_ZIP_FAILED(1009); //校验本地离线包失败。
        private int value = 0;

        ErrorCode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private String bid; //模块ID
    private String signature; //配置信息的特征值
    private String downloadPath; //本地的下载路径
    private String downloadUrl; //下载地址
    /**
     * ZipConfigModuleTask.validateZip compares the downloaded zip's MD5 against this value.
     */
    private String localSignature; //用于校验下载文件的特征值

    private int moduleType;

    /**
     * Private, with no setter and no other assignment, so it stays false and startDownload always
     * uses getDownloadPath.
     */
    private boolean dataReady = false;

    private String content;

    /**
     * Subclasses write this directly from background and UI threads as the task moves forward.
     */
    protected STATUS status = STATUS.INIT; //初始化状态位 STATUS.INIT
    protected ConfigCenter callback; //模块回调类

    private String moduleName; //模块名字

    private String dataPath; //解压后的目录

    public BaseConfigModuleTask() {

    }

    public STATUS getStatus() {
        return status;
    }

    public void setCallback(ConfigCenter callback) {
        this.callback = callback;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLocalSignature() {
        return localSignature;
    }

    public void setLocalSignature(String localSignature) {
        this.localSignature = localSignature;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public String getContent() {
        return content;
    }

    /**
     * Called by the file download listener; it only forwards to the subclass hook, so the listener
     * needs no knowledge of the task type.
     */
    @Override
    public void handleDownloadSuccess(String path) {
        onDownloadSuccess(path);
    }

    @Override
    public void handleDownloadFailure() {
        onDownloadFailed();
    }

    public boolean isDataReady() {
        return dataReady;
    }

    /**
     * 文件下载成功，执行解压、校验等逻辑
     *
     * @param zipFilePath
     */
    public abstract void onDownloadSuccess(String zipFilePath);

    /**
     * 文件下载失败，执行相关处理
     */
    public abstract void onDownloadFailed();
}
