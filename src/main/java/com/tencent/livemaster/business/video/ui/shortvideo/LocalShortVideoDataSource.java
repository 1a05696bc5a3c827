/*
 * Implements the short-video data source on top of the publish service and answers each request
 * synchronously through the given callback. Loading merges the service's local videos with its
 * publishing videos into one list. Deleting splits the given items by list type, asks the service
 * to remove each group, and reports the ids of both groups together.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoItem;

import java.util.ArrayList;
import java.util.List;

public class LocalShortVideoDataSource implements ShortVideoDataSource {
    @Override
    public void loadLocalVideos(final LoadCallback loadCallback) {
        // The publishing list is appended after the local list below, so it ends up last in the
        // result.
        List<MyLocalShortVideoViewModel> draftList = ServiceLocator.getShortVideoPublishService().getPublishingVideos();
        List<MyLocalShortVideoViewModel> mySwitchRecordList = ServiceLocator.getShortVideoPublishService().getLocalVideos();
        ArrayList<MyLocalShortVideoViewModel> videos = new ArrayList<>();
        // A null or empty list is skipped, so the callback always gets a non-null list, possibly
        // empty; with 2 local and 1 publishing video the result has 3 items and the publishing one
        // is at index 2.
        if(mySwitchRecordList != null && mySwitchRecordList.size() != 0) {
            videos.addAll(mySwitchRecordList);
        }
        if(draftList != null && draftList.size() != 0) {
            videos.addAll(draftList);
        }
        if(loadCallback != null) {
            loadCallback.onLocalVideosLoaded(videos);
        }
    }

    @Override
    public void deleteVideos(final List<ShortVideoItem> items, final DeleteCallback callback) {

        // list type 111: edited videos, list type 110: publish drafts
        List<String> editVideoIds = new ArrayList<>();
        // items must not be null; entries that are not MyLocalShortVideoViewModel, or have any
        // other list type, are ignored by both loops.
        for(int i = 0 ; i <items.size() ; i++){
            if(items.get(i) instanceof MyLocalShortVideoViewModel && items.get(i).getListType() == 111){
                editVideoIds.add(items.get(i).getSwitchId());
            }
        }
        List<String> draftIds = new ArrayList<>();
        for(int i = 0 ; i <items.size() ; i++){
            // Drafts are identified by draft id rather than switch id and are marked CANCEL before
            // the service removes them.
            if(items.get(i) instanceof MyLocalShortVideoViewModel && items.get(i).getListType() == 110){
                draftIds.add(((MyLocalShortVideoViewModel) items.get(i)).getDraftId());
                ((MyLocalShortVideoViewModel) items.get(i)).setStatus(MyLocalShortVideoViewModel.ShortVideoStatus.CANCEL);
            }
        }
        // Both removals run even when a group is empty.
        ServiceLocator.getShortVideoPublishService().removeByVideoIds(editVideoIds);
        ServiceLocator.getShortVideoPublishService().removeByDraftIds(draftIds);

        // The callback gets one mixed list, drafts first, so the receiver cannot tell the two
        // kinds of id apart.
        draftIds.addAll(editVideoIds);
        if(callback != null) {
            callback.onDeleteFinished(draftIds);
        }
    }
}
