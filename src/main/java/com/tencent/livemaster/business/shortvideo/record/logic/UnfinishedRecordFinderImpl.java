/*
 * Looks through the stored drafts for the first one with save type 0 and returns a summary of it
 * as an UnfinishedRecord. onDraftSelected sets a stored draft's save type to 1 and writes it back,
 * so getDraft no longer returns that draft. The two methods share no fields; they work only
 * through the video edit data service.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;

import java.util.List;

public class UnfinishedRecordFinderImpl implements UnfinishedRecordFinder {

    private String draftTag = "SHORT_VIDEO_DRAFT";
    
   /**
    * Read-only snapshot: its fields are set only in the constructor and have getters but no
    * setters.
    */
   public static class UnfinishedRecord {
       public UnfinishedRecord(String path, int type, boolean ready,  DraftMusicInfo musicInfo, String title, int dura){
           draftId = path;
           saveType = type;
           this.ready = ready;
           this.musicInfo = musicInfo;
           this.title = title;
           this.duration = dura;
       }

       private String draftId;
       private int saveType;
       private boolean ready;
       private DraftMusicInfo musicInfo;
       private String title ;
       private int duration;

       public String getDraftId() {
           return draftId;
       }

       public int getSaveType() {
           return saveType;
       }

       public boolean isReady() {
           return ready;
       }

       public DraftMusicInfo getMusicInfo() {
           return musicInfo;
       }

       public String getTitle() {
           return title;
       }

       public int getDuration() {
           return duration;
       }
   }

    @Override
    public UnfinishedRecord getDraft() {
        List<VideoDraft> list = ServiceLocator.getVideoEditDataService().getAllDrafts();
        
        if (list != null){
            //   可能多个草稿都是未完成状态，这里返回第一个
            Logger.debug(draftTag, "checkUnCompletedRecordExit list = " + list.size());
            for(int i = 0 ; i < list.size() ; i++){
                if(list.get(i).getVideoSaveType() == 0){
                    // The summary fields are filled from other draft fields: saveType from the
                    // interact type, ready from isLocal, title from the joined video path and
                    // duration from the last-modify page.
                    return new UnfinishedRecord(list.get(i).getVideoId(), list.get(i).getInteractType(), list.get(i).isLocal(), list.get(i).getRecordDraftMusicInfo(), list.get(i).getJoinedVideoPath(), list.get(i).getLastModifyPage());
                }
            }
        }
        
        // Returned when the service gives no list or no draft has save type 0.
        return null;
    }

    @Override
    public void onDraftSelected(String videoId) {
        VideoDraft model =  ServiceLocator.getVideoEditDataService().getDraft(videoId);
        if (model != null) {
            // Moving the draft off save type 0 and writing it back keeps getDraft from returning
            // it again.
            model.setVideoSaveType(1);
            ServiceLocator.getVideoEditDataService().updateDraft(model);
        }
    }
}
