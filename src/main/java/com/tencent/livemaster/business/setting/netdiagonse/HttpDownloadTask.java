/*
 * Measures download throughput from a URL as a diagnostic step. The constructor marks the task
 * ready for a non-empty URL, and run() times downloadFile and passes that duration to the
 * listener. downloadFile streams the body in 10240-byte chunks and calls logSpeed roughly once per
 * second with the running byte total. It stops at the first such log point after 15 seconds, or at
 * end of stream. Errors are logged by type, and the finally block disconnects any connection that
 * was opened.
 */
package com.tencent.livemaster.business.setting.netdiagonse;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpDownloadTask extends NetDiagnoseTaskBase {

    private String url;

    /**
     * Only emptiness is checked, so a malformed URL is caught later as MalformedURLException; a
     * null URL throws NullPointerException here.
     */
    public HttpDownloadTask(String url) {
        this.url = url;
        if (!this.url.isEmpty()) {
            state = NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized;
        }
    }

    @Override
    public boolean run() {
        boolean bRun = false;
        output = "";
        logStep(startMessage());
        if (this.state != NetDiagnoseTaskState.NetDiagnoseTaskState_Initialized) {
            logStep("Task State is not Initialized");
            listener.onResult(false, output, 0);
            return bRun;
        }

        bRun = true;

        startTime = System.currentTimeMillis();
        downloadFile(url);
        endTime = System.currentTimeMillis();

        logStep(finishMessage());

        // true is passed even when the download failed inside downloadFile, because all its
        // exceptions are caught there.
        listener.onResult(true, output, endTime - startTime);

        return bRun;
    }

    @Override
    protected String startMessage() {
        return "Start HttpDownload task with:" + url;
    }

    @Override
    protected String finishMessage() {
        return "Finish HttpDownload task with:" + url + ",duration:" + (endTime - startTime);
    }

    @Override
    protected String failMessage(String error) {
        return "Excution HttpDownload task Fail for:" + url + ",reason:" + error;
    }


    private void downloadFile(String url) {
        // Downloading data in chunks of 10240 bytes

        HttpURLConnection httpConnection = null;
        final byte data[] = new byte[10240];
        // These initial values only matter if an exception occurs before the timer is set below.
        long cost_time = 1;
        double cost_time_s = 1.0;
        long total_bytes = 0;
        long last_logtime = 1;

        try {
            URL download_url = new URL(url);
            httpConnection = (HttpURLConnection) download_url.openConnection();
            httpConnection.setConnectTimeout(10000); // 10 seconds
            httpConnection.setReadTimeout(15000); // 15 seconds, the same as the download cap


            // one millisecond earlier, so the speed calculation never divides by zero
            cost_time = System.currentTimeMillis() - 1;
            // Despite its name, cost_time holds the download's start timestamp, not a duration.
            last_logtime = cost_time;

            // getInputStream() sends the request. A connect or read timeout surfaces as
            // SocketTimeoutException, which is caught below.
            InputStream inputStream = new BufferedInputStream(httpConnection.getInputStream());

            int bytes_read = 0;
            while ((bytes_read = inputStream.read(data)) != -1) {
                total_bytes += bytes_read;

                long cur_time = System.currentTimeMillis();
                // This is the elapsed time in seconds since the start timestamp, recomputed after
                // every chunk.
                cost_time_s = (cur_time - cost_time) / 1000.0;
                // Both the speed log and the 15-second check run only at these one-second log
                // points. With chunks arriving at 14.8 s and 15.3 s, for example, the loop stops
                // at 15.3 s.
                if ((cur_time - last_logtime) >= 1000) {
                    last_logtime = cur_time;
                    logSpeed(cost_time, total_bytes);

                    if (cost_time_s > 15.0) {
                        logStep("Has download for 15 seconds, quit.");
                        break;
                    }
                }
            }
            // This logs one final total after end of stream or after the 15-second break.
            logSpeed(cost_time, total_bytes);

        } catch (MalformedURLException e) {
            logStep("MalformedURLException");
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            logStep("SocketTimeoutException");
            e.printStackTrace();
        } catch (IOException e) {
            logStep("IOException");
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    /**
     * The average speed is measured up to the moment of logging, and both figures are truncated by
     * the int casts. For example, 2,048,000 bytes after 4 s give 2000 KB and 500 KB/s.
     */
    private void logSpeed(long cost_time, long totalBytes) {
        logStep("total size:" + (int) (totalBytes / 1024.0) + "KB,average speed:" + (int) (totalBytes / 1024.0 / ((System.currentTimeMillis() - cost_time) / 1000.0)) + "KB/s");
    }

}
