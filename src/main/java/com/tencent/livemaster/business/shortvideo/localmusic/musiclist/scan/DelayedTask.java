/*
 * Sleeps on an AsyncTask background thread, then reports to an optional DelayedTaskCallback:
 * onDelayElapsed on that background thread right after the sleep, and onFinished from
 * onPostExecute on the main thread.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan;

import android.os.AsyncTask;

public class DelayedTask extends AsyncTask<String, Void, Void> {
    /**
     * Starts at 0, which makes the sleep return almost at once.
     */
    private int delayMillis = 0;
    private DelayedTaskCallback listener;

    @Override
    protected Void doInBackground(String... params) {
        return waitThenNotify(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyFinished(result);
    }

    protected void notifyFinished(Void result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onFinished();
        }
    }

    protected Void waitThenNotify(String... params) {
        try {
            // An interrupt is only printed, and the callback below still fires.
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onDelayElapsed();
        }
        return null;
    }

    public interface DelayedTaskCallback {
        public void onDelayElapsed();
        public void onFinished();
    }
}
