/*
 * Wraps one TXLivePusher: a LiveConfig is turned into a reused TXLivePushConfig plus beauty
 * settings and applied, and preview, push, camera and filter calls pass through. The stored URL,
 * started flag and preview view let resumePush restart the stream after stopIfPushing, while
 * stopPush and release clear them. Pusher events and network status go to one optional listener.
 */
package com.tencent.ibg.voov.livecore.live.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveVideoView;
import com.tencent.ibg.voov.livecore.live.config.LiveConfig;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;

public class PushController implements ITXLivePushListener {

	private TXLivePusher livePusher;
	private LiveConfig pushConfig;
	private TXLivePushConfig txConfig;
	private String streamUrl;
	private boolean started = false;
	private LiveVideoView videoView;
	private ITXLivePushListener pushListener;

	public PushController(Context context) {
		livePusher = new TXLivePusher(context);
		// Applies a default LiveConfig at once; pushConfig is still null here and equals(null) is
		// false, so it always applies.
		setPushConfig(new LiveConfig());
		livePusher.setPushListener(this);
	}

	public void setPushConfig(LiveConfig config) {
		// Null is ignored, and a config equal to the current one skips the reapply; the object
		// itself is kept, not a copy.
		if (config != null && !config.equals(this.pushConfig)) {
			Logger.info("MEDIA_MODULE", "setPushConfig(PushConfig pushConfig)：" + config.isFrontCamera());
			this.pushConfig = config;
			applyConfig();
		}
	}

	private void applyConfig() {
		if (txConfig == null) {
			txConfig = new TXLivePushConfig();
		}
		txConfig.enableNearestIP(false);
		txConfig.setVideoResolution(pushConfig.getVideoSize());
		txConfig.setAutoAdjustBitrate(pushConfig.isAutoAdjustBitrate());
		txConfig.setAutoAdjustStrategy(pushConfig.getAutoAdjustStrategy());
		txConfig.setVideoBitrate(pushConfig.getVideoBitrate());
		txConfig.setMaxVideoBitrate(pushConfig.getMaxVideoBitrate());
		txConfig.setMinVideoBitrate(pushConfig.getMinVideoBitrate());
		// Hardware encoding is forced off below API 18 (JELLY_BEAN_MR2): on API 17 with
		// acceleration enabled the pusher gets 0.
		boolean hw = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? false : pushConfig.isHardwareAcceleration();
		txConfig.setHardwareAcceleration(hw ? 1 : 0);
		txConfig.setVideoEncoderXMirror(pushConfig.isVideoEncoderXMirror());
		txConfig.setTouchFocus(pushConfig.isTouchFocus());
		txConfig.setFrontCamera(pushConfig.isFrontCamera());
		// The third beauty value is always 0 here; ruddiness is passed through the pusher's own
		// setBeautyFilter below.
		txConfig.setBeautyFilter(pushConfig.getSkinLevel(), pushConfig.getWhiteLevel(), 0);
		// An fps of 0 or less leaves the existing frame rate in txConfig.
		if (pushConfig.getVideoFps() > 0) {
			txConfig.setVideoFPS(pushConfig.getVideoFps());
		}

		Logger.info("ANCHOR_MODULE", "setTXLivePushConfig, resolution = " + pushConfig.getVideoSize() + ", autoAdjustBitrate = " + pushConfig.isAutoAdjustBitrate() + ", autoAdjustStrategy = " + pushConfig.getAutoAdjustStrategy() + ", bitrate = " + pushConfig.getVideoBitrate() + ", maxBitrate = " + pushConfig.getMaxVideoBitrate() + ", minBitrate = " + pushConfig.getMinVideoBitrate() + ", fps = " + pushConfig.getVideoFps() + ", hw = " + hw);

		// setConfig must follow every txConfig change above for those changes to reach the pusher.
		livePusher.setConfig(txConfig);

		Logger.info("ANCHOR_MODULE", "setBeautyConfig, beautyStyle = " + pushConfig.getBeautyStyle() + ", skinLevel = " + pushConfig.getSkinLevel() + ", whiteLevel = " + pushConfig.getWhiteLevel() + ", ruddyLevel = " + pushConfig.getRuddyLevel() + ", eyeScaleLevel = " + pushConfig.getEyeScaleLevel() + ", faceVLevel = " + pushConfig.getFaceVLevel());
		livePusher.setBeautyFilter(pushConfig.getBeautyStyle(), pushConfig.getSkinLevel(), pushConfig.getWhiteLevel(), pushConfig.getRuddyLevel());
		livePusher.setEyeScaleLevel(pushConfig.getEyeScaleLevel());
		livePusher.setFaceVLevel(pushConfig.getFaceVLevel());
		livePusher.setFaceSlimLevel(pushConfig.getFaceSlimLevel());
	}

	public LiveConfig getPushConfig() {
		// Returns a copy, so callers can change settings only through setPushConfig.
		return pushConfig.copy();
	}

	public void setPushListener(ITXLivePushListener listener) {
		this.pushListener = listener;
	}

	public void startPreview(LiveVideoView txLivePusher) {
		// Kept for resumePush and stopPreview, which reuse this view.
		videoView = txLivePusher;
		videoView.setVisibility(View.VISIBLE);
		livePusher.startCameraPreview(txLivePusher);
	}

	public void stopPreview() {
		livePusher.stopCameraPreview(false);
		// Assumes startPreview ran first; videoView is still null before that.
		videoView.setVisibility(View.GONE);
	}

	public int startPush(String rtmpUrl) {
		streamUrl = rtmpUrl;
		started = true;
		// Any running push is stopped first, so calling again switches to the new URL; the result
		// code of startPusher is returned.
		livePusher.stopPusher();
		return livePusher.startPusher(rtmpUrl);
	}

	public void release() {
		streamUrl = null;
		// Clearing the URL and started flag keeps resumePush from restarting after release.
		started = false;
		livePusher.stopScreenCapture();
		livePusher.stopCameraPreview(false);
		if (videoView != null) {
			videoView.setVisibility(View.GONE);
		}
		// Detached before stopping, so pushListener gets no further events from this pusher.
		livePusher.setPushListener(null);
		livePusher.stopPusher();
	}

	public void stopPush() {
		streamUrl = null;
		started = false;
		livePusher.stopPusher();
	}

	public void stopIfPushing() {
		// Unlike stopPush, this keeps streamUrl and started, so resumePush can bring the same
		// stream back; nothing happens when not pushing.
		if (livePusher.isPushing()) {
			livePusher.stopCameraPreview(false);
			livePusher.stopPusher();
		}
	}

	public void resumePush() {
		// Runs only after startPush with no stopPush or release since; for example startPush,
		// stopIfPushing, resumePush restarts the stored URL.
		if (started && livePusher != null && streamUrl != null) {
			if (txConfig != null) {
				livePusher.setConfig(txConfig);
			}
			livePusher.startCameraPreview(videoView);
			livePusher.startPusher(streamUrl);
		}
	}

	public boolean isPushing() {
		return livePusher != null ? livePusher.isPushing() : false;
	}

	public void switchCamera() {
		if (pushConfig != null) {
			// The front-camera flag is kept in isFrontCamera, so the next applyConfig keeps the
			// switched camera.
			pushConfig.setFrontCamera(!pushConfig.isFrontCamera());
			// txConfig is kept in step, so a later resumePush restores the switched camera.
			txConfig.setFrontCamera(pushConfig.isFrontCamera());
			Logger.info("MEDIA_MODULE", "mPushConfig.setFrontCamera：" + pushConfig.isFrontCamera());
		}

		livePusher.switchCamera();
	}

	/**
	 * The levels are stored in pushConfig so later applyConfig calls keep them. applyConfig then
	 * sets the filter again, with getBeautyStyle as the first argument.
	 */
	public void setBeautyLevels(int skinLevel, int whiteLevel) {
		livePusher.setBeautyFilter(0, skinLevel, whiteLevel, 0);
		pushConfig.setSkinLevel(skinLevel);
		pushConfig.setWhiteLevel(whiteLevel);
		// This re-sends every other setting in txConfig to the pusher too.
		applyConfig();
	}

	public void setFilter(Bitmap bmp, float filterRatio) {
		if (livePusher != null) {
			livePusher.setFilter(bmp);
			livePusher.setSpecialRatio(filterRatio);
		}
	}

	public void setMotionTemplate(String id) {
		if (livePusher != null) {
			livePusher.setMotionTmpl(id);
		}
	}

	@Override
	public void onPushEvent(int event, Bundle bundle) {
		if (pushListener != null) {
			pushListener.onPushEvent(event, bundle);
		}
	}

	@Override
	public void onNetStatus(Bundle bundle) {
		if (pushListener != null) {
			pushListener.onNetStatus(bundle);
		}
	}

}
