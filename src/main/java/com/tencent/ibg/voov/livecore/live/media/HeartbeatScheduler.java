/*
 * Starts a media session through the located MediaApi, then keeps it alive by sending a hello
 * request every 3000 ms from an Android Handler loop. The joined flag is set only when the start
 * request succeeds and is cleared by reset. It gates the hellos and the resume request, so ticks
 * before a successful start send nothing. The constructor's callback receives the outcomes of the
 * start, hello, pause, resume and lag requests alike.
 */
package com.tencent.ibg.voov.livecore.live.media;

import android.os.Handler;

import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;

/**
 * 管理直播间心跳
 */
public class HeartbeatScheduler {

	private MediaApi.MediaCallback callback;
	private boolean joined = false;

	public HeartbeatScheduler(MediaApi.MediaCallback callback){

		this.callback = callback;
	}

	// 启动心跳
	public void startHeartbeat(){

		// With MediaReporter, zero sizes are left out of the start request.
		requestHeartbeat(0,0);
	}

	public void requestHeartbeat(int videoWidth, int videoHeight){

		LiveServiceLocator.getMediaApi().startMedia(videoWidth, videoHeight, new MediaApi.MediaCallback() {
			@Override
			public void onSuccess() {

				joined = true;
				if (callback!=null) {

					callback.onSuccess();
				}
			}

			@Override
			public void onRequestFailed(int errorCode, String errorMsg) {

				if (callback!=null) {

					callback.onRequestFailed(errorCode, errorMsg);
				}
			}

			@Override
			public void onRequestTimeOut() {

				if (callback!=null) {

					callback.onRequestTimeOut();
				}
			}
		});

		// 开启心跳
		handler.removeCallbacks(heartbeatTask);
		// The removal just above keeps a repeat call from starting a second loop; the first tick
		// runs 3000 ms later.
		handler.postDelayed(heartbeatTask, 3000);
	}

	// 暂停媒体并停止心跳
	public void unregister(){

		LiveServiceLocator.getMediaApi().pauseMedia(callback);
		handler.removeCallbacks(heartbeatTask);
	}

	// 恢复心跳
	public void resume(){

		if (joined) LiveServiceLocator.getMediaApi().resumeMedia(callback);

		handler.removeCallbacks(heartbeatTask);
		// Unlike requestHeartbeat, the first tick runs at once.
		handler.post(heartbeatTask);
	}

	public void reset() {
		joined = false;
		LiveServiceLocator.getMediaApi().stopMedia(null);
		handler.removeCallbacks(heartbeatTask);
	}

	public void unsubscribe(){

		LiveServiceLocator.getMediaApi().reportLag(callback);
	}

	public void reportEvent(
	   int videoId,
	   int seqNum,
	   int eventCode,
	   String eventDesc
	){
		LiveServiceLocator.getMediaApi().reportEvent(videoId, seqNum, eventCode, eventDesc, null);
	}

	public void reportStatus(MediaStatus status){
		LiveServiceLocator.getMediaApi().reportStatus(status, null);
	}

	// 使用Handler发送心跳
	private Handler handler = new Handler();
	private Runnable heartbeatTask = new Runnable() {
		@Override
		public void run() {

			sendHeartbeat();
			if (handler != null) handler.postDelayed(this, 3000);
		}
	};

	protected void sendHeartbeat() {

		if (joined) LiveServiceLocator.getMediaApi().sendHello(callback);
	}
}
