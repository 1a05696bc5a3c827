/*
 * Draft storage contract for the short video edit flow, built on PageStore. Each setter and getter
 * is keyed by a draft id. In DraftEditorImpl the int setters return 0 on success and -1 when the
 * id does not match the loaded draft.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import com.tencent.customview.AtUserRange;
import com.tencent.livemaster.business.shortvideo.common.draftstorage.PageStore;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;

import java.util.List;

public interface DraftEditor extends PageStore {

    int setLastModifyTs(String pageId, long ts);

    int setPublishMusic(String pageId, DraftMusicInfo data);

    int setPublishDesc(String pageId, String data);

    int setAtUsers(String pageId, List<AtUserRange> data);

    int setOriginAudioEnabled(String pageId, boolean enabled);

    int setExtraPath(String pageId, String data);

    int setPublishTags(String pageId, String data);

    int setCoverPath(String pageId, String data);

    /**
     * In DraftEditorImpl this returns the draft's interact video id.
     */
    String getTitle(String pageId);

    /**
     * In DraftEditorImpl this returns the draft's interact type.
     */
    int getDuration(String pageId);

    int setJoinedVideoPath(String pageId, String data);

    DraftMusicInfo getMusic(String pageId);

    String getPublishDesc(String pageId);

    String getExtraPath(String pageId);

    List<AtUserRange> getAtUsers(String pageId);

    int getFilterIndex(String pageId);

    String getRecordTags(String pageId);

    String getRecordDesc(String pageId);

    String getJoinOriginAudioPath(String pageId);

    String getJoinBgmAudioPath(String pageId);

    boolean isBgmAudioEnabled(String pageId);

    boolean isOriginAudioEnabled(String pageId);

    String getPublishTags(String pageId);

    boolean isLocal(String pageId);

    int deleteDraft(String pageId);
}
