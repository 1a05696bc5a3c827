/*
 * Defines what a web resource store provides: the packages present locally, download tasks for
 * server entries not present with the same md5, and saving a package once it is ready.
 */
package com.tencent.livemaster.business.widget.dialog.web;

import com.tencent.livemaster.business.widget.dialog.model.DownloadTask;
import com.tencent.livemaster.business.widget.dialog.model.ResourceInfo;
import com.tencent.livemaster.business.widget.dialog.model.WebResourceEntry;

import java.util.ArrayList;
import java.util.List;

public interface WebWidgetRepository {
    ArrayList<ResourceInfo> getAvailableModels();

    ArrayList<DownloadTask> getModelsToDownload(List<WebResourceEntry> modelEntries);

    void saveAvailableModel(ResourceInfo resourceInfo);
}
