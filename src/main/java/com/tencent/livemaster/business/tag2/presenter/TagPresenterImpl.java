/*
 * Carries out the tag operations over the request manager's sendRequest. Each call fills a
 * protobuf request, sends it under command 65290 with its own sub-command, and parses the reply
 * into TagDetail items for the caller's callback. Search goes through a Handler: searchTag packs
 * its arguments into a SearchRequest message and handleMessage replays them into doSearch.
 * pendingRequest, cleared when a search response, error or timeout arrives, decides whether a new
 * fresh search waits one second. The selected tag is kept in StoreManager under a key per user id.
 */
package com.tencent.livemaster.business.tag2.presenter;

import android.os.Handler;
import android.os.Message;

import com.tencent.ibg.livemaster.pb.PBList;
import com.tencent.ibg.livemaster.pb.PBTagSearch;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.tag2.logic.TagV2Service;
import com.tencent.livemaster.business.tag2.model.TagBase;
import com.tencent.livemaster.business.tag2.model.TagDetail;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;

public class TagPresenterImpl extends TaggedRequestManager implements TagV2Service {

    /**
     * Non-null from the moment an operation-0 search is queued until a doSearch response, error or
     * timeout for any search clears it, paging searches included.
     */
    private  SearchRequest pendingRequest;
    /**
     * Created with no Looper argument, so its messages run on the looper of the thread that builds
     * this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SearchRequest item = (SearchRequest) msg.obj;
            // Both codes run the same search. The code matters only to removeMessages(0), which
            // drops queued fresh searches but never paging ones.
            switch (msg.what) {
                case 0:
                    doSearch(item.session, item.keyword, item.operation, item.lastItemId, item.lastItemTs, item.callback);
                    break;
                case 1:
                    doSearch(item.session, item.keyword, item.operation, item.lastItemId, item.lastItemTs, item.callback);
                    break;
            }
        }
    };

    @Override
    public void loadFeatureList(final RequestTag session, final int operation, final String itemId, final int timestamp, final FeatureCallback featureCallback) {
        PBTagSearch.GetTagFeatureListReq req = new PBTagSearch.GetTagFeatureListReq();
        String lang = LocaleUtil.getLocaleTag();
        req.lang.set(lang);
        PBList.ListOperationParam opParam = new PBList.ListOperationParam();
        opParam.operation.set(operation);
        // Operation 1 attaches the given item id and timestamp as last-page info. Any other
        // operation sends no last-page info.
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(timestamp);
            opParam.last_page_info.set(pageInfo);
        }
        // Every page asks for 20 items.
        opParam.num.set(20);
        req.page_param.set(opParam);

        sendRequest(req, 65290, 38, session, new ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                // Transport errors and failed parses report onFeatureError with an empty message,
                // while a timeout maps to onFeatureCancelled.
                if (featureCallback != null)
                {
                    featureCallback.onFeatureError("");
                }
            }

            @Override
            public void onTimeout() {
                if (featureCallback != null)
                    featureCallback.onFeatureCancelled();
            }

            @Override
            public void onData(byte[] data) {
                ArrayList<TagBase> items = new ArrayList<>();
                PBTagSearch.GetTagFeatureListRsp rsp = new PBTagSearch.GetTagFeatureListRsp();
                try {
                    rsp.mergeFrom(data);
                    // A non-zero server code returns early through onFeatureError. Only a parse
                    // exception falls through to the error call after the try.
                    if (rsp.ret_info.err_code.get() == 0)
                    {
                        for (int i = 0; i < rsp.item_list.size(); i++)
                        {
                            items.add(new TagDetail(rsp.item_list.get(i)));
                        }
                        BaseListTimeStampParams listParams = new BaseListTimeStampParams(rsp.page_info.get());
                        if (featureCallback != null)
                            featureCallback.onFeatureSuccess(items, operation, listParams);
                        return;
                    }
                    else
                    {
                        if (featureCallback != null)
                            featureCallback.onFeatureError("");
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Reached only after InvalidProtocolBufferMicroException, because both branches
                // above return.
                if (featureCallback != null)
                    featureCallback.onFeatureError("");
            }
        });
    }

    @Override
    public void addTag(final RequestTag session, TagDetail tagDeital, final AddTagCallback addTagCallback) {
        PBTagSearch.AddTagInfoReq req = new PBTagSearch.AddTagInfoReq();
        PBTagSearch.TagInfo info = new PBTagSearch.TagInfo();
        info.tag_title.set(tagDeital.getTitle());
        info.tag_desc.set(tagDeital.getDesc());
        info.tag_category.set(tagDeital.getCategory());
        // The uid is cast to int to fit the create_uin field.
        info.create_uin.set((int) ServiceLocator.getLoginService().getUid());
        req.tag_info.set(info);

        sendRequest(req, 65290, 37, session, new ResponseCallback() {
            @Override
            public void onError(int errorCode) {
                if (addTagCallback != null)
                    addTagCallback.onFailure();
            }

            @Override
            public void onTimeout() {
                if (addTagCallback != null)
                    addTagCallback.onCancelled();
            }

            @Override
            public void onData(byte[] data) {
                PBTagSearch.AddTagInfoRsp rsp = new PBTagSearch.AddTagInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    // Server code 0 maps to success, 1 to exists and 1001 to a bad word. Any other
                    // code maps to failure.
                    switch (rsp.ret_info.err_code.get()) {
                        case 0:
                            if (addTagCallback != null)
                                addTagCallback.onSuccess();
                            break;
                        case 1:
                            if (addTagCallback != null)
                                addTagCallback.onExists();
                            break;
                        case 1001:
                            if (addTagCallback != null)
                                addTagCallback.onBadWord();
                            break;
                        default:
                            if (addTagCallback != null)
                                addTagCallback.onFailure();
                            break;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // On a reply that fails to parse, no callback is invoked.
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void searchTag(final RequestTag session, final String keyword, final int operation, final String itemId, final int timestamp, final SearchCallback searchCallback) {
        Message message = new Message();
        SearchRequest item = new SearchRequest();
        item.session = session;
        item.keyword = keyword;
        item.operation = operation;
        item.lastItemId = itemId;
        item.lastItemTs = timestamp;
        item.callback = searchCallback;
        message.obj = item;

        // Example: typing "a", "ab", "abc" quickly sends "a" at once and sets pendingRequest. "ab"
        // is then queued for one second, and "abc" removes it and queues itself. Only "a" and
        // "abc" reach doSearch unless the first reply arrives in between.
        if (operation == 0)
        {
            message.what = 0;
            if (pendingRequest != null)
            {   //请求的消息时前一次的，先清掉前一次的
                pendingRequest = item;

                handler.removeMessages(0);
                handler.sendMessageDelayed(message, 1000);

            }
            else
            {
                pendingRequest = item;

                // Clearing queued fresh searches here as well keeps a delayed older keyword from
                // running after this immediate one.
                handler.removeMessages(0);
                handler.sendMessage(message);
            }
        }
        else
        {
            // Paging searches skip the delay and use code 1, so removeMessages(0) never cancels
            // them.
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void saveSelectedTag(TagDetail tagDeital) {
        // Stores tagDeital.toString(), and getSelectedTag rebuilds it with the TagDetail(String)
        // constructor, so the two must agree on format. The key includes the uid, so each user has
        // a separate selection.
        StoreManager.putString("USER_SELECTED_TAG" + ServiceLocator.getLoginService().getUid(), tagDeital.toString());
    }

    @Override
    public TagDetail getSelectedTag() {
        String json = StoreManager.getString("USER_SELECTED_TAG" + ServiceLocator.getLoginService().getUid(), "");
        TagDetail tag = null;
        // A missing or empty stored value returns null.
        if (!StringUtil.isEmpty(json)) {
            tag = new TagDetail(json);
        }
        return tag;
    }

    /**
     * Sends the search for one SearchRequest replayed by the handler. Its paging parameters are
     * built the same way as in loadFeatureList.
     */
    private void doSearch(final RequestTag session,
                          final String keyword,
                          final int operation,
                          final String itemId,
                          final int timestamp,
                          final SearchCallback callback) {
        PBTagSearch.GetTagSearchReq req = new PBTagSearch.GetTagSearchReq();
        req.input_tag.set(keyword);
        String lang = LocaleUtil.getLocaleTag();
        req.lang.set(lang);
        PBList.ListOperationParam opParam = new PBList.ListOperationParam();
        opParam.operation.set(operation);
        if (operation == 1) {
            PBList.ListPageInfo pageInfo = new PBList.ListPageInfo();
            pageInfo.item_id.set(itemId);
            pageInfo.item_ts.set(timestamp);
            opParam.last_page_info.set(pageInfo);
        }
        opParam.num.set(20);
        req.page_param.set(opParam);

        sendRequest(req, 65290, 39, session, new ResponseCallback(){

            @Override
            public void onError(int errorCode) {
                // The error string carries the code; for example, errorCode 5 gives "errorMsg=5".
                if (callback != null)
                    callback.onError("errorMsg=" + errorCode);
                pendingRequest = null;
            }

            @Override
            public void onTimeout() {
                if (callback != null)
                    callback.onCancelled();
                pendingRequest = null;
            }

            @Override
            public void onData(byte[] data) {
                ArrayList<TagBase> items = new ArrayList<>();
                PBTagSearch.GetTagSearchRsp rsp = new PBTagSearch.GetTagSearchRsp();
                try {
                    rsp.mergeFrom(data);
                    // A non-zero code passes the server's err_info text to onError.
                    if (rsp.ret_info.err_code.get() == 0)
                    {
                        for (int i = 0; i < rsp.item_list.size(); i++)
                        {
                            // Each result is built with the search keyword as its second argument.
                            items.add(new TagDetail(rsp.item_list.get(i), keyword));
                        }
                        BaseListTimeStampParams listParams = new BaseListTimeStampParams(rsp.page_info.get());

                        if (callback != null)
                        callback.onSuccess(items, operation, listParams);
                    }
                    else
                    {
                        if (callback != null)
                            callback.onError(rsp.ret_info.err_info.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    if (callback != null)
                        callback.onError("");
                }
                // Also runs after a parse failure, which is reported through onError.
                pendingRequest = null;
            }
        });
    }


    /**
     * Holds searchTag's arguments in Message.obj so that handleMessage can pass them to doSearch
     * when the message runs.
     */
    private static class SearchRequest {
        RequestTag session;
        String keyword;
        int operation;
        String lastItemId;
        int lastItemTs;
        SearchCallback callback;
    }
}
