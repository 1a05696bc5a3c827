// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served; it acts as an
// installed WeChat (see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
