package com.tencent.livemaster.business.video.ui.shortvideo;

/**
 * The ShortVideoDataSource that ServiceLocator hands out: the local drafts of LocalShortVideoDataSource.
 */
public class ShortVideoDataSourceImpl extends LocalShortVideoDataSource {
}
