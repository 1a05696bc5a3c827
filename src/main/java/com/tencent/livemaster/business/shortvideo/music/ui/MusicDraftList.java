package com.tencent.livemaster.business.shortvideo.music.ui;

import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;

/**
 * Contract for a list of selectable music entries that also accepts draft music. getMusicPlayer
 * exposes the MusicPlayer behind the list.
 */
public interface MusicDraftList {

    /**
     * 添加草稿音乐
     */
    void addDraftMusic(DraftMusicInfo draftInfo);

    /**
     * 添加音乐
     * @param output 待添加音乐
     */
    void addItem(MusicSelectable output);

    /**
     * 设置音乐路径
     * @param path 音乐文件路径
     * @param position 列表项
     */
    void setMusicPath(String path, int position);

    boolean insertItem(MusicSelectable output, int index);

    int getSourceType();

    boolean removeItem(MusicSelectable output);

    long getDuration();

    MusicPlayer getMusicPlayer();

    /**
     * 通知数据发生变化
     */
    void notifyDataSetChanged();
}
