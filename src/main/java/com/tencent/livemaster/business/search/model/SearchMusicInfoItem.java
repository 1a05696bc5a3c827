/*
 * Music search row copied from a music protobuf, either directly or from an entrance record that
 * also adds a favorite flag; an optional extra string is carried alongside. The constructors chain
 * so each protobuf path reads the music fields in one place. The no-argument constructor fills
 * fixed literal values instead of reading any protobuf.
 */
package com.tencent.livemaster.business.search.model;

import com.tencent.ibg.livemaster.pb.PBMusicBase;

public class SearchMusicInfoItem extends SearchItem {
    private String musicId;
    private String musicName;
    private String singerName;
    private String coverKey;
    private float duration;
    private String fileUrl;
    private int uploaderId;
    private String uploaderName;
    private String uploaderHeadKey;
    private int musicSource;
    private int videoCount;
    private boolean favorite;
    private String extra;

    /**
     * Sets fixed literal values for every field except favorite and extra, which stay false and
     * null.
     */
    public SearchMusicInfoItem() {
        super(SEARCH_MUSIC_INFO_VIEWHOLDER);
        musicId = "1234";
        musicName = "hello janedoe";
        singerName = "my name is jane";
        coverKey = "abcdefghijklmn";
        duration = 11;
        fileUrl = "";
        uploaderId = 10;
        uploaderName = "upload by janedoe";
        uploaderHeadKey = "123";
        musicSource = 0;
        videoCount = 19;
    }

    /**
     * Copies each music field; favorite stays false and extra stays null.
     */
    public SearchMusicInfoItem(PBMusicBase.MusicInfo item) {
        super(SEARCH_MUSIC_INFO_VIEWHOLDER);
        musicId = item.music_id.get();
        musicName = item.music_name.get();
        singerName = item.singer_name.get();
        coverKey = item.cover_key.get();
        duration = item.duration.get();
        fileUrl = item.file_url.get();
        uploaderId = item.uploader_id.get();
        uploaderName = item.uploader_name.get();
        uploaderHeadKey = item.uploader_headkey.get();
        musicSource = item.music_source.get();
        videoCount = item.video_count.get();
    }

    /**
     * Same as the single-argument constructor, then stores extra.
     */
    public SearchMusicInfoItem(PBMusicBase.MusicInfo item, String extra) {
        this(item);
        this.extra = extra;
    }

    /**
     * Reads the music fields from the nested summary, then treats any nonzero in_favorite as
     * favorited, e.g. 1 or 2 both give true and 0 gives false.
     */
    public SearchMusicInfoItem(PBMusicBase.MusicEntranceInfo summary, String extra) {
        this(summary.summary.get());
        this.extra = extra;
        this.favorite = summary.extra_info.in_favorite.get() != 0;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getCoverKey() {
        return coverKey;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public String getExtra() {
        return extra;
    }
}
