/*
 * Picks the host for each multipart upload part by speed-testing the configured endpoints.
 * register() asks the short-video service for the config, which arrives in onSuccess; until then
 * parts get no host and the chunk size falls back to 1 MiB. While the test runs, part n goes to
 * endpoint n-1, and each finished part's speed updates the fastest successful host. The test ends
 * when a part beats the config threshold or the part matching the last endpoint finishes; after
 * that every part gets the winner. reset() clears the test state but keeps the config.
 */
package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

import com.tencent.cos.xml.transfer.UploadService;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;

import java.util.HashSet;
import java.util.Set;

public class CosUploadPartDispatcher implements UploadService.OnMultiUploadPartListener, ShortVideoRequestApi.UploadCallback {

    /**
     * Null until onSuccess, and each reader falls back to a default while it is null.
     */
    private CosUploadConfig config;

    /**
     * Best speed in KB/s among successful parts in the current test.
     */
    private int winnerSpeed = 0;
    private String winnerHost;

    private static final String TAG = "CosUploadPartDispatcher";
    private static volatile CosUploadPartDispatcher instance;
    /**
     * Once true, onGetPartHost returns only winnerHost, and onPartSpeedResult ignores further
     * results.
     */
    private boolean speedTestFinished = false;
    /**
     * Zero-based endpoint indexes whose part failed while the network was connected.
     */
    private final Set<Integer> failedEndPoints = new HashSet<>();

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static CosUploadPartDispatcher getInstance() {
        if (instance == null) {
            synchronized (CosUploadPartDispatcher.class) {
                if (instance == null) {
                    instance = new CosUploadPartDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * fragmentSize counts kilobytes, so 512 gives 524288 bytes. With no config, the result is
     * 1048576 bytes.
     */
    public int getChunkSizeBytes() {
        return config != null ? config.fragmentSize * 1024 : 1024 * 1024;
    }

    public String getWinnerRegion() {
        return config != null ? config.getRegionName() : null;
    }

    public String getWinnerHost() {
        return winnerHost;
    }

    public boolean isHttpsWinner() {
        return config != null ? config.httpsEnabled : false;
    }

    /**
     * The answer comes back through onSuccess, onFailed or onCancel, which this object implements.
     */
    public void register() {
        ServiceLocator.getShortVideoCommonService()
                .uploadVideo(RequestTag.fromObject(this), this);
    }

    public void reset() {
        speedTestFinished = false;
        failedEndPoints.clear();
        winnerHost = null;
        winnerSpeed = 0;
    }

    /**
     * Part numbers start at 1, so part n goes to endpoint n-1. Returns null when there is no
     * config, the part number is past the endpoint list or its endpoint has failed.
     */
    @Override
    public String onGetPartHost(int partNumber) {
        String host = null;
        // After the test the winner can still be null: with three endpoints and all three parts
        // failing, part 3 ends the test with no winner.
        if(speedTestFinished) {
            host = winnerHost;
        }else if (config != null) {
            if(partNumber <= config.getEndPoints().size() && !failedEndPoints.contains(partNumber - 1)) {
                host = config.getEndPoints().get(partNumber - 1).getDomain();
            }
        }

        return host;
    }

    @Override
    public void onUploadPartFinish(int errCode, String requestId, int uploadIndex, String conHost, int speedKbs, long timeCost) {
        Logger.info(TAG, "onUploadPartFinish, errCode:" + errCode + ", partNumber:" + uploadIndex + ", host:" + conHost + ", speedKBS:" + speedKbs + ", durationMs:" + timeCost);
        // speedTesting is 1 while the test is still open at the time this part is reported.
        EventReporter.create("tech_event")
                .setEventKey(EventNames.VIDEO_UPLOAD_BLOCK)
                .setUploadSpeed(speedKbs)
                .setDurationMs(timeCost)
                .setRequestId(requestId)
                .setHost(conHost)
                .setBlockSizeKb(getChunkSizeBytes() / 1024)
                .setConfigVersion(config != null ? config.getConfigVersion() : 0)
                .setConfigId(config != null ? config.getConfigId() : "")
                .setSpeedTesting(speedTestFinished ? 0 : 1)
                .setErrCode(errCode).setPartNumber(uploadIndex).reportImmediate();
        // Runs after the report, so the event records the test state from before this part's
        // result.
        onPartSpeedResult(errCode, uploadIndex, conHost, speedKbs);
    }

    protected void onPartSpeedResult(int errCode, int partNumber, String host, int speedKBS) {
        if(speedTestFinished) {
            return;
        }

        if (config != null) {
            // Example with a threshold of 800: a part at 500 KB/s becomes the interim winner, and
            // a later one at 900 KB/s beats the threshold and ends the test at once.
            if (errCode == 0) {
                if (speedKBS > config.getWinnerSpeed()) {
                    winnerSpeed = speedKBS;
                    winnerHost = host;
                    speedTestFinished = true;
                } else if (speedKBS > winnerSpeed) {
                    winnerSpeed = speedKBS;
                    winnerHost = host;
                }
            } else {
                // Failures while offline don't mark the endpoint, so a retry of that part number
                // can still be sent to it.
                if (NetworkUtil.isNetworkConnected()) {
                    failedEndPoints.add(partNumber - 1);
                }
            }

            // The part numbered like the endpoint count ends the test even without a threshold
            // win, and the fastest success so far, possibly none, stays the winner.
            if(partNumber >= config.getEndPoints().size()) {
                speedTestFinished = true;
                Logger.info(TAG, "speed test finish!, winnerHost:" + winnerHost + ", speedKBS:" + winnerSpeed);
            }
        }
    }

    /**
     * Sends one total-upload event with the winning host and the current config id and version,
     * and leaves dispatcher state unchanged.
     */
    public void reportUploadPart(int errCode, String requestId, int speedKbs, long durationMs) {
        EventReporter.create("tech_event")
                .setEventKey(EventNames.VIDEO_UPLOAD_TOTAL)
                .setUploadSpeed(speedKbs)
                .setDurationMs(durationMs)
                .setRequestId(requestId)
                .setHost(getWinnerHost())
                .setBlockSizeKb(getChunkSizeBytes() / 1024)
                .setConfigVersion(config != null ? config.getConfigVersion() : 0)
                .setConfigId(config != null ? config.getConfigId() : "")
                .setErrCode(errCode).reportImmediate();
    }

    @Override
    public void onSuccess(CosUploadConfig config) {
        // Replaces any earlier config, but test state from before is kept until reset().
        this.config = config;
        Logger.info(TAG, "onRequestCosUploadConfigSuccess, config id:" + config.getConfigId());
    }

    @Override
    public void onFailed(int errCode) {
        // On failure or cancel, the config already held, if any, stays in use.
        Logger.wtf(TAG, "onRequestCosUploadConfigFailed");
    }

    @Override
    public void onCancel() {
        Logger.wtf(TAG, "onRequestCosUploadConfigTimeout");
    }
}
