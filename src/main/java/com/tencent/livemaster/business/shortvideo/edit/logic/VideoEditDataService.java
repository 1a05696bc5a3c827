package com.tencent.livemaster.business.shortvideo.edit.logic;

import com.tencent.livemaster.business.shortvideo.common.draftstorage.VideoEntryRepository;

/**
 * The store of this account's video drafts, shared by the record and edit screens.
 */
public interface VideoEditDataService extends VideoEntryRepository {
}
