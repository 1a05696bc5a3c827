/*
 * Defines how a Me-tab feed page is loaded: load starts a request, and LoadCallback receives a
 * server page, a local-only list, or an error with a fallback list.
 */
package com.tencent.livemaster.business.home.tab.me.drafts;

import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.PageKeyHolder;
import com.tencent.ibg.voov.livecore.base.RequestTag;

import java.util.ArrayList;

public interface DraftLoaderListener {

    void load(RequestTag tag, int type, int count, String key, int pageIndex, DraftLoaderListener.LoadCallback callback, String auth);

    interface LoadCallback {

        void onSuccess(ArrayList<PageKeyHolder> data, int action, BaseListTimeStampParams params);
        /**
         * The action argument comes first here but second in onSuccess and onError.
         */
        void onLocalData(int action, ArrayList<PageKeyHolder> data);
        void onError(String message, int action, ArrayList<PageKeyHolder> data);

    }
}
