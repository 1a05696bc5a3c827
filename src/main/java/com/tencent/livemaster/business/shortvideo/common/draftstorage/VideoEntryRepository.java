/*
 * Declares listing, adding, updating and fetching of VideoDraft records, with deletion and single
 * lookup keyed by a video id string.
 */
package com.tencent.livemaster.business.shortvideo.common.draftstorage;

import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;

import java.util.List;

public interface VideoEntryRepository {

    List<VideoDraft> getAllDrafts();

    int addDraft(VideoDraft draft);
    int deleteDraft(String videoId);

    int updateDraft(VideoDraft draft);

    VideoDraft getDraft(String videoId);
}
