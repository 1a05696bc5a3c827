package com.tencent.livemaster.business.shortvideo.record.logic;

/**
 * Finds the draft of a recording that was left unfinished and hears which draft was picked.
 */
public interface UnfinishedRecordFinder extends DraftSelectionListener {
}
