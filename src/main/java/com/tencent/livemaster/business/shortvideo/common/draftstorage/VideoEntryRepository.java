package com.tencent.livemaster.business.shortvideo.common.draftstorage;

import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;

import java.util.List;

/**
 * Drafts can be found either by the draft object or by its video id.
 */
public interface VideoEntryRepository {

    List<VideoDraft> getAll();

    int indexOf(VideoDraft draft);
    int indexOfVideoId(String videoId);

    int delete(VideoDraft draft);

    VideoDraft findById(String videoId);
}
