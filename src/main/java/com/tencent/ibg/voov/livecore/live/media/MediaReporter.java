/*
 * Sends each media session and report call as a protobuf request through the inherited
 * sendRequest, filling in the account uid and, except for the event and status reports, the client
 * time in seconds. Reply bytes are parsed into the matching response message, and its result code
 * goes through handleResult, which calls onSuccess for 0 and onRequestFailed otherwise. Parse
 * failures are reported as code 1001 and timeouts as 999, so a MediaCallback's onRequestTimeOut is
 * never called from here. Session calls and the event report share 65288 as the first request
 * number and differ in the second; the status report uses 65296.
 */
package com.tencent.ibg.voov.livecore.live.media;

import com.tencent.ibg.livemaster.pb.PBMedia;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.RequestManager;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

public class MediaReporter extends RequestManager implements MediaApi{

	// MediaStart
	public void startMedia(int videoWidth, int videoHeight, final MediaCallback callback){

		Logger.info("MEDIA_MODULE", "mediaStart");

		PBMedia.MediaStartReq req = new PBMedia.MediaStartReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		// Client timestamp in whole seconds since the epoch, cast to int.
		req.clientTs.set((int) (System.currentTimeMillis() / 1000));
		// Zero means no size: the field stays unset, so startHeartbeat's (0, 0) sends neither.
		if (videoWidth != 0) req.videoWidth.set(videoWidth);
		if (videoHeight != 0) req.videoHeight.set(videoHeight);

		// The second number differs per call: 1 here, then 2 through 6 and 8 below.
		sendRequest(req, 65288, 1, new ResponseCallback() {
			@Override
			public void onData(byte[] resultData) {

				PBMedia.MediaStartRsp rsp = new PBMedia.MediaStartRsp();

				try {
					rsp.mergeFrom(resultData);
					int result = (rsp.result.get());

					handleResult(result, callback);
				} catch (InvalidProtocolBufferMicroException e) {
					// A reply that does not parse is reported as failure 1001.
					handleResult(1001, callback);

					e.printStackTrace();
				}
			}

			@Override
			public void onError(int result) {

				// Transport errors pass their own code straight through to the callback.
				handleResult(result, callback);
			}

			@Override
			public void onTimeout() {
				// A timeout becomes onRequestFailed(999, "") rather than onRequestTimeOut.
				handleResult(999, callback);
			}
		});
	}

	/**
	 * Used by the reply handlers: with a null callback the result is dropped; 0 calls onSuccess,
	 * and any other code, say 1001, calls onRequestFailed(1001, "") with an empty message.
	 */
	private void handleResult(int result, MediaCallback callback) {
		if (callback!=null){
			if (result==0) {

				callback.onSuccess();
			} else {

				callback.onRequestFailed(result, "");
			}
		}
	}

	// MediaStop
	public void stopMedia(final MediaCallback callback){

		Logger.info("MEDIA_MODULE", "mediaStop");

		PBMedia.MediaStopReq req = new PBMedia.MediaStopReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		req.clientTs.set((int) (System.currentTimeMillis() / 1000));

		// Same flow as startMedia with second number 2 and no video size; HeartbeatScheduler.reset
		// calls it with a null callback, so its outcome is dropped.
		sendRequest(req, 65288, 2, new ResponseCallback() {
			@Override
			public void onData(byte[] resultData) {

				PBMedia.MediaStopRsp rsp = new PBMedia.MediaStopRsp();

				try {
					rsp.mergeFrom(resultData);
					int result = (rsp.result.get());

					handleResult(result, callback);
				} catch (InvalidProtocolBufferMicroException e) {
					handleResult(1001, callback);

					e.printStackTrace();
				}
			}

			@Override
			public void onError(int result) {

				handleResult(result, callback);
			}

			@Override
			public void onTimeout() {

				handleResult(999, callback);
			}
		});
	}

	// MediaHello
	public void sendHello(final MediaCallback callback) {

		// Logged at debug level, unlike the other calls; HeartbeatScheduler sends this every 3000
		// ms while joined.
		Logger.debug("MEDIA_MODULE", "mediaHello");

		PBMedia.MediaHelloReq req = new PBMedia.MediaHelloReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		req.clientTs.set((int) (System.currentTimeMillis() / 1000));

		// Second number 3; each result reaches the callback, so a scheduler's onSuccess also fires
		// on every successful hello.
		sendRequest(req, 65288, 3, new ResponseCallback() {
			@Override
			public void onData(byte[] resultData) {

				PBMedia.MediaHelloRsp rsp = new PBMedia.MediaHelloRsp();

				try {
					rsp.mergeFrom(resultData);
					int result = (rsp.result.get());

					handleResult(result, callback);
				} catch (InvalidProtocolBufferMicroException e) {
					handleResult(1001, callback);

					e.printStackTrace();
				}
			}

			@Override
			public void onError(int result) {

				handleResult(result, callback);
			}

			@Override
			public void onTimeout() {

				handleResult(999, callback);
			}
		});
	}

	// MediaPause
	public void pauseMedia(final MediaCallback callback){

		Logger.info("MEDIA_MODULE", "mediaPause");

		PBMedia.MediaPauseReq req = new PBMedia.MediaPauseReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		req.clientTs.set((int) (System.currentTimeMillis() / 1000));
		// The pause request always sends 0 in setPauseFrame.
		req.setPauseFrame.set(0);

		// Second number 4; otherwise the same reply handling as startMedia.
		sendRequest(req, 65288, 4, new ResponseCallback() {
			@Override
			public void onData(byte[] resultData) {

				PBMedia.MediaPauseRsp rsp = new PBMedia.MediaPauseRsp();

				try {
					rsp.mergeFrom(resultData);
					int result = (rsp.result.get());

					handleResult(result, callback);
				} catch (InvalidProtocolBufferMicroException e) {
					handleResult(1001, callback);

					e.printStackTrace();
				}
			}

			@Override
			public void onError(int result) {

				handleResult(result, callback);
			}

			@Override
			public void onTimeout() {

				handleResult(999, callback);
			}
		});
	}

	// MediaResume
	public void resumeMedia(final MediaCallback callback){

		Logger.info("MEDIA_MODULE", "mediaResume");

		PBMedia.MediaResumeReq req = new PBMedia.MediaResumeReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		req.clientTs.set((int) (System.currentTimeMillis() / 1000));

		// Second number 5; HeartbeatScheduler.resume sends this only once joined.
		sendRequest(req, 65288, 5, new ResponseCallback() {
			@Override
			public void onData(byte[] resultData) {

				PBMedia.MediaResumeRsp rsp = new PBMedia.MediaResumeRsp();

				try {
					rsp.mergeFrom(resultData);
					int result = (rsp.result.get());

					handleResult(result, callback);
				} catch (InvalidProtocolBufferMicroException e) {
					handleResult(1001, callback);

					e.printStackTrace();
				}
			}

			@Override
			public void onError(int result) {
				handleResult(result, callback);
			}

			@Override
			public void onTimeout() {
				handleResult(999, callback);
			}
		});
	}

	// MediaLag
	public void reportLag(final MediaCallback callback){

		Logger.wtf("MEDIA_MODULE", "mediaLag");

		PBMedia.MediaLagReq req = new PBMedia.MediaLagReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		req.clientTs.set((int) (System.currentTimeMillis() / 1000));

		// Second number 6, also used by reportStatus but under 65296.
		sendRequest(req, 65288, 6, new ResponseCallback() {
			@Override
			public void onData(byte[] resultData) {

				PBMedia.MediaLagRsp rsp = new PBMedia.MediaLagRsp();

				try {
					rsp.mergeFrom(resultData);
					int result = (rsp.result.get());

					handleResult(result, callback);
				} catch (InvalidProtocolBufferMicroException e) {
					handleResult(1001, callback);

					e.printStackTrace();
				}
			}

			@Override
			public void onError(int result) {

				handleResult(result, callback);
			}

			@Override
			public void onTimeout() {

				handleResult(999, callback);
			}
		});
	}

	// MediaEventReport
	public void reportEvent(
	   int videoId,
	   int seqNum,
	   int eventCode,
	   String eventDesc,
	   final MediaCallback callback
	){
		Logger.info("MEDIA_MODULE", "mediaEventReport : " + eventCode + ". " + eventDesc);

		PBMedia.MediaEventReportReq req = new PBMedia.MediaEventReportReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		req.videoId.set(videoId);
		req.seqNum.set(seqNum);
		req.eventCode.set(eventCode);
		req.eventDesc.set(eventDesc);
		// No reply handler is given, so the callback parameter is never called and nothing reports
		// success or failure; no client time is set either.
		sendRequest(req, 65288, 8, null);

	}

	@Override
	public void reportStatus(
	   MediaStatus mediaStatus,
	   final MediaCallback callback
	) {
		// mediaStatus must be non-null; its string getters never return null because MediaStatus
		// stores null as an empty string.
		PBMedia.MediaStatusReportReq req = new PBMedia.MediaStatusReportReq();
		req.uin.set((int) AccountSessionImpl.getInstance().getUid());
		req.serverIp.set(mediaStatus.getServerIp());
		req.cpuUsage.set(mediaStatus.getCpuUsage());
		req.videoWidth.set(mediaStatus.getVideoWidth());
		req.videoHeight.set(mediaStatus.getVideoHeight());
		req.netSpeed.set(mediaStatus.getNetSpeed());
		req.videoBitrate.set(mediaStatus.getVideoBitrate());
		req.audioBitrate.set(mediaStatus.getAudioBitrate());
		req.videoFps.set(mediaStatus.getVideoFps());
		req.cacheSize.set(mediaStatus.getCacheSize());
		req.dropCount.set(mediaStatus.getDropCount());
		req.netJetter.set(mediaStatus.getNetJitter());

		sendRequest(req, 65296, 6, new ResponseCallback() {
			@Override
			public void onData(byte[] resultData) {

				PBMedia.MediaStatusReportRsp rsp = new PBMedia.MediaStatusReportRsp();

				try {
					rsp.mergeFrom(resultData);
					int result = (rsp.result.get());

					handleResult(result, callback);
				} catch (InvalidProtocolBufferMicroException e) {
					handleResult(1001, callback);

					e.printStackTrace();
				}
			}

			// Errors and timeouts of the status report are dropped; only a parsed reply reaches
			// handleResult.
			@Override
			public void onError(int result) {
			}

			@Override
			public void onTimeout() {
			}
		});
	}

}
