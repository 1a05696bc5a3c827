package com.tencent.livemaster.business.shortvideo.task;

/**
 * The ShortVideoTaskService that ServiceLocator hands out.
 */
public class ShortVideoTaskServiceImpl implements ShortVideoTaskService {
}
