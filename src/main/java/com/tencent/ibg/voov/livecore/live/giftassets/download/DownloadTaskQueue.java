/*
 * Runs download, MD5-check and unzip tasks one at a time from five priority queues, lowest index
 * first. startDownload merges a task list into the queue for its priority, records one listener
 * for that priority, and then calls startNextTask. startNextTask starts the head of the first
 * non-empty queue unless the shared running flag is set. Each task stays at the head of its queue
 * while it runs. When its callback fires, the task is removed by tag, running is cleared, the
 * listener for that priority is told, and the next head is started. A failed task goes back to the
 * tail of its queue until its retry count runs out.
 */
package com.tencent.ibg.voov.livecore.live.giftassets.download;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;

import java.util.LinkedList;

/**
 * 功能1：队列逻辑
 *        1.必须同时在队列头才能开始下载
 *        2.第一步：下载 // 第二步：md5校验 // 第三步：解压
 */
public class DownloadTaskQueue extends RequestManager implements DownloadManager {
    /**
     * Number of priority levels and the length of both per-priority arrays, so valid priorities
     * are 0 to 4.
     */
    public static int PRIORITY_COUNT = 5;

    /**
     * One task list per priority, created by startDownload on first use; code that edits these
     * lists synchronizes on this array.
     */
    private LinkedList<DownloadUnzipTask>[] queues = new LinkedList[PRIORITY_COUNT];

    /**
     * Holds the latest listener given for each priority; it receives the callbacks for every task
     * of that priority, including tasks queued by earlier calls.
     */
    private DownloadManager.ResultListener[] listeners= new DownloadManager.ResultListener[PRIORITY_COUNT];
    /**
     * True while a task is running; startNextTask does nothing while it is set.
     */
    private boolean running;

    @Override
    public void startDownload(int priority, LinkedList<DownloadUnzipTask> taskList, DownloadManager.ResultListener listener) {
        Logger.info("DOWNLOAD_UNZIP_MODULE", "addTaskList priority = " + priority + ", taskList size = " + taskList.size());

        if (priority >= PRIORITY_COUNT) {
            Logger.wtf("DOWNLOAD_UNZIP_MODULE", "addTaskList priority error!");
        }

        synchronized (queues) {
            LinkedList<DownloadUnzipTask> syncTaskList = queues[priority];//同步礼物列表
            // An empty or absent queue is replaced by the caller's own list object, so later
            // removals and retries change that same list.
            if (syncTaskList==null || syncTaskList.size() == 0) {
                queues[priority] = taskList;
            }else {
                // Merges by md5 against the existing queue only: existing [A(m1)] plus new [B(m1),
                // C(m2)] gives [A, C]. Duplicates inside the new list itself are kept.
                LinkedList newTaskList = new LinkedList();
                newTaskList.addAll(syncTaskList);
                for (int i = 0; i < taskList.size(); i++) {
                    DownloadUnzipTask newTask = taskList.get(i);
                    boolean exists = false;
                    for (int j = 0; j < syncTaskList.size(); j++) {
                        DownloadUnzipTask syncTask = syncTaskList.get(j);
                        if(newTask.getMd5().equals(syncTask.getMd5())){
                            exists = true;
                        }
                    }
                    if (!exists) {
                        newTaskList.add(newTask);
                    }
                }
                queues[priority] = newTaskList;
                //update list status
                if(newTaskList.size()>syncTaskList.size()){
                    running=true;
                }
            }
        }

        // Replaces any earlier listener for this priority.
        listeners[priority] = listener;
        startNextTask();
    }

    private void startNextTask() {
        // Scans priorities from 0 upward and starts only the first head it finds; the head is not
        // removed here and stays queued until its callback removes it.
        if (running == false && queues.length > 0) {
            for (int priority = 0; priority < PRIORITY_COUNT; priority++) {
                LinkedList<DownloadUnzipTask> syncTaskList = queues[priority];//同步礼物列表
                if (syncTaskList != null && syncTaskList.size() > 0) {
                    DownloadUnzipTask first = syncTaskList.getFirst();//每次取各个列表中的一个任务
                    if (first != null) {
                        runTask(priority, first);
                        break;
                    }
                }
            }
        }
    }

    private void runTask(final int priority, DownloadUnzipTask task) {
        // Set before start so calls made while this task runs do not start a second task.
        running = true;
        task.setListener(new DownloadUnzipTask.Listener() {
            @Override
            public void onSuccess(DownloadUnzipTask task) {
                running = false;
                // The task is removed before the listener and startNextTask run, so the finished
                // task is no longer the head when the next one is chosen.
                removeTask(priority, task);
                ResultListener callback = listeners[priority];
                if (callback != null) {
                    callback.onComplete(task);
                }
                startNextTask();
            }

            @Override
            public void onError(int errorCode, DownloadUnzipTask task) {
                running = false;
                // Removing before re-appending matters: removeTask drops every entry with this
                // tag, so it would also drop the re-added task.
                removeTask(priority, task);
                // retryCount starts at 3. After errors it becomes 2 and then 1, and each time the
                // task is re-queued at the tail. At 0 the task is dropped, so it gets three
                // attempts in all.
                task.setRetryCount(task.getRetryCount() - 1);
                if(task.getRetryCount() > 0){
                    appendTask(priority, task);
                }
                // Failures are reported through onError with the error code; onComplete is only
                // used for success.
                ResultListener callback = listeners[priority];
                if (callback != null) {
                    callback.onError(errorCode, task);
                }
                startNextTask();
            }
        }).start();
    }

    private void removeTask(final int priority, DownloadUnzipTask task) {
        synchronized (queues) {
            LinkedList<DownloadUnzipTask> syncTaskList = queues[priority];
            //同步礼物列表
            if (syncTaskList != null && syncTaskList.size() > 0) {
                for (int i = 0; i < syncTaskList.size(); i++) {
                    DownloadUnzipTask syncTask = syncTaskList.get(i);
                    // Removes every entry whose tag equals the task's tag; the i-- keeps the index
                    // on the element that shifted into the removed slot.
                    if(syncTask.getTag().equals(task.getTag())){
                        syncTaskList.remove(i);
                        i--;
                    }
                }
            }
        }
    }

    private void appendTask(final int priority, DownloadUnzipTask task) {
        synchronized (queues) {
            // The list at this priority exists, because the task was started from it.
            queues[priority].addLast(task);
        }
    }

}
