package com.tencent.livemaster.business.shortvideo.task;

/**
 * The short-video task service that ServiceLocator names; no caller asks it for anything yet.
 */
public interface ShortVideoTaskService {
}
