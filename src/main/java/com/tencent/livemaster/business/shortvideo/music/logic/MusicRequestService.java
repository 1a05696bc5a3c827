/*
 * Declares music requests for the short-video screens: a track's detail, the short videos that use
 * a track, and a paged music list. Each takes a RequestTag and answers through its own callback.
 * Detail and short-video failures carry a message string, while a list failure carries an int
 * error code.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.KeyCancellable;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.home.model.VOOVShortVideoEntranceInfo;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;

import java.util.ArrayList;
import java.util.List;

/*
描述：音乐接口服务
 */
public interface MusicRequestService extends KeyCancellable {

  public interface MusicDetailCallback {

    public void onRequestMusicDetailInfoSuccess(ShortVideoMusicInfo shortVideoMusicInfo);

    public void onRequestMusicDetailInfoFailure(String errorMsg);

    public void onRequestMusicDetailInfoTimeout();



  }


  public interface MusicShortVideoCallback {
    public void onRequestMusicShortVideoSuccess(ArrayList<VOOVShortVideoEntranceInfo> musicList, int operation, BaseListTimeStampParams pageInfo, String pageKey);

    public void onRequestMusicShortVideoFailure(String errorMsg);

    public void onRequestMusicShortVideoTimeout();

  }

  public interface ListCallback {
    /**
     * Hands back lastItemId and lastItemTs in the same form getMusicList takes them, with hasMore
     * alongside.
     */
    public void onGetMusicListSuccess(List<PageKeyHolder> musicList, int operation, String lastItemId, int lastItemTs, boolean hasMore);

    public void onGetMusicListFailure(int errorCode);

    public void onGetMusicListTimeout();
  }




  /**
   * 根据musicid 获取详情
   */
  public int getMusicDetailInfo(RequestTag tag, String musicId, MusicDetailCallback callback);


  /**
   * 获取音乐相关短视频
   */
  public int getMusicShortVideos(RequestTag requestTag, String musicId, String sessionId, int operation, String lastId, int lastTimeStamp, MusicShortVideoCallback callback);



  public void getMusicList(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, ListCallback callback);


}
