// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served; it acts as an
// installed WeChat (see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return 1;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
