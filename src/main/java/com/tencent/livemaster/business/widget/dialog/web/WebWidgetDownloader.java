/*
 * Keeps an in-memory map from widget id to parsed widget configuration and downloads new widget
 * packages when the widget list changes. On construction it parses every resource the repository
 * already lists as available. onWidgetsUpdated asks the repository which entries still need
 * fetching, and startDownloads queues them on a background thread as download-and-unzip tasks.
 * When a task completes, widget.json in the unpacked folder is parsed. A runnable passed to
 * TaskExecutor.post then saves the resource in the repository and puts the widget in the cache.
 * Each completed or failed task is reported as an analytics event with its error code, id and md5.
 */
package com.tencent.livemaster.business.widget.dialog.web;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.FileUtil;
import com.tencent.ibg.tcutils.util.JsonUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.giftassets.download.DownloadManager;
import com.tencent.ibg.voov.livecore.live.giftassets.download.DownloadState;
import com.tencent.ibg.voov.livecore.live.giftassets.download.DownloadUnzipTask;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.widget.dialog.model.DownloadTask;
import com.tencent.livemaster.business.widget.dialog.model.Identifiable;
import com.tencent.livemaster.business.widget.dialog.model.ResourceInfo;
import com.tencent.livemaster.business.widget.dialog.model.WebResourceEntry;
import com.tencent.livemaster.business.widget.dialog.model.WidgetConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebWidgetDownloader extends RequestManager implements WidgetListUpdateListener {

    private final String tag = WebWidgetDownloader.class.getSimpleName();

    /**
     * Keyed by widget id and filled both by loadLocalWidgets and by onComplete; a later widget
     * with the same id replaces the earlier one.
     */
    private HashMap<String, Identifiable> widgetCache = new HashMap<>();

    public WebWidgetDownloader() {
        // The returned repository is discarded; loadLocalWidgets fetches it again itself.
        ServiceLocator.getWebWidgetRepository();
        loadLocalWidgets();
    }

    @Override
    public void onWidgetsUpdated(List<WebResourceEntry> entries) {
        // getModelsToDownload decides which entries still need fetching. A null or empty result
        // starts nothing.
        ArrayList<DownloadTask> downloadList = ServiceLocator.getWebWidgetRepository().getModelsToDownload(entries);
        if (downloadList != null && downloadList.size() > 0) {
            Logger.info("WEB_DOWNLOAD_MODULE","wait downloadlist size : " +downloadList.size());
            for(DownloadTask model : downloadList){
                Logger.info("WEB_DOWNLOAD_MODULE","wait downloadmodel info : " + model.toString());
            }
            if(!downloadList.isEmpty()){
                startDownloads(downloadList);
            }
        }
    }

    /**
     * Paths and tasks are built on a TaskExecutor thread, so this returns before anything is
     * queued. Each DownloadTask is changed in place: with md5 abc it gets
     * webwidget/download/abc.zip and webwidget/unzip/abc under the app files directory.
     */
    public void startDownloads( List<DownloadTask> downloadList) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String downloadPath = String.format("%s/%s", FileUtil.getFilesDir(CustomApplication.getInstance()), "webwidget/download");
                String zipPath = String.format("%s/%s", FileUtil.getFilesDir(CustomApplication.getInstance()), "webwidget/unzip");
                LinkedList<DownloadUnzipTask> mDownloadTaskList = new LinkedList<>();
                for (int i = 0; i < downloadList.size(); ++i) {
                    DownloadTask d = downloadList.get(i);
                    d.setLocalPath(downloadPath + File.separator + d.getFileMd5()+".zip");
                    d.setUnzipPath(zipPath + File.separator + d.getFileMd5());
                    DownloadUnzipTask task = new DownloadUnzipTask(d.getFileMd5(), d.getDownloadUrl(), d.getLocalPath(),
                            d.getUnzipPath());
                    // The widget id becomes the task tag, and onComplete reads it back as the
                    // resource id and cache key.
                    task.setTag(String.valueOf(d.getId()));
                    mDownloadTaskList.add(task);
                }
                // The whole batch goes to the download manager in one call, with downloadListener
                // receiving the results.
                LiveServiceLocator.getDownloadManager().startDownload(DownloadState.SLOT_NONE, mDownloadTaskList, downloadListener);
            }
        });
    }

    private DownloadManager.ResultListener downloadListener = new DownloadManager.ResultListener() {
        @Override
        public void onComplete(DownloadUnzipTask task) {
            if (task != null) {
                // Error code 0 marks a successful pull in the report.
                reportPullResult(0, task.getTag(), task.getMd5());
                Logger.info("WEB_DOWNLOAD_MODULE","onTaskFinish with task info\uff1a" + task.getTag());
                // false marks this as an on-disk resource, so parseWidget reads widget.json from
                // the unzip directory rather than from assets.
                final ResourceInfo resource = new ResourceInfo(String.valueOf(task.getTag()), task.getMd5(),
                        task.getUnzipDirectory(), false);
                // Parsing is done before the post. A null result still lets the resource be saved
                // to the repository, just without a cache entry.
                final Identifiable widget = parseWidget(resource);
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        ServiceLocator.getWebWidgetRepository().saveAvailableModel(resource);
                        if(widget!=null) {
                            widgetCache.put(widget.getId(), widget);
                        }
                    }
                });
            }
        }
        @Override
        public void onError(int errorCode, DownloadUnzipTask task) {
            if (task != null) {
                // The error code goes into the report's error_code field.
                reportPullResult(errorCode, task.getTag(), task.getMd5());
                Logger.info("WEB_DOWNLOAD_MODULE", "onTaskError with task info\uff1a"+task.getTag());

            }
        }
    };

    /**
     * 将所有配置解析成Identifiable数据结构，用于后继使用。
     */
    private void loadLocalWidgets() {
        // A resource whose widget.json is missing, unreadable or mismatched is skipped and left
        // out of the cache.
        ArrayList<ResourceInfo> localWidgets = ServiceLocator.getWebWidgetRepository().getAvailableModels();
        for (int i = 0; i < localWidgets.size(); i++) {
            Identifiable widget = parseWidget(localWidgets.get(i));
            if (null != widget) {
                // Keyed by the resource id, which isIdMatch has already required to equal the id
                // inside widget.json.
                widgetCache.put(localWidgets.get(i).getId(), widget);
            }
        }
    }


    /**
     * Reads widget.json from the resource folder, from assets when isLocal is true and from the
     * file system otherwise. It returns a WidgetConfig only if the JSON parses, its id equals the
     * resource id, and either the parsed id is empty or an index is present. Any failure to open
     * or parse gives null.
     */
    private Identifiable parseWidget(ResourceInfo one) {
        if (null == one) {
            return null;
        }

        InputStream inputStream = null;
        if (one.isLocal()) {
            try {
                inputStream = AppContext.getContext().getAssets().open(one.getSaveDir() + "/widget.json");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            File file = new File(one.getSaveDir() + "/widget.json");

            // A missing file leaves inputStream null, so the method returns null.
            if (file.exists()) {
                try {
                    inputStream = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        Identifiable identifiable = null;
        if (null != inputStream) {
            String info = com.tencent.ibg.voov.livecore.qtx.utils.FileUtil.readStream(inputStream);
            if (!StringUtil.isEmpty(info)) {
                JSONObject json = JsonUtil.parseJsonObject(info);
                if (null != json && isIdMatch(one, json)) {
                    WidgetConfig resourceDetail = new WidgetConfig(json, one.getSaveDir(), one.isLocal());
                    if (StringUtil.isEmpty(resourceDetail.getId()) || null != resourceDetail.getIndex()) {
                        identifiable = resourceDetail;
                    }
                }
            }
        }
        return identifiable;
    }


    /**
     * A missing id field reads as null, which never equals the resource id. The resource id must
     * be non-null or this throws.
     */
    private boolean isIdMatch(ResourceInfo one, JSONObject json){
        return one.getId().equals(JsonUtil.getString(json, "id", null));
    }

    //统计上报
    private void reportPullResult(int errorCode,String id,String md5) {
        // Sends one web_resource_pull_report event whose attributes are this JSON as a string. If
        // building the JSON fails, nothing is sent.
        JSONObject property = new JSONObject();
        try {
            property.put("error_code", errorCode);
            property.put("id", id);
            property.put("md5", md5);
            new AnalyticsEventBuilder().setEventKey("web_resource_pull_report").putAttributes(property.toString()).push();
        } catch (JSONException mE) {
            mE.printStackTrace();
        }
    }

}
