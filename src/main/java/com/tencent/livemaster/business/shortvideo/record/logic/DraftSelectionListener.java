/*
 * Marks a draft as chosen by id and fetches the current unfinished draft.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

public interface DraftSelectionListener {

    void onDraftSelected(String draftId);

    UnfinishedRecordFinderImpl.UnfinishedRecord getDraft();
}
