/*
 * Mutable snapshot of streaming statistics that MediaReporter.reportStatus copies field by field
 * into a status report request. Strings start empty, and their setters turn null into an empty
 * string, so the getters never return null. Int fields start at 0 and store any value as given.
 */
package com.tencent.ibg.voov.livecore.live.media;

public class MediaStatus {

	private String serverIp = "";
	private String cpuUsage = "";
	/**
	 * Counts and sizes take any int, negatives included; nothing here checks ranges.
	 */
	private int videoWidth;
	private int videoHeight;
	private int netSpeed;
	private int videoBitrate;
	private int audioBitrate;
	private int videoFps;
	private int cacheSize;
	private int dropCount;
	/**
	 * Read by getNetJitter into the report's netJetter field.
	 */
	private int netJitter;

	public String getServerIp() {
		return serverIp;
	}

	public void setServerIp(String serverIp) {
		// For example setServerIp(null) leaves serverIp as "", not null.
		this.serverIp = serverIp == null ? "" : serverIp;
	}

	public String getCpuUsage() {
		return cpuUsage;
	}

	public void setCpuUsage(String cpuUsage) {
		// Same null rule as the server IP.
		this.cpuUsage = cpuUsage == null ? "" : cpuUsage;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	public int getNetSpeed() {
		return netSpeed;
	}

	public void setNetSpeed(int netSpeed) {
		this.netSpeed = netSpeed;
	}

	public int getVideoBitrate() {
		return videoBitrate;
	}

	public void setVideoBitrate(int videoBitrate) {
		this.videoBitrate = videoBitrate;
	}

	public int getAudioBitrate() {
		return audioBitrate;
	}

	public void setAudioBitrate(int audioBitrate) {
		this.audioBitrate = audioBitrate;
	}

	public int getVideoFps() {
		return videoFps;
	}

	public void setVideoFps(int videoFps) {
		this.videoFps = videoFps;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getDropCount() {
		return dropCount;
	}

	public void setDropCount(int dropCount) {
		this.dropCount = dropCount;
	}

	public int getNetJitter() {
		return netJitter;
	}

	public void setNetJitter(int netJitter) {
		this.netJitter = netJitter;
	}
}
