/*
 * Declares the tag operations a screen can request: the featured list, keyword search, creating a
 * tag, and saving and reading the user's selected tag. Network calls take a RequestTag and report
 * back through the nested callbacks. List calls also carry an operation code plus the last item's
 * id and timestamp for paging.
 */
package com.tencent.livemaster.business.tag2.presenter;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.livemaster.business.tag2.model.TagBase;
import com.tencent.livemaster.business.tag2.model.TagDetail;

import java.util.ArrayList;

public interface TagPresenter {

    void loadFeatureList(RequestTag tag,
                         int operation,
                         String itemId,
                         int timestamp,
                         FeatureCallback featureCallback);

    void addTag(RequestTag tag,
                TagDetail tagDeital,
                AddTagCallback addTagCallback);

    void searchTag(RequestTag tag,
                   String keyword,
                   int operation,
                   String itemId,
                   int timestamp,
                   SearchCallback searchCallback);

    void saveSelectedTag(TagDetail tagDeital);

    TagDetail getSelectedTag();

    interface FeatureCallback {

        void onFeatureSuccess(ArrayList<TagBase> items, int operation, BaseListTimeStampParams pageInfo);
        void onFeatureError(String msg);
        void onFeatureCancelled();
    }


    interface SearchCallback {

        void onSuccess(ArrayList<TagBase> items, int operation, BaseListTimeStampParams pageInfo);
        void onCancelled();
        void onError(String s);
    }

    /**
     * Separates a created tag from one that already exists, a rejected word, other failures and
     * cancellation.
     */
    interface AddTagCallback {
        void onSuccess();
        void onExists();
        void onBadWord();
        void onFailure();
        void onCancelled();
    }
}
