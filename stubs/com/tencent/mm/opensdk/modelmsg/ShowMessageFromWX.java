// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served; it acts as an
// installed WeChat (see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
