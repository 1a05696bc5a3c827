package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

/**
 * @Description 当前视频缓冲充足时发出，通知已准备好的播放器开始预加载
 */
public class AutoPlayEvent {}
