/*
 * Schedules queued popups so that at most one container opens at a time. enqueue registers the
 * view by id and offers the record to one or both priority queues. tryShowNext then, on the
 * TaskExecutor thread, picks the queue named by matchQueueName and, with the app in the
 * foreground, validates the head record and opens a PopupContainerActivity for its id. PopupEvents
 * from EventBus drive the rest: shown and error events drop the record from both queues and the
 * registry, and dismiss and error events clear isPopupShowing.
 */
package com.tencent.livemaster.business.popup.center;


import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.appstate.AppStateManager;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.popup.model.PopupRecord;
import com.tencent.livemaster.business.popup.ui.PopupContainerActivity;

import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;

public class PopupCenter extends RequestManager implements PopupQueueManager {

    /**
     * Higher priority comes first: compare(rec50, rec10) = 10 - 50 = -40, so the 50 record is the
     * head.
     */
    public static Comparator<PopupRecord> priorityComparator = new Comparator<PopupRecord>() {
        @Override
        public int compare(PopupRecord lhs, PopupRecord rhs) {
            return comparePriority(lhs, rhs);
        }

        public int comparePriority(PopupRecord x, PopupRecord y) {
            return y.getPriority() - x.getPriority();
        }
    };

    private PriorityBlockingQueue<PopupRecord> generalQueue = new PriorityBlockingQueue<>(20, priorityComparator);
    private PriorityBlockingQueue<PopupRecord> liveListQueue = new PriorityBlockingQueue<>(20, priorityComparator);
    /**
     * Written by each tryShowNext run and read by showNextPopup.
     */
    private PriorityBlockingQueue<PopupRecord> moduleQueue;
    /**
     * While true, showPopup opens nothing and the head record waits in its queue.
     */
    private boolean isPopupShowing;
    private String matchQueueName = "";

    public PopupCenter() {
        // eventSubscriber is already assigned here, since field initializers run before the
        // constructor body.
        EventBus.getInstance().register(PopupEvent.class, eventSubscriber);
    }

    @Override
    public void setMatchQueueName(String matchQueueName) {
        synchronized (this) {
            this.matchQueueName = matchQueueName;
        }
    }

    @Override
    public void enqueue(final PopupRecord model) {
        // Registered first so that showNextPopup's registry lookup finds the view.
        ServiceLocator.getPopupRegistry().register(model.getId(), model.getPopup());

        // Type 0 goes to both queues and type 1 to liveListQueue only; other types are registered
        // but never queued.
        switch (model.getPopupType()) {
            case 0:
                generalQueue.offer(model);
                liveListQueue.offer(model);
                break;
            case 1:
                liveListQueue.offer(model);
                break;
            default:
                break;
        }

        Logger.info("POPUP_MODULE", "PopupCenter - add model to queue - generalQueue.size: " +
                generalQueue.size() + "- liveListQueue.size: " + liveListQueue.size());
        tryShowNext();
    }

    @Override
    public void tryShowNext() {
        // Runs on the TaskExecutor default thread, so the queue is chosen from the name current
        // when it runs.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.info("POPUP_MODULE", "PopupCenter - Try show popup mMatchQueueName: " +
                        matchQueueName);
                moduleQueue = selectQueue(matchQueueName);

                // With an empty queue nothing retries until another enqueue, dismiss or discard
                // calls tryShowNext; the same holds when canShowNow fails in the background.
                if (moduleQueue.size() != 0) {
                    Logger.info("POPUP_MODULE", "PopupCenter - check if queue has model - current moduleQueue size: " + moduleQueue.size());
                    if (canShowNow()) {
                        showNextPopup();
                    }
                }
            }
        });
    }

    private boolean canShowNow() {
        if (!AppStateManager.checkForeground()) {
            Logger.wtf("POPUP_MODULE", "PopupCenter - try show popup failed -on background");
            return false;
        }
        return true;
    }

    private void showNextPopup() {
        // peek, not poll: the head stays queued until a shown or error event removes it, so
        // repeated calls keep offering the same record.
        final PopupRecord targetPopupModel = moduleQueue.peek();
        if (null != targetPopupModel) {
            // A record that fails its own isValid, or whose view is no longer registered, is
            // dropped and the next one is tried.
            if (!targetPopupModel.isValid() || ServiceLocator.getPopupRegistry().find(targetPopupModel.getId()) == null) {
                Logger.info("POPUP_MODULE", "PopupCenter - pre show failed - model info error");
                discardPopup(targetPopupModel);
            } else {
                showPopup(targetPopupModel);
            }
        }
    }

    private void showPopup(PopupRecord targetPopupModel) {
        Logger.info("POPUP_MODULE", "PopupCenter - check if popup showing - isPopupShowing: " + isPopupShowing);
        if (isPopupShowing) {
            Logger.wtf("POPUP_MODULE", "PopupCenter - try show popup failed - isPopupShowing: " + isPopupShowing);
        } else {
            isPopupShowing = true;
            PopupContainerActivity.createNewPopupContainerActivity(CustomApplication.getInstance(), targetPopupModel.getId());
            Logger.info("POPUP_MODULE", "PopupCenter - really show popup once - targetPopupModel: " + targetPopupModel.getClass().getSimpleName());
        }
    }

    private void discardPopup(PopupRecord targetPopupModel) {
        removeFromQueues(targetPopupModel.getId());
        // Each pass removes the invalid head, so the retries stop at a valid record or an empty
        // queue.
        tryShowNext();
    }

    private void onPopupShown(String popupId) {
        Logger.info("POPUP_MODULE", "PopupCenter - On popup shown - isPopupShowing: " + isPopupShowing);
        removeFromQueues(popupId);
    }

    private void onPopupDismissed(String popupId) {
        isPopupShowing = false;
        Logger.info("POPUP_MODULE", "PopupCenter - On popup dismissed - isPopupShowing: " + isPopupShowing);
        tryShowNext();
    }

    private void onPopupShowError(String popupId) {
        // Unlike a dismiss, an error does not call tryShowNext, so the next popup waits for
        // another trigger.
        isPopupShowing = false;
        Logger.info("POPUP_MODULE", "PopupCenter - On popup show error - isPopupShowing: " + isPopupShowing);
        removeFromQueues(popupId);
    }

    private void removeFromQueues(String popupId) {
        ServiceLocator.getPopupRegistry().unregister(popupId);

        removeFromQueue(generalQueue, popupId);
        removeFromQueue(liveListQueue, popupId);
    }

    /**
     * Removes only the first record with a matching id; TextUtils.equals also matches two null
     * ids. Type-0 records sit in both queues, hence one call per queue.
     */
    private void removeFromQueue(PriorityBlockingQueue<PopupRecord> queue, String popupId) {
        Iterator<PopupRecord> iterator = queue.iterator();
        while (iterator.hasNext()) {
            PopupRecord model = iterator.next();
            if (TextUtils.equals(model.getId(), popupId)) {
                iterator.remove();
                break;
            }
        }
    }

    private PriorityBlockingQueue<PopupRecord> selectQueue(String queueName) {
        PriorityBlockingQueue<PopupRecord> queue;
        // A null or empty name, or any name other than "liveListQueue", falls back to
        // generalQueue.
        if (TextUtils.isEmpty(queueName)) {
            queue = generalQueue;
        } else {
            synchronized (this) {
                switch (queueName) {
                    case "liveListQueue":
                        queue = liveListQueue;
                        break;
                    default:
                        queue = generalQueue;
                        break;
                }
            }
        }
        return queue;
    }

    @Override
    public void clearAll() {
        // Registry entries and isPopupShowing keep their values.
        generalQueue.clear();
        liveListQueue.clear();
    }

    @Override
    public PriorityBlockingQueue<PopupRecord> getQueue(String name) {
        synchronized (this) {
            PriorityBlockingQueue queue = null;
            // Unlike selectQueue, an unknown name gives null here, and "generalQueue" must be
            // named outright; PopupInfoFetcher checks for null.
            switch (name) {
                case "generalQueue":
                    queue = generalQueue;
                    break;
                case "liveListQueue":
                    queue = liveListQueue;
                    break;
                default:
                    break;
            }
            return queue;
        }
    }

    private EventListener<PopupEvent> eventSubscriber = new EventListener<PopupEvent>() {
        @Override
        public void onEvent(PopupEvent event) {
            // 0 means shown, 1 dismissed and 2 show error, with the tag as the popup id; other
            // types are ignored.
            switch (event.type) {
                case 0:
                    onPopupShown(event.tag);
                    break;
                case 1:
                    onPopupDismissed(event.tag);
                    break;
                case 2:
                    onPopupShowError(event.tag);
                    break;
                default:
                    break;
            }
        }
    };
}
