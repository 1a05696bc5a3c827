/*
 * Lets callers send and cancel requests by a RequestTag instead of a raw key. It converts the tag
 * to its string and delegates to the key-based send and cancelByKey inherited from RequestManager.
 */
package com.tencent.ibg.voov.livecore.base;

import com.tencent.mobileqq.pb.MessageMicro;

public class TaggedRequestManager extends RequestManager implements TaggedCanceller {

    public int send(MessageMicro reqMessage, int command, int subCommand, RequestTag tag, ResponseCallback callback) {
        // A null tag becomes a null key, so the request is tracked by id only and no tag can
        // cancel it.
        return send(reqMessage, command, subCommand, tag == null ? null : tag.getTag(), callback);
    }

    public int send(byte[] content, int command, int subCommand, RequestTag tag, ResponseCallback callback) {
        return send(content, null, command, subCommand, tag == null ? null : tag.getTag(), callback);
    }

    @Override
    public boolean cancelByTag(RequestTag tag) {
        return cancelByKey(tag.getTag());
    }

}
