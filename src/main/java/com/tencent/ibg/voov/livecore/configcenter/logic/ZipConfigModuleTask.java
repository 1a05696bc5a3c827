/*
 * Processes a downloaded module zip. On success it sets DOWNLOAD_SUCCESS and arms a three-minute
 * timeout. A background thread then checks the zip's MD5 against the local signature, clears the
 * old unpacked directory, unzips next to the zip and renames the zip's top folder to the zip's
 * base name. The module is then told on the UI thread that the signature is ready, and the status
 * becomes FINISH. Each failure sets a failed status and error code and reports through
 * notifyError.
 */
package com.tencent.ibg.voov.livecore.configcenter.logic;

import android.os.Handler;
import android.os.Message;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * ZipConfigModuleTask
 * 解压包的处理类
 *
 */

public class ZipConfigModuleTask extends BaseConfigModuleTask implements ConfigTaskListener {
    private static final String TAG = ZipConfigModuleTask.class.getName();

    /**
     * The last failure recorded by this task; processZipFile reads it after unzip to decide
     * whether to stop.
     */
    private ErrorCode errorCode;


    /**
     * 若文件下载成功，处理zip包
     *
     * @param zipFilePath
     */
    @Override
    public void onDownloadSuccess(final String zipFilePath) {

        status = STATUS.DOWNLOAD_SUCCESS;
        // 3*60*1000 is 180000 ms. If FINISH is not set by then, the status becomes
        // VALIDATE_FILES_TIMEOUT, which lets canStartTask replace this task.
        timeoutHandler.sendEmptyMessageDelayed(0, 3*60*1000);
        // Validation and unzip read and write whole files, so they run off the calling thread.
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                processZipFile(zipFilePath);
            }
        });
    }

    @Override
    public void onDownloadFailed() {
        Logger.debug("CONFIG_MODULE", "onConfigDownLoadFailed");
        status = STATUS.DOWNLOAD_FAILED;
        errorCode = ErrorCode.DOWNLOAD_FAILED;
        notifyError(errorCode.value(), errorCode.toString());
    }

    // 处理超时：任务未完成时标记为超时
    Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A finished task keeps FINISH; any other status, failures included, is overwritten.
            if(status != STATUS.FINISH){
                status = STATUS.VALIDATE_FILES_TIMEOUT;
            }
        }
    };

    private void processZipFile(final String zipFilePath){
        if (!validateZip(zipFilePath)) {
            Logger.debug("CONFIG_MODULE", "onConfigDownLoadSuccess zipFile validate  error =====");
            status = STATUS.VALIDATE_FAILED;
            errorCode = ErrorCode.VALIDATE_ZIP_FAILED;
            notifyError(errorCode.value(), errorCode.toString());
            return;
        }

        status = STATUS.VALIDATE_SUCCESS;
        File file = new File(zipFilePath);
        // Example: .../v1_10/signature_ab.zip gives prefix .../v1_10/ and zipFileName
        // signature_ab. That directory is deleted first and filled later by the rename.
        String zipFilePrefix = file.getParentFile().getPath() + "/";
        String fileName = file.getName();

        String zipFileName = fileName.substring(0, fileName.lastIndexOf("."));
        //需要覆盖当前bversion的目录下资源
        FileUtil.deleteDirectory(zipFilePrefix + zipFileName);
        unzip(file, zipFilePrefix);
        // unzip reports failure only through errorCode, so this check stops before renaming after
        // a failed extraction.
        if (errorCode == ErrorCode.UNZIP_FAILED) {
            return;
        }
        String unZipFileRootFolderName = getZipRootFolderName(zipFilePath);
        Logger.debug(TAG, "unZipProcess unZipFileRootFolderName=" + zipFilePrefix + unZipFileRootFolderName);
        Logger.debug(TAG, "unZipProcess zipFilePrefix=" + zipFilePrefix + zipFileName);
        renameFile(zipFilePrefix + unZipFileRootFolderName, zipFilePrefix + zipFileName);

        // updateConfig and the FINISH status both happen on the UI thread, with FINISH set after
        // the callback returns.
        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceReady(getSignature());
                status = STATUS.FINISH;
            }
        });
    }
    /**
     * 获得该zip包的解压缩出来的根目录名
     *
     * @param zipFilePath
     * @return
     */
    private String getZipRootFolderName(String zipFilePath) {
        // Only the first entry is read, and its first path segment is returned. An entry
        // containing ../, an empty zip or an IOException leaves the result as an empty string.
        String unZipFileRootFolderName = "";
        try {
            ZipFile zipFile = new ZipFile(zipFilePath);
            Enumeration enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String name = zipEntry.getName();
                if(name.contains("../")){
                    Logger.wtf(TAG, "ZipEntry.getName contains wrong path!");
                    break;
                }
                String[] nameArray = name.split("/");
                unZipFileRootFolderName = nameArray[0];
                break;
            }
            zipFile.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return unZipFileRootFolderName;
    }

    /**
     * 校验模块zip包
     *
     * @param zipFilePath
     * @return
     */
    private boolean validateZip(String zipFilePath) {

        // An empty path fails without reading; otherwise the file's MD5 must equal the
        // localSignature set from onConfigUpdate's finalSignature.
        if (StringUtil.isEmpty(zipFilePath)) {
            return false;
        }
        return FileUtil.isFileMd5Match(new File(zipFilePath), getLocalSignature());
    }

    /**
     * 解压模块zip包
     *
     * @param zipFile
     * @param zipFilePrefix
     */
    private void unzip(File zipFile, String zipFilePrefix) {
        // Status moves from UNZIP_ING to UNZIP_SUCCESS, or to UNZIP_FAILED with errorCode set when
        // FileUtil.unzip throws a ZipException or another IOException.
        status = STATUS.UNZIP_ING;
        try {

            FileUtil.unzip(zipFile, zipFilePrefix);
            status = STATUS.UNZIP_SUCCESS;

        } catch (ZipException e) {
            status = STATUS.UNZIP_FAILED;
            errorCode = ErrorCode.UNZIP_FAILED;
            notifyError(errorCode.value(), errorCode.toString());

        } catch (IOException e) {
            e.printStackTrace();
            status = STATUS.UNZIP_FAILED;
            errorCode = ErrorCode.UNZIP_FAILED;
            notifyError(errorCode.value(), errorCode.toString());
        }
    }

    /**
     * 解压包成功后，将解压出来的目录名更改为和bversion对应的名字
     *
     * @param oldFileName
     * @param newFileName
     */
    private void renameFile(String oldFileName, String newFileName) {
        File oldFile = new File(oldFileName);
        File newFile = new File(newFileName);

        // File.delete removes only files or empty directories, and the result of renameTo is only
        // logged, not acted on.
        if (newFile.exists()) {
            // 若目标文件夹已经存在，则删除
            newFile.delete();
        }
        boolean renameFlag = oldFile.renameTo(newFile);
        Logger.info("CONFIG_MODULE", "reNameFile() renameFlag =" + renameFlag);
    }

    /**
     * 通知主模块解压完成，模块资源和数据已经ready
     *
     * @param signature
     */
    private void notifyResourceReady(String signature) {
        // Without a callback only errorCode becomes MODULE_IS_NULL; nothing else is reported, and
        // processZipFile still sets FINISH.
        if (callback != null) {
            Logger.info("CONFIG_MODULE", "notifyResourceReady module is signature =" + signature);
            callback.updateConfig(signature);
        } else {
            errorCode = ErrorCode.MODULE_IS_NULL;
            Logger.warn("CONFIG_MODULE", "notifyResourceReady module is null");
        }
    }

    private void notifyError(int errorCode, String errMsg) {
        // Without a callback neither the module nor monitoring learns of the error. The errorCode
        // parameter hides the field of the same name, and events carry ispatch 0 with the numeric
        // code.
        if (callback != null) {
            callback.onConfigFailed(errorCode, errMsg);
            Logger.wtf("CONFIG_MODULE", "ispatch=false errorCode=" + errorCode + " msg=" + errMsg + " bid=" + getBid() + " signature=" + getSignature());

            MonitorEvent event = new MonitorEvent("client_config_pull_report");
            event.putAttr("ispatch", 0).
                    putAttr("error_code", errorCode).
                    putAttr("bizid", getBid()).
                    putAttr("signature", getSignature());
            event.push();
        }
    }
}
