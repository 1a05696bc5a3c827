/*
 * Builds the sticker list shown to the user and downloads sticker zip archives, unpacking each
 * into a folder named after its material id. getStickers rebuilds the shared stickerList from the
 * sticker config, flags the entry matching the stored selection, and takes each sticker's folder
 * from a path stored under "sticker" + id. loadSticker and selectSticker start a FileDownloader
 * task whose listener unzips the archive, renames its top folder to the id, stores that path and
 * posts a StickerInfo on the event bus, with count -1 on failure. Listeners find their view model
 * by id in the current stickerList, and clearStickers pauses every recorded task.
 */
package com.tencent.livemaster.business.shortvideo.common;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.monitor.MonitorEvent;
import com.tencent.ibg.voov.livecore.qtx.utils.FileUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;
import com.tencent.livemaster.beautyfilter.StickerItem;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.shortvideo.common.model.StickerViewModel;
import com.tencent.livemaster.business.shortvideo.util.CacheDirUtil;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class StickerManager extends RequestManager implements ShortVideoStickerApi {
    /**
     * Cleared and refilled by each getStickers call and returned as the same object, so callers
     * see the updates that listener callbacks make; after getStickers, index 0 is the "video_none"
     * entry.
     */
    private List<StickerViewModel> stickerList = new ArrayList<>();
    /**
     * Keyed by material id, which is also each view model's localPath. An entry is put when a
     * download starts and removed only on successful extraction; paused or failed tasks stay in
     * the map.
     */
    private HashMap<String/*save materialId*/, BaseDownloadTask> downloadTasks = new HashMap<>();

    // index of the first selected sticker, 0 if none is selected
    @Override
    public int getStickerCount() {
        // count is never changed, so falling out of the loop returns 0, the none entry's index.
        // Example: if entries 0 and 1 are unflagged and entry 2 is flagged, the result is 2.
        int count = 0;
        for (int i = 0; i < stickerList.size(); i++) {
            if (stickerList.get(i).isDownloaded()) {
                return i;
            }
        }
        return count;
    }

    @Override
    public List<StickerViewModel> getStickers() {
        // Clearing replaces the objects that running downloads look up, so a callback arriving
        // later updates only the new entry with the same id, found through findViewModel.
        stickerList.clear();
        List<StickerItem> list = ServiceLocator.getStickerConfig().getStickers();
        // Compared below against "video_none" and each material id; calling equals on it needs a
        // non-null value.
        String selectDownloadUrl = BeautyPrefs.getStickerMaterial();
        //默认为无sticker
        StickerViewModel noneViewModel = new StickerViewModel();
        // The none entry is built locally with id "0" and asset paths rather than downloaded; its
        // localPath "video_none" is the value the stored selection is compared with.
        StickerItem noneSticker = new StickerItem("0", "video_none", "video_none", "assets://camera/camera_video/CameraVideoAnimal/video_none", "");
        noneViewModel.setLocalPath("video_none");
        noneViewModel.setResource(noneSticker);
        noneViewModel.setDownloadUrl("assets://camera/camera_video/CameraVideoAnimal/video_doodle/video_none.png");

        // The downloaded flag here marks the stored selection, not a file on disk; the none entry
        // can also be flagged later in the loop when the selected sticker's folder is missing.
        if (selectDownloadUrl.equals("video_none")) {
            noneViewModel.setDownloaded(true);
        } else {
            noneViewModel.setDownloaded(false);
        }
        stickerList.add(noneViewModel);

        // Each configured sticker becomes one view model whose localPath is its material id, the
        // key shared by downloadTasks, findViewModel and the stored path.
        for (int i = 0; i < list.size(); i++) {
            StickerViewModel stickerViewModel = new StickerViewModel();
            StickerItem sItem = list.get(i);
            stickerViewModel.setLocalPath(sItem.getMaterialId());
            stickerViewModel.setResource(sItem);
            //判断是否已经选择了sticker
            if (selectDownloadUrl.equals(sItem.getMaterialId())) {
                stickerViewModel.setDownloaded(true);
            } else {
                stickerViewModel.setDownloaded(false);
            }

            // A recorded task that is not running, such as one left after a pause or failure,
            // resets the state to INIT; with no recorded task, the state stays at the new view
            // model's default.
            if (downloadTasks.containsKey(stickerViewModel.getLocalPath())) {
                if (downloadTasks.get(stickerViewModel.getLocalPath()).isRunning()) {//判断状态，下载中
                    stickerViewModel.setDownloadState(StickerViewModel.DOWNLOADSTATE.DOWNLOADING);
                } else {//下载列表中的任务异常，
                    stickerViewModel.setDownloadState(StickerViewModel.DOWNLOADSTATE.INIT);
                }
            }

            // The key must match the one the completion handlers write with task.getTag().toString().
            // Both downloads pass "sticker" + materialId as the tag. If the two drift apart, the
            // stored path is never found and the sticker gets an empty download URL.
            String downloadResult = StoreManager.getString("sticker" + stickerViewModel.getLocalPath(), "");
            // Only a stored path whose file or folder still exists is used as the download URL;
            // otherwise the sticker counts as not downloaded.
            File saveFile = new File(downloadResult);
            if (saveFile.exists()) {
                stickerViewModel.setDownloadUrl(downloadResult);
            } else {
                stickerViewModel.setDownloadUrl("");
                // When the selected sticker's folder is missing, the selection falls back to the
                // none entry. Example: stored selection "abc" with no folder on disk flags entry 0
                // and unflags "abc", so getStickerCount returns 0.
                if (selectDownloadUrl.equals(sItem.getMaterialId())) {
                    noneViewModel.setDownloaded(true);
                    stickerViewModel.setDownloaded(false);
                }
            }
            stickerList.add(stickerViewModel);
        }
        return stickerList;
    }

    /**
     * Linear search on localPath that returns the first match, or null when the id is not in the
     * list, for example before getStickers has run. A null materialId throws NullPointerException
     * from equals.
     */
    private StickerViewModel findViewModel(String materialId) {
        for (int i = 0; i < stickerList.size(); i++) {
            if (materialId.equals(stickerList.get(i).getLocalPath())) {
                return stickerList.get(i);
            }
        }
        return null;

    }

    @Override
    public void loadSticker(final String materialId, final StickerItem sticker) {
        // The archive is saved as <sticker dir>/<materialId>.zip; the file name without its
        // extension later becomes the final folder name.
        final String targetFilePath = CacheDirUtil.getStickerDirectory() + "/" + materialId + ".zip";

        // Starts a timing step that completed, error or warn closes with Logger.endStep, and whose
        // duration goes into the monitor event.
        Logger.startStep("STICKER_MODULE",
                "monitor_shortvideo_sticker_download", "start download");

        // The tag "sticker" + materialId becomes the StoreManager key on completion; setPath with
        // false treats the path as the target file rather than a directory.
        final BaseDownloadTask task = FileDownloader.getImpl().create(sticker.getResUrl())
                .setTag((Object) ("sticker" + materialId))
                .setPath(targetFilePath, false)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Casting to float before dividing keeps the fraction; integer division
                        // would stay 0 until the end. Example: 512 of 2048 bytes gives 25. When
                        // totalBytes is 0 or negative, as with an unknown length, progress is 0.
                        int progress = totalBytes > 0 ? (int) ((float) soFarBytes / totalBytes * 100) : 0;
                        Logger.debug("STICKERMODEL", "download file progress=" + progress + " soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);

                        // Progress is only written to the view model; no event is posted for it.
                        StickerViewModel viewModel = findViewModel(materialId);
                        if (viewModel != null) {
                            viewModel.setProgress(progress);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // Example: path /dir/abc.zip whose first entry is "foo/a.png" is unzipped
                        // into /dir/, the root folder is "foo", beforePath is /dir/foo and
                        // afterPath is /dir/abc, so foo is renamed to abc and /dir/abc is stored.
                        String downloadPath = task.getPath();
                        File file = new File(task.getPath());
                        String parentPath = file.getParentFile().getPath() + "/";
                        String fileName = file.getName();
                        try {
                            FileUtil.unzip(file, parentPath);
                            String rootFolder = getZipRootFolder(downloadPath);
                            // lastIndexOf(".") strips the ".zip" that targetFilePath appended,
                            // leaving the material id.
                            fileName = fileName.substring(0, fileName.lastIndexOf("."));
                            String beforePath = parentPath + rootFolder;
                            String afterPath = parentPath + fileName;
                            // When the archive's top folder already carries the id, no rename
                            // happens.
                            if (!beforePath.equals(afterPath)) {
                                replaceFile(beforePath, afterPath);
                            }
                            StoreManager.putString(task.getTag().toString(), afterPath);
                            // This handler leaves the view model's URL and state untouched; the
                            // next getStickers picks the stored path up from StoreManager.
                            downloadTasks.remove(sticker.getMaterialId());

                            ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                            stickerInfo.name = materialId;
                            EventBus.getInstance().post(stickerInfo);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed extraction takes the download's failure path.
                            error(task, e);
                            return;
                        }
                        // Reached only after a successful extraction, because the catch returns
                        // after calling error.
                        Logger.info("STICKER_MODULE", "download file completed  url=" + task.getUrl());

                        long duration = Logger.endStep("STICKER_MODULE",
                                "monitor_shortvideo_sticker_download", "end download");
                        // Monitor events use error_code 0 for success, -1 for error and -2 for
                        // warn.
                        new MonitorEvent("monitor_shortvideo_sticker_download")
                                .putAttr("error_code", "0")
                                .putAttr("error_msg", "")
                                .putAttr("sticker_id", materialId)
                                .putAttr("material_id", materialId)
                                .putAttr("res_url", task.getUrl())
                                .putAttr("duration", duration)
                                .push();

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Pause resets the state to INIT and posts a StickerInfo without setting
                        // count to -1, unlike error and warn.
                        StickerViewModel viewModel = findViewModel(materialId);
                        if (viewModel != null) {
                            viewModel.setDownloadState(StickerViewModel.DOWNLOADSTATE.INIT);

                            ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                            stickerInfo.name = materialId;
                            EventBus.getInstance().post(stickerInfo);
                        }

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The failure event and toast below happen even when no view model is
                        // found; only the state reset, the endStep call and the monitor event need
                        // one.
                        StickerViewModel viewModel = findViewModel(materialId);
                        Logger.wtf("STICKER_MODULE", "download file error  url=" + task.getUrl());

                        ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                        stickerInfo.name = materialId;
                        stickerInfo.count = -1;
                        EventBus.getInstance().post(stickerInfo);

                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DOWNLOAD_FAILED)).show();

                        if (viewModel != null) {
                            viewModel.setDownloadState(StickerViewModel.DOWNLOADSTATE.INIT);

                            long duration = Logger.endStep("STICKER_MODULE",
                                    "monitor_shortvideo_sticker_download", "end download");
                            new MonitorEvent("monitor_shortvideo_sticker_download")
                                    .putAttr("error_code", -1)
                                    .putAttr("error_msg", e.getMessage())
                                    .putAttr("material_id", materialId)
                                    .putAttr("res_url", task.getUrl())
                                    .putAttr("duration", duration)
                                    .push();
                        }

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // warn is handled as a failure with error_code -2, and none of its steps
                        // depend on finding a view model.
                        Logger.wtf("STICKER_MODULE", "download file warn  url=" + task.getUrl());

                        ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                        stickerInfo.name = materialId;
                        stickerInfo.count = -1;
                        EventBus.getInstance().post(stickerInfo);

                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DOWNLOAD_FAILED)).show();

                        long duration = Logger.endStep("STICKER_MODULE",
                                "monitor_shortvideo_sticker_download", "end download");
                        new MonitorEvent("monitor_shortvideo_sticker_download")
                                .putAttr("error_code", -2)
                                .putAttr("error_msg", "warn")
                                .putAttr("material_id", materialId)
                                .putAttr("res_url", task.getUrl())
                                .putAttr("duration", duration)
                                .push();


                    }
                });

        // Recording the task before starting lets getStickers report DOWNLOADING. A second call
        // with the same id replaces the map entry, so clearStickers no longer reaches the earlier
        // task.
        downloadTasks.put(materialId, task);
        task.start();

        Logger.info("STICKER_MODULE", "download file start  materialId=" + materialId + "  url =" + task.getUrl());
    }

    @Override
    public void selectSticker(final String materialId) {
        // The id must already be in stickerList from getStickers; otherwise nothing is downloaded.
        final StickerViewModel viewModel = findViewModel(materialId);
        if (viewModel == null) {
            return;
        }
        final StickerItem sticker = viewModel.getResource();
        if (sticker == null) {
            return;
        }

        // localPath equals the material id, so this is the same archive path loadSticker uses.
        final String targetFilePath = CacheDirUtil.getStickerDirectory() + "/" + viewModel.getLocalPath() + ".zip";
        final String dowloadTargetFilePath = targetFilePath;

        // The state is set before the task starts so the list shows it at once; it becomes FINISH
        // on completion and INIT on pause, error or warn.
        viewModel.setDownloadState(StickerViewModel.DOWNLOADSTATE.DOWNLOADING);

        Logger.startStep("STICKER_MODULE",
                "monitor_shortvideo_sticker_download", "start download");

        final BaseDownloadTask task = FileDownloader.getImpl().create(sticker.getResUrl())
                .setTag((Object) ("sticker" + materialId))
                .setPath(dowloadTargetFilePath, false)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        int progress = totalBytes > 0 ? (int) ((float) soFarBytes / totalBytes * 100) : 0;
                        Logger.debug("STICKERMODEL", "download file progress=" + progress + " soFarBytes=" + soFarBytes + " totalBytes=" + totalBytes);
                        StickerViewModel viewModel = findViewModel(materialId);
                        if (viewModel != null) {
                            viewModel.setProgress(progress);
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // When the view model is no longer in the list, for example after a config
                        // change and a later getStickers, nothing is extracted, stored or
                        // reported.
                        StickerViewModel model = findViewModel(materialId);
                        if (model != null) {
                            String downloadPath = task.getPath();
                            File file = new File(task.getPath());
                            String parentPath = file.getParentFile().getPath() + "/";
                            String fileName = file.getName();
                            try {
                                FileUtil.unzip(file, parentPath);
                                String rootFolder = getZipRootFolder(downloadPath);
                                fileName = fileName.substring(0, fileName.lastIndexOf("."));
                                String beforePath = parentPath + rootFolder;
                                String afterPath = parentPath + fileName;
                                if (!beforePath.equals(afterPath)) {
                                    replaceFile(beforePath, afterPath);
                                }
                                StoreManager.putString(task.getTag().toString(), afterPath);

                                // Unlike loadSticker, the view model is updated here, so the
                                // current list shows the new folder without another getStickers
                                // call.
                                model.setDownloadUrl(afterPath);
                                model.setDownloadState(StickerViewModel.DOWNLOADSTATE.FINISH);

                                // localPath equals materialId, so this removes the entry put when
                                // the task started.
                                downloadTasks.remove(model.getLocalPath());

                                ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                                stickerInfo.name = materialId;
                                EventBus.getInstance().post(stickerInfo);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed extraction takes the download's failure path.
                                error(task, e);
                                return;
                            }
                            Logger.info("STICKER_MODULE", "download file completed  url=" + task.getUrl());

                            long duration = Logger.endStep("STICKER_MODULE",
                                    "monitor_shortvideo_sticker_download", "end download");
                            new MonitorEvent("monitor_shortvideo_sticker_download")
                                    .putAttr("error_code", "0")
                                    .putAttr("error_msg", "")
                                    .putAttr("sticker_id", materialId)
                                    .putAttr("material_id", materialId)
                                    .putAttr("res_url", task.getUrl())
                                    .putAttr("duration", duration)
                                    .push();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        StickerViewModel viewModel = findViewModel(materialId);
                        if (viewModel != null) {
                            viewModel.setDownloadState(StickerViewModel.DOWNLOADSTATE.INIT);

                            ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                            stickerInfo.name = materialId;
                            EventBus.getInstance().post(stickerInfo);
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Every step after logging depends on finding the view model; without one,
                        // no event, toast or monitor event is produced.
                        StickerViewModel model = findViewModel(materialId);
                        Logger.wtf("STICKER_MODULE", "download file error  url=" + task.getUrl());
                        if (model != null) {
                            model.setDownloadState(StickerViewModel.DOWNLOADSTATE.INIT);

                            ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                            stickerInfo.name = materialId;
                            stickerInfo.count = -1;
                            EventBus.getInstance().post(stickerInfo);

                            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DOWNLOAD_FAILED)).show();


                            long duration = Logger.endStep("STICKER_MODULE",
                                    "monitor_shortvideo_sticker_download", "end download");
                            new MonitorEvent("monitor_shortvideo_sticker_download")
                                    .putAttr("error_code", -1)
                                    .putAttr("error_msg", e.getMessage())
                                    .putAttr("sticker_id", materialId)
                                    .putAttr("material_id", materialId)
                                    .putAttr("res_url", task.getUrl())
                                    .putAttr("duration", duration)
                                    .push();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        Logger.wtf("STICKER_MODULE", "download file warn  url=" + task.getUrl());
                        // Uses the view model captured when selectSticker started, not a new
                        // lookup, so it updates that object even after getStickers has replaced
                        // the list.
                        viewModel.setDownloadState(StickerViewModel.DOWNLOADSTATE.INIT);

                        ShortVideoStickerApi.StickerInfo stickerInfo = new ShortVideoStickerApi.StickerInfo();
                        stickerInfo.name = materialId;
                        stickerInfo.count = -1;
                        EventBus.getInstance().post(stickerInfo);

                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_DOWNLOAD_FAILED)).show();

                        long duration = Logger.endStep("STICKER_MODULE",
                                "monitor_shortvideo_sticker_download", "end download");
                        new MonitorEvent("monitor_shortvideo_sticker_download")
                                .putAttr("error_code", -2)
                                .putAttr("error_msg", "warn")
                                .putAttr("sticker_id", materialId)
                                .putAttr("material_id", materialId)
                                .putAttr("res_url", task.getUrl())
                                .putAttr("duration", duration)
                                .push();

                    }
                });

        // As in loadSticker, a repeated id replaces the map entry with the newer task.
        downloadTasks.put(materialId, task);
        task.start();

        Logger.info("STICKER_MODULE", "download file start  materialId=" + materialId + "  url =" + task.getUrl());
    }

    @Override
    public void clearStickers() {
        // Calls pause() on every recorded task, including tasks whose download already failed. Entries
        // are not removed here.
        for (Map.Entry<String, BaseDownloadTask> entry : downloadTasks.entrySet()) {
            Logger.debug("STICKERMODEL", "cancelAllStickerDownLoad key= " + entry.getKey() + " and value= " + entry.getValue());
            if (entry.getValue() != null) {
                // Pausing a running task leads to its paused callback, which resets that sticker's
                // state to INIT and posts a StickerInfo.
                entry.getValue().pause();
            }
        }
    }


    /**
     * Reads only the first entry and returns its first path segment, such as "foo" for
     * "foo/a.png", or the whole name for a top-level file. It returns an empty string when the
     * archive has no entries or cannot be read, or when that first name contains "../".
     */
    private String getZipRootFolder(String targetFilePath) {
        String rootFolder = "";
        try {
            ZipFile zipFile = new ZipFile(targetFilePath);
            Enumeration zipEntries = zipFile.entries();
            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
                String entryName = zipEntry.getName();
                if (entryName.contains("../")) {
                    Logger.wtf("STICKERMODEL", "ZipEntry.getName contains wrong path!");
                    break;
                }
                //直接解压目录下内容
                rootFolder = entryName.split("/")[0];
                break;
            }
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootFolder;
    }

    /**
     * Deletes an existing target, including its contents, before renaming. Both outcomes are only
     * logged.
     */
    private void replaceFile(String beforePath, String afterPath) {
        // Callers store afterPath whatever this returns, so a failed rename is not reported to
        // them.
        File beforeFile = new File(beforePath);
        File afterFile = new File(afterPath);
        if (afterFile.exists()) {
            // Because of ||, a plain delete is tried only when deleteDirectory returns false, for
            // example when the target is a file.
            if (FileUtil.deleteDirectory(afterPath) || afterFile.delete()) {
                Logger.debug("STICKER_MODULE", "fileNew delete success");
            } else {
                Logger.debug("STICKER_MODULE", "fileNew delete failed");
            }
        }
        if (beforeFile.renameTo(afterFile)) {
            Logger.debug("STICKER_MODULE", "rename File success");
        } else {
            Logger.debug("STICKER_MODULE", "rename File failed");
        }

    }

}
