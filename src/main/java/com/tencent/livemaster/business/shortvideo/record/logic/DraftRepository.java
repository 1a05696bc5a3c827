/*
 * Declares a storage contract that extends PageStore. Most methods are keyed by a single draft id
 * string, and some take a pair of path and file name strings or a title plus a model object.
 * Writers return an int, and readers return a String, boolean, int or DraftMusicInfo for one
 * draft. Nothing here shows how the int results are to be read.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.business.shortvideo.common.draftstorage.PageStore;

public interface DraftRepository extends PageStore {

    int insertBoolean(String draftId, boolean value);

    int insertInt(String draftId, int value);

    int insertString(String draftId, String description);

    int updateBoolean(String draftId, boolean value);

    int updateInt(String draftId, int value);

    int updateString(String draftId, String description);

    int saveBoolean(String draftId, boolean value);

    int saveString(String draftId, String description);

    int deleteDraftFlag(String draftId, boolean value);

    /**
     * Unlike the id-keyed writers above, these two take a title string together with a part or
     * music model object.
     */
    int savePartInfo(String title, VideoPartInfo partInfo);

    int saveMusicInfo(String title, DraftMusicInfo musicInfo);

    /**
     * These methods take two strings named as a path and a file name instead of a single draft id.
     */
    int deleteDraft(String filepath);

    int deleteDraftFile(String filepath, String filename);

    int countDrafts(String text);

    int countMatching(String text, String text2);

    int indexOfDraft(String text, String text2);

    int findDraftByName(String filepath, String filename);

    String getTitle(String draftId);

    String getPath(String draftId);

    boolean isDraftLocked(String draftId);

    int setDraftKey(String filepath, String filename);

    DraftMusicInfo getMusicInfo(String draftId);

    String getDraftId(String draftId);

    boolean hasDraft(String draftId);

    int setDraftValue(String filepath, String filename);

    String getAuthor(String draftId);

    String getValue(String draftId);

    int getDuration(String draftId);

    int getSize(String draftId);

    String getDraftUrl(String draftId);

    String getCoverPath(String draftId);
}
