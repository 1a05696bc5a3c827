/*
 * Loads one feed page for the Me tab and can put a draft entry in front of it. load first looks at
 * videos still being published, then at local videos. It takes the cover of the first one it finds
 * for the draft item, or passes no draft when both lists are empty. fetchPage then requests the
 * feed page and sets every non-null result's page key before handing the list to the callback. The
 * draft is added only at the head of a successful first page, or of a failed or local result when
 * count is 0.
 */
package com.tencent.livemaster.business.home.tab.me.drafts;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.tab.me.ui.drafts.model.MeDraftItem;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;

import java.util.ArrayList;
import java.util.List;

public class DraftLoader extends TaggedRequestManager implements DraftLoaderListener {

    @Override
    public void load(RequestTag tag, int type, int count, String key, int pageIndex, LoadCallback callback, String auth) {

        // Publishing videos take priority over local ones, and only the first entry of either list
        // is used.
        List<MyLocalShortVideoViewModel> draftsPublish = ServiceLocator.getShortVideoPublishService().getPublishingVideos();
        if(draftsPublish.size()>0){
            MeDraftItem draftItem = new MeDraftItem();
            // The cover URL is stored through setVideoPath.
            draftItem.setVideoPath(draftsPublish.get(0).getCoverUrl());
            fetchPage(type, count, key, pageIndex, callback, auth, draftItem);
        }else {
            List<MyLocalShortVideoViewModel> draftsEdit =ServiceLocator.getShortVideoPublishService().getLocalVideos();
            if(draftsEdit.size()>0){
                MeDraftItem draftItem = new MeDraftItem();
                draftItem.setVideoPath(draftsEdit.get(0).getCoverUrl());
                fetchPage(type, count, key, pageIndex, callback, auth, draftItem);
            }else{
                // When both lists are empty, the draft is null and nothing is prepended.
                fetchPage(type, count, key, pageIndex, callback, auth, null);
            }

        }

    }

    // The first page starts with the local draft item.
    private void fetchPage(int type, int count, String key, int pageIndex, LoadCallback callback, String auth, MeDraftItem draftItem) {
        // The request is tagged with this loader. A null callback means every result is dropped.
        ServiceLocator.getShortVideoCommonService()
                .requestFeedPage(RequestTag.fromObject(this), type, count, key, pageIndex, new ShortVideoRequestApi.FeedCallback() {
                    @Override
                    public void onSuccess(ArrayList<PageKeyHolder> res, int action, BaseListTimeStampParams param) {
                        if (callback != null) {
                            for (int i = 0; i < res.size(); i++) {
                                if (res.get(i) != null) {
                                    // Null entries stay in the list with no page key set.
                                    res.get(i).setPageKey("MEPAGE-OPUS");
                                }
                            }
                            // A first page of 10 items with action 0 becomes 11 items, with the
                            // draft at index 0. Any other action passes the list unchanged.
                            if (action == 0
                                    && draftItem!=null) {
                                        res.add(0,draftItem);

                            }
                            callback.onSuccess(res, action, param);
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (callback != null) {
                            ArrayList<PageKeyHolder> page = new ArrayList<>();
                            // The draft is added here when count is 0, and count is passed as the
                            // callback's action argument.
                            if (count == 0 && draftItem != null) {
                                page.add(0,draftItem);
                            }
                            callback.onError("", count, page);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            ArrayList<PageKeyHolder> page = new ArrayList<>();
                            if (count == 0 && draftItem != null) {
                                page.add(0,draftItem);
                            }
                            // A failure with no message goes to onLocalData, with a list holding
                            // at most the draft.
                            callback.onLocalData(count, page);
                        }
                    }
                }, auth);
    }
}
