/*
 * Implements MusicDataSource on top of TaggedRequestManager. Each server call builds a protobuf
 * request with paging, locale and the login uid, sends it through sendRequest under the caller's
 * RequestTag, parses the reply and hands view models to the callback. A reply with a non-zero
 * ret_info error code, or one that fails to parse, is reported as failure code 1001; transport
 * errors pass their own code through, and timeouts call the timeout method. Local videos are read
 * from MediaStore on a background thread, filtered by duration and delivered on the UI thread.
 */
package com.tencent.livemaster.business.shortvideo.music.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBMusicBase;
import com.tencent.ibg.livemaster.pb.PBMusicCategory;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryGridViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicCategoryViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEntranceViewModel;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicDataSourceImpl extends TaggedRequestManager implements MusicDataSource {

  /**
   * Starts true; only setEnabled changes it.
   */
  private boolean enabled = true;
  private DraftMusicSelection selectionState;
  private String pageKey = "";

  /**
   * Requests up to 50 categories per page. The whole page comes back as one
   * MusicCategoryGridViewModel holding a MusicCategoryViewModel per category, each tagged with its
   * position and the pageKey argument, so onSuccess gets a single item rather than a list.
   */
  @Override
  public void getMusicCategoryList(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, MusicCategoryCallback callback, String pageKey) {
    PBMusicCategory.GetMusicCategoryListReq req = new PBMusicCategory.GetMusicCategoryListReq();

    PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
    pageParam.num.set(50);
    pageParam.operation.set(operation);
    // Only a next-page request (operation 1) carries the last item's id and timestamp; a first
    // load sends num 50 and no last_page_info.
    if (operation == 1) {
      PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
      lastPageInfo.item_id.set(lastItemId);
      lastPageInfo.item_ts.set(lastItemTs);
      pageParam.last_page_info.set(lastPageInfo);
    }
    req.page_param.set(pageParam);
    req.lang.set(LocaleUtil.getLocaleTag());
    // The uid is narrowed to int to fit the request field.
    req.uin.set((int) ServiceLocator.getLoginService().getUid());

    sendRequest(req, 65290, 53, requestTag, new ResponseCallback() {
      @Override
      public void onData(byte[] data) {
        PBMusicCategory.GetMusicCategoryListRsp rsp = new PBMusicCategory.GetMusicCategoryListRsp();
        try {
          // A parse failure prints the stack trace and is reported to the callback as 1001.
          rsp.mergeFrom(data);
          if (rsp.ret_info.err_code.get() == 0) {
            List<PBMusicBase.MusicCategory> musicCategories = rsp.item_list.get();
            ArrayList<PageKeyHolder> items = new ArrayList<>();
            for (int i = 0; i < musicCategories.size(); i++) {
              MusicCategoryViewModel category = new MusicCategoryViewModel(musicCategories.get(i));
              // The index is the position within this page, so it restarts at 0 on every page.
              category.setIndex(i);
              category.setPageKey(pageKey);
              items.add(category);
            }
            MusicCategoryGridViewModel itemModel = new MusicCategoryGridViewModel();
            itemModel.setItems(items);
            if (callback != null) {
              callback.onSuccess(itemModel);
            }
          } else {
            if (callback != null) {
              callback.onFailure(1001);
            }
          }
        } catch (InvalidProtocolBufferMicroException e) {
          e.printStackTrace();
          if (callback != null) {
            callback.onFailure(1001);
          }
        }
      }

      @Override
      public void onError(int errCode) {
        if (callback != null) {
          callback.onFailure(errCode);
        }
      }

      @Override
      public void onTimeout() {
        if (callback != null) {
          callback.onTimeout();
        }
      }
    });
  }

  /**
   * Requests up to 30 tracks of one category; each MusicEntranceViewModel gets the pageKey
   * argument and the category id as its file name.
   */
  @Override
  public void getMusicInfoListByCategory(RequestTag requestTag, String categoryId, int operation, String lastItemId, int lastItemTs, MusicInfoListCallback callback, String pageKey) {
    PBMusicCategory.GetMusicInfoListByCategoryReq req = new PBMusicCategory.GetMusicInfoListByCategoryReq();
    PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
    pageParam.num.set(30);
    pageParam.operation.set(operation);
    if (operation == 1) {
      PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
      lastPageInfo.item_id.set(lastItemId);
      lastPageInfo.item_ts.set(lastItemTs);
      pageParam.last_page_info.set(lastPageInfo);
    }
    req.page_param.set(pageParam);
    req.uin.set((int) ServiceLocator.getLoginService().getUid());
    req.category_id.set(categoryId);
    req.lang.set(LocaleUtil.getLocaleTag());

    sendRequest(req, 65290, 54, requestTag, new ResponseCallback() {
               @Override
               public void onData(byte[] data) {
                 PBMusicCategory.GetMusicInfoListByCategoryRsp rsp = new PBMusicCategory.GetMusicInfoListByCategoryRsp();
                 try {
                   rsp.mergeFrom(data);
                   // Success returns early only when a callback exists; a non-zero error code or a
                   // parse failure falls through to onListFailure(1001) below.
                   if (rsp.ret_info.err_code.get() == 0) {
                     List<PBMusicBase.MusicEntranceInfo> musicEntranceInfos = rsp.item_list.get();
                     ArrayList<PageKeyHolder> items = new ArrayList<>();
                     for (int i = 0; i < musicEntranceInfos.size(); i++) {
                       MusicEntranceViewModel music = new MusicEntranceViewModel(musicEntranceInfos.get(i));
                       music.setPageKey(pageKey);
                       music.setFileName(categoryId);
                       items.add(music);
                     }

                     if (callback != null) {
                       // The reply's page info is wrapped for the caller to page on, and operation
                       // is echoed back so the caller knows which request this page answers.
                       BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());
                       callback.onListSuccess(items, operation, timeStampParams);
                       return;
                     }
                   }
                 } catch (InvalidProtocolBufferMicroException e) {
                   e.printStackTrace();
                 }
                 if (callback != null) {
                   callback.onListFailure(1001);
                 }
               }

               @Override
               public void onError(int errCode) {
                 if (callback != null) {
                   callback.onListFailure(errCode);
                 }
               }

               @Override
               public void onTimeout() {
                 if (callback != null) {
                   callback.onListTimeout();
                 }
               }
             }

    );
  }

  /**
   * Uses the same paging as the category track list, 30 per page, but every returned track has its
   * extra info marked favorite, and no file name is set.
   */
  @Override
  public void getMyFavoriteMusic(RequestTag requestTag, int operation, String lastItemId, int lastItemTs, MusicFavoriteCallback callback, String pageKey) {
    PBMusicCategory.GetMyFavoriteMusicReq req = new PBMusicCategory.GetMyFavoriteMusicReq();
    PBList.ListOperationParam pageParam = new PBList.ListOperationParam();
    pageParam.num.set(30);
    pageParam.operation.set(operation);
    if (operation == 1) {
      PBList.ListPageInfo lastPageInfo = new PBList.ListPageInfo();
      lastPageInfo.item_id.set(lastItemId);
      lastPageInfo.item_ts.set(lastItemTs);
      pageParam.last_page_info.set(lastPageInfo);
    }
    req.page_param.set(pageParam);
    req.lang.set(LocaleUtil.getLocaleTag());
    req.uin.set((int) ServiceLocator.getLoginService().getUid());

    sendRequest(req, 65290, 55, requestTag, new ResponseCallback() {
             @Override
             public void onData(byte[] data) {
               PBMusicCategory.GetMyFavoriteMusicRsp rsp = new PBMusicCategory.GetMyFavoriteMusicRsp();
               try {
                 rsp.mergeFrom(data);
                 if (rsp.ret_info.err_code.get() == 0) {
                   List<PBMusicBase.MusicEntranceInfo> musicEntranceInfos = rsp.item_list.get();
                   ArrayList<PageKeyHolder> items = new ArrayList<>();
                   for (int i = 0; i < musicEntranceInfos.size(); i++) {
                     MusicEntranceViewModel music = new MusicEntranceViewModel(musicEntranceInfos.get(i));
                     music.getExtraInfo().setFavorite(true);
                     music.setPageKey(pageKey);
                     items.add(music);
                   }
                   if (callback != null) {
                     BaseListTimeStampParams timeStampParams = new BaseListTimeStampParams(rsp.page_info.get());
                     callback.onFavoriteSuccess(items, operation, timeStampParams);
                     return;
                   }
                 }
               } catch (InvalidProtocolBufferMicroException e) {
                 e.printStackTrace();
               }
               if (callback != null) {
                 callback.onListFailure(1001);
               }
             }

             @Override
             public void onError(int errCode) {
               if (callback != null) {
                 callback.onListFailure(errCode);
               }
             }

             @Override
             public void onTimeout() {
               if (callback != null) {
                 callback.onListTimeout();
               }
             }
           }

    );
  }

  /**
   * isCollect is sent as is. Success is a reply with error code 0; any other reply, or a parse
   * failure, reports 1001.
   */
  @Override
  public void collectMusic(RequestTag requestTag, String musicId, boolean isCollect, MusicCollectCallback callback) {
    PBMusicCategory.CollectMusicReq req = new PBMusicCategory.CollectMusicReq();
    req.music_id.set(musicId);
    req.is_collect.set(isCollect);
    req.uin.set((int) ServiceLocator.getLoginService().getUid());

    sendRequest(req, 65290, 56, requestTag, new ResponseCallback() {
             @Override
             public void onData(byte[] data) {
               PBMusicCategory.CollectMusicRsp rsp = new PBMusicCategory.CollectMusicRsp();
               try {
                 rsp.mergeFrom(data);
                 if (rsp.ret_info.err_code.get() == 0) {
                   if (callback != null) {
                     callback.onPostMusicCollectSuccess();
                     return;
                   }
                 }
               } catch (InvalidProtocolBufferMicroException e) {
                 e.printStackTrace();
               }
               if (callback != null) {
                 callback.onPostMusicCollectFailure(1001);
               }
             }

             @Override
             public void onError(int errCode) {
               if (callback != null) {
                 callback.onPostMusicCollectFailure(errCode);
               }
             }

             @Override
             public void onTimeout() {
               if (callback != null) {
                 callback.onPostMusicCollectTimeout();
               }
             }
           }

    );
  }


  /**
   * Runs the MediaStore query and the filtering off the UI thread and delivers the result on it. A
   * null query result becomes an empty list with hasMore false.
   */
  @Override
  public void requestLocalVideoList(Context context, int maxDuration, int minDuration, int pageIndex, LocalVideoListCallback callback) {
    TaskExecutor.getInstance().runInBackground(new Runnable() {
      @Override
      public void run() {
        final ArrayList<FileInfo> fileInfoArrayList = new ArrayList<>();

        LocalVideoResult result = queryLocalVideos(context, pageIndex);
        if (null != result) {
          fileInfoArrayList.addAll(result.videos);
        }

        Iterator<FileInfo> fileInfoIterator = fileInfoArrayList.iterator();
        FileInfo fileInfo = null;
        while (fileInfoIterator.hasNext()) {
          fileInfo = fileInfoIterator.next();
          // The range is inclusive and given in seconds: with minDuration 3 and maxDuration 60,
          // files from 3000 to 60000 ms stay. Filtering follows paging, so a page can deliver
          // fewer than 40 videos, or none while hasMore is still true.
          if (fileInfo.getDurationMs() < minDuration * 1000 || fileInfo.getDurationMs() > maxDuration * 1000) {
            fileInfoIterator.remove();
          }
        }

        Logger.info("MUSIC_CUT_MODULE", "requestLocalVideoList fileInfoArrayList count = "
            + fileInfoArrayList.size() + " , pageIndex = " + pageIndex);

        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (null != callback) {
              // The page argument is 0 for the first page and 1 for any later page, not the page
              // number itself.
              callback.onLocalVideosLoaded(fileInfoArrayList, result != null && result.hasMore, pageIndex == 0 ? 0 : 1);
            }
          }
        });
      }
    });
  }

  @Override
  public boolean isEnabled() {
    return this.enabled;
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public DraftMusicSelection getSelectionState() {
    return this.selectionState;
  }

  @Override
  public void setSelectionState(DraftMusicSelection selectionInfo) {
    this.selectionState = selectionInfo;
  }

  /**
   * Reads one page of 40 rows from the external video store, newest modified first. It keeps
   * readable, non-empty files whose name ends in .mp4 and that last at least 1000 ms, with the
   * duration read from the file itself rather than from the DURATION column. Returns null only
   * when the query yields no cursor.
   */
  public static LocalVideoResult queryLocalVideos(Context context, int pageIndex) {
    ArrayList<FileInfo> videoFileList = new ArrayList<>();
    FileInfo source;
    String[] VIDEO_PROJECTION = {BaseColumns._ID, MediaStore.Video.VideoColumns.DATA, OpenableColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION,};
    ContentResolver cr = context.getApplicationContext().getContentResolver();
    Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION, null, null, "date_modified  desc");
    if (cursor == null) {
      return null;
    }

    final int PAGE_SIZE = 40;
    // Page 2 covers rows 80 to 119; if row 80 does not exist, moveToPosition fails and the list
    // stays empty.
    final int startIndex = pageIndex * PAGE_SIZE;
    final int endIndex = (pageIndex + 1) * PAGE_SIZE;
    int cursorSize = cursor.getCount();

    Logger.info("MUSIC_CUT_MODULE", "getAllVideo pageIndex = " + pageIndex
        + " , start = " + startIndex + " , end = " + endIndex + " , count = " + cursorSize);

    try {
    // The loop stops after row endIndex - 1 or at the last row, whichever comes first.
    if (cursor.moveToPosition(startIndex)) {
      do {
        source = new FileInfo();

        String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
        source.setFilePath(filePath);

        File file = new File(filePath);
        final boolean isRead = file.canRead();
        long fileLength = file.length();
        // 去掉无权读取的视频文件和空视频文件视频
        if (!isRead || fileLength == 0) {
          // In a do-while, continue jumps to the loop condition, so a skipped row still advances
          // the cursor and counts toward the page.
          continue;
        }

        source.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));

        long duration = ShortVideoFileUtil.getVideoDuration(source.getFilePath());
        if (duration < 1000) {
          continue;
        }

        source.setDurationMs(duration);

        // The suffix check is case-sensitive, so a name ending in .MP4 is left out.
        if (null != source.getFileName() && source.getFileName().endsWith(".mp4")) {
          source.setFileType(0);
          videoFileList.add(source);
        }

        // Each file starts with its full length selected, from 0 to its duration.
        source.setStartOffsetMs(0L);
        source.setEndOffsetMs(duration);

        Logger.debug("wom", "cursor.getPosition() = " + cursor.getPosition());

      } while (cursor.getPosition() < endIndex - 1 && cursor.moveToNext());
    }
    } finally {
      // Closed in finally so an exception from getColumnIndexOrThrow or from file access does not
      // leave the cursor open.
      cursor.close();
    }

    Logger.info("MUSIC_CUT_MODULE", "getAllVideo videos count = " + videoFileList.size());

    // hasMore compares the page end with the row count: with 100 rows, page 1 ends at 80 and
    // reports true, while page 2 ends at 120 and reports false.
    return new LocalVideoResult(videoFileList, endIndex < cursorSize);
  }

  /**
   * Pairs one page of videos with whether rows remain past it.
   */
  public static class LocalVideoResult {
    public ArrayList<FileInfo> videos;
    public boolean hasMore;

    public LocalVideoResult(ArrayList<FileInfo> videos, boolean hasMore) {
      this.videos = videos;
      this.hasMore = hasMore;
    }
  }

}
