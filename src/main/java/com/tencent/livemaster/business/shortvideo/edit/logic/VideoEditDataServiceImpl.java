package com.tencent.livemaster.business.shortvideo.edit.logic;

import com.tencent.livemaster.business.shortvideo.common.draftstorage.ShortVideoDataManager;

/**
 * The ServiceLocator's VideoEditDataService, served by ShortVideoDataManager.
 */
public class VideoEditDataServiceImpl extends ShortVideoDataManager implements VideoEditDataService {
}
